/*
 * Builds one review entry for an ordered item: its name, spec and thumbnail, a five-star rating, a
 * text box and a grid of chosen images. getView inflates and wires the layout, and it must run
 * before the stars, text and grid exist. Tapping the trailing "none" cell sends TAKE_PICTURE with
 * this entry's id to the caller's handler. The caller then passes the chosen paths to
 * setImagePaths, which redraws the grid and uploads the last path on a new thread. Upload results
 * come back on uploadHandler, and each returned URL is added to uploadPaths, which callers read
 * together with the rating, text and reviewId.
 */
package com.zenralix.awuyoupin.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.adapter.LoadImageAdapter;
import com.zenralix.awuyoupin.bean.AppOrderItem;
import com.zenralix.awuyoupin.entries.LoadImageEntry;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.utils.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyAddEumlvItem extends View{

    /**
     * Message code sent to the caller's handler to request a picture, with arg1 holding this
     * entry's id.
     */
    public final static int TAKE_PICTURE = -11;
    private Activity context = null;
    private ViewHoler viewHoler;
    /**
     * Filled by getView in order from star 1 to star 5, so list index i is star i+1.
     */
    private List<ImageView> stars = new ArrayList<ImageView>();
    private LoadImageAdapter adapter;
    private Handler handler;
    private int starNumber = 0;
    private List<String> imagesPath = new ArrayList<String>();
    /**
     * URLs returned by the server, appended in the order uploads finish.
     */
    private List<String> uploadPaths = new ArrayList<String>();
    /**标记当前添加6张图片的位置是否被占用，如果被占用，填写的图片不能再进入该位置*/
    private boolean[] positionUsed = new boolean[6];
    /**区分不同的view*/
    private int id = 0;
    /** 订单评价ID*/
    private long reviewId = 0;
    private int imageCount = 0;

    private AppOrderItem appOrderItem;

    public MyAddEumlvItem(Activity context,Handler handler,AppOrderItem appOrderItem, int id){
        super(context);
        this.context = context;
        this.imagesPath.clear();
        this.adapter =  new LoadImageAdapter(context);
        this.handler = handler;
        this.id = id;
        this.viewHoler = new ViewHoler();
        this.appOrderItem = appOrderItem;
        // The constructor calls getId on appOrderItem, so it must not be null here, even though
        // getView checks for null.
        this.reviewId = appOrderItem.getId();

        // A shared instance; doUpload replaces its progress listener on every upload.
        uploadUtil = UploadUtil.getInstance();
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds this
     * object; upload results are handled and uploadPaths is changed on that thread.
     */
    private Handler uploadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConstant.URL_UPLOAD_IMAGE:
                    // 服务器返回的图片上传结果
                    LoadImageEntry imageEntry = new LoadImageEntry();

                    // If parsing gives null or the server reports failure, nothing is added, so a
                    // failed upload leaves no URL.
                    imageEntry = (LoadImageEntry)imageEntry.getResult(msg.obj.toString());
                    if (imageEntry != null) {
                        if (imageEntry.isSuccess()) {
                            uploadPaths.add(imageEntry.getUrl());
                        }
                    }
                    break;
            }

        };
    };

    /**
     * Only wires the clicks and resets the display to zero stars once getView has filled the list.
     */
    private void initStar(){
        if (stars.size() > 0){
            for (int i = 0 ; i < 5 ; i++){
                stars.get(i).setOnClickListener(starClick);
            }
            setStarNumber(0);
        }
    }

    /**
     * Stars below number show the "down" image and the rest show "up"; for example, 3 fills stars
     * 1 to 3 and empties stars 4 and 5.
     */
    private void setStarNumber(int number){
        if (stars.size() > 0 || (number >= 0 || number <= 5)){
            for (int i = 0 ; i < 5 ;i++){
                if (i < number){
                    stars.get(i).setImageResource(R.drawable.order_star_down);
                }else {
                    stars.get(i).setImageResource(R.drawable.order_star_up);
                }
            }
        }
    }

    private OnClickListener starClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The default text covers stars 1 and 2, which both read as dissatisfied.
            String starDesr = "商品不满意";
            switch (v.getId()){
                case R.id.iv_star1:
                    starNumber = 1;
                    break;
                case R.id.iv_star2:
                    starNumber = 2;
                    break;
                case R.id.iv_star3:
                    starNumber = 3;
                    starDesr = "商品一般";
                    break;
                case R.id.iv_star4:
                    starNumber = 4;
                    starDesr = "商品满意";
                    break;
                case R.id.iv_star5:
                    starNumber = 5;
                    starDesr = "商品很满意";
                    break;
            }
            // The rating is kept in starNumber for getStarNumber and is also redrawn.
            viewHoler.tv_star_desr.setText(starDesr);
            setStarNumber(starNumber);
        }
    };

    public View getView(){
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_eumlv, null);

        viewHoler.tv_item_gooddsri = (TextView)view.findViewById(R.id.tv_item_gooddsri);
        viewHoler.tv_item_guige = (TextView)view.findViewById(R.id.tv_item_guige);
        viewHoler.iv_item_icon = (ImageView)view.findViewById(R.id.iv_item_icon);
        viewHoler.tv_star_desr = (TextView)view.findViewById(R.id.tv_star_desr);
        viewHoler.et_eumlv_content = (EditText)view.findViewById(R.id.et_eumlv_content);
        viewHoler.ll_all_ui = (LinearLayout)view.findViewById(R.id.ll_all_layout);
        viewHoler.iv_star1 = (ImageView)view.findViewById(R.id.iv_star1);
        viewHoler.iv_star2 = (ImageView)view.findViewById(R.id.iv_star2);
        viewHoler.iv_star3 = (ImageView)view.findViewById(R.id.iv_star3);
        viewHoler.iv_star4 = (ImageView)view.findViewById(R.id.iv_star4);
        viewHoler.iv_star5 = (ImageView)view.findViewById(R.id.iv_star5);
        stars.add(viewHoler.iv_star1);
        stars.add(viewHoler.iv_star2);
        stars.add(viewHoler.iv_star3);
        stars.add(viewHoler.iv_star4);
        stars.add(viewHoler.iv_star5);

        initStar();

        if (appOrderItem != null){
            viewHoler.tv_item_gooddsri.setText(appOrderItem.getName());
            viewHoler.tv_item_guige.setText(appOrderItem.getSpecificationDesc());
            if (!StringUtil.isNull(appOrderItem.getThumbnail())) {
                ImageLoaderUtil.display(appOrderItem.getThumbnail(), viewHoler.iv_item_icon);
            }
        }

        viewHoler.gv_load_img = (MyGridView)view.findViewById(R.id.gv_load_img);
        viewHoler.gv_load_img.setAdapter(adapter);
        // A display list that the cancel callback rebuilds from imagesPath each time.
        final List<String> list = new ArrayList<>();

        // Removing a cell deletes its local path and, when it exists, the URL at the same index.
        // Example: with paths [a,b,c] and URLs [u1,u2], cancelling position 2 leaves [a,b], keeps
        // both URLs and shows a, b, none.
        adapter.setOnCancleLoadListener(new LoadImageAdapter.OnCancleLoad() {
            @Override
            public void OnCancleloadClick(int position) {
                adapter.clear();
                list.clear();
                imagesPath.remove(position);
                // 上传失败或尚未完成时没有对应的上传地址
                if (position < uploadPaths.size()) {
                    uploadPaths.remove(position);
                }
                list.addAll(imagesPath);
                // The "none" picker cell is shown only while fewer than six images are present.
                if (imagesPath.size() < 6) {
                    list.add("none");
                }

                adapter.setLocalList(list);
            }
        });

        viewHoler.gv_load_img.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowId) {
                // Only the last cell opens the picker, and only while it is the "none" slot,
                // that is while fewer than six images fill the grid.
                if(position == adapter.getSize()-1 && imagesPath.size() < 6){
                    Message msg = new Message();
                    msg.arg1 = id;
                    msg.what = TAKE_PICTURE;
                    handler.sendMessage(msg);
                }

            }
        });

        // At first the grid holds only the "none" cell, so position 0 is the last cell and opens
        // the picker.
        adapter.addObject("none");

        return view;
    }

    /**
     * Replaces all shown paths, and ignores null or empty input. Example: [a,b] shows a, b, none
     * and uploads only b.
     */
    public void setImagePaths(List<String> pathList){
        if (pathList != null && pathList.size() > 0){
            System.out.println(pathList.toString());
            adapter.clear();
            imagesPath.clear();
            imagesPath.addAll(pathList);
            final List<String> list = new ArrayList<>();
            list.addAll(pathList);
            if (imagesPath.size() < 6){
                list.add("none");
            }
            adapter.setLocalList(list);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a new thread and reads the last path when the thread runs, not when
                    // it is started.
                    uploadImage(imagesPath.get(imagesPath.size() - 1));
                }
            }).start();
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect this entry.
     */
    public List<String> getImagePaths(){
        return this.imagesPath;
    }

    public List<String> getUploadPaths(){
        return this.uploadPaths;
    }

    /**
     * Replaces the list that later upload results are appended to.
     */
    public void setUploadPaths(List<String> list){
        this.uploadPaths = list;
    }

    public int getStarNumber(){
        return this.starNumber;
    }

    private UploadUtil uploadUtil = null;

    /**
     * 上传图片
     *
     * @param imagePath
     */
    private void uploadImage(String imagePath) {
        String requestURL = HttpConstant.getURL(HttpConstant.URL_UPLOAD_IMAGE);
        File file = new File(imagePath);
        if (file != null) {
            doUpload(file, requestURL, HttpConstant.URL_UPLOAD_IMAGE);
        }
    }

    /**
     * 上传文件
     *
     * @param file
     * @param requestURL
     */
    private void doUpload(File file, String requestURL, final int what) {
        // onUploadDone forwards the server's message under the given code, so parsing happens on
        // uploadHandler's thread and not on the upload thread.
        uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

            @Override
            public void onUploadDone(int responseCode, String message) {
                Message msg = new Message();
                msg.obj = message;
                msg.what = what;
                uploadHandler.sendMessage(msg);
            }

            @Override
            public void onUploadProcess(int uploadSize) {
            }

            @Override
            public void initUpload(int fileSize) {
            }
        });

        uploadUtil.uploadFile(file, "pic", requestURL, null);
    }

    /**
     * Returns an empty string if getView has not yet created the text box.
     */
    public String getContent(){
        if (viewHoler.et_eumlv_content != null){
            return viewHoler.et_eumlv_content.getText().toString();
        }else {
            return "";
        }

    }

    public long getReviewId() {
        return reviewId;
    }

    public void setReviewId(long reviewId) {
        this.reviewId = reviewId;
    }

    /**
     * Claims the first free slot of six and marks it used. Example: with slots 0 and 1 taken it
     * returns 2. When all six are taken it returns 0 and changes nothing.
     */
    public int getViablePosition(){
        for (int i= 0 ; i< positionUsed.length ;i++){
            if (!positionUsed[i]){
                positionUsed[i] = true;
                return i;
            }
        }
        return 0;
    }

    public int getImageCount(){
        return imageCount;
    }

    /**
     * Only this method increases the count that getImageCount reports.
     */
    public void imageCount(){
        imageCount++;
    }

    /**
     * Holds the views found by the latest getView call.
     */
    class ViewHoler{

        public LinearLayout ll_all_ui;
        public TextView tv_item_gooddsri,tv_item_guige,tv_star_desr;
        public ImageView iv_item_icon,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5;
        public MyGridView gv_load_img;
        public EditText et_eumlv_content;

    }

}
