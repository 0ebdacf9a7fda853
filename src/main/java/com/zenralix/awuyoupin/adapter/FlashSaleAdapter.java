/*
 * Binds flash-sale promotions to list rows; each AppPromotion may wrap an AppProductList. A row
 * shows the product name, picture and two prices, a join-state image, a progress bar of orders
 * against the minimum quantity, both counts as text, and a countdown. Views are recycled through a
 * ViewHolder in the row tag. For a non-null promotion each shown field is written again on every
 * bind, so a recycled row keeps nothing from the earlier promotion.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppProductList;
import com.zenralix.awuyoupin.bean.AppPromotion;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.view.TimeTextViewOther;

public class FlashSaleAdapter extends MyBaseAdapter
{

    public FlashSaleAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_flash_sale_list, null);
            vHolder = new ViewHolder(convertView);
            // The strike-through flag is ORed into the existing paint flags, so flags the text
            // view already had are kept.
            vHolder.tv_old_item.getPaint().setFlags(
                    vHolder.tv_old_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 给旧的价格加中划线
            convertView.setTag(vHolder);
        } else
        {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips binding and returns the row as it is.
        AppPromotion appPromotion = (AppPromotion) objects.get(position);
        if (appPromotion != null)
        {
        	// The product can be missing from a promotion. The join state, counts and countdown
        	// below are still bound in that case.
        	AppProductList appProductList = appPromotion.getAppProductList();
            // If the product is null its text, image and prices are emptied, so a recycled view
            // does not show the previous product.
            if (appProductList!=null)
            {
                vHolder.tv_intro_item.setText(appProductList.getName());
                if(!StringUtil.isNull(appProductList.getImage())){
                    ImageLoaderUtil.display(appProductList.getImage(), vHolder.iv_flash_item);
                }else{
                    ImageLoaderUtil.display(null, vHolder.iv_flash_item);
                }
                // Both prices are converted with floatValue, passed through
                // StringUtil.getDoubleTwo and prefixed with ￥. Both prices must be non-null here.
                vHolder.tv_new_money.setText("￥"+StringUtil.getDoubleTwo(appProductList.getPrice().floatValue()));
                vHolder.tv_old_item.setText("￥"+StringUtil.getDoubleTwo(appProductList.getMarketPrice().floatValue()));
			} else
            {
                vHolder.tv_intro_item.setText("");
                ImageLoaderUtil.display(null, vHolder.iv_flash_item);
                vHolder.tv_new_money.setText("");
                vHolder.tv_old_item.setText("");
            }
            String status = appPromotion.getPromotionStatus();
            // Every status other than "uncomplete", null included (full, PENDING_STOCK, READY), shows the
            // cannot-join image.
            if(!"uncomplete".equals(status)){
            	vHolder.iv_join_group.setImageResource(R.drawable.group_all);
            }else{
            	vHolder.iv_join_group.setImageResource(R.drawable.group_canjoin);
            }
            // The max is set before the progress, so the progress is not clamped to a recycled
            // row's old max.
            vHolder.pb_bar.setMax(appPromotion.getMinimumQuantity());
            // The bar gets getHasOrderTotal truncated by intValue, while the text shows its string
            // form. For example, with a minimum of 10 and 4 orders, the bar stands at 4 of 10 and
            // the labels read 4 and 10.
            vHolder.pb_bar.setProgress(appPromotion.getHasOrderTotal().intValue());
            vHolder.tv_flash_count.setText(appPromotion.getHasOrderTotal()+"");
            vHolder.tv_flash_counts.setText(appPromotion.getMinimumQuantity()+"");
            
            // Each bind hands the current promotion's countdown seconds to the row's
            // TimeTextViewOther.
            vHolder.ttvo_time_down.setTimes(appPromotion.getCountdownSeconds());
            
        }
        return convertView;
    }

    /**
     * Child views of one row, looked up once when the row is inflated.
     */
    class ViewHolder
    {
        public TextView tv_intro_item;
        public TextView tv_old_item;
        public TextView tv_new_money;
        public TextView tv_flash_count;
        public TextView tv_flash_counts;
       
        public ImageView iv_flash_item;
        public ImageView iv_join_group;
        public ProgressBar pb_bar;
        private TimeTextViewOther ttvo_time_down;
        public LinearLayout group_all;

        public ViewHolder(View view)
        {
            tv_intro_item = (TextView) view.findViewById(R.id.tv_intro_item);
            tv_old_item = (TextView) view.findViewById(R.id.tv_old_item);
            tv_new_money = (TextView) view.findViewById(R.id.tv_new_money);
            tv_flash_count = (TextView) view.findViewById(R.id.tv_flash_count);
            tv_flash_counts = (TextView) view.findViewById(R.id.tv_flash_counts);
            iv_flash_item = (ImageView) view.findViewById(R.id.iv_flash_item);
            iv_join_group = (ImageView) view.findViewById(R.id.iv_join_group);
            pb_bar = (ProgressBar) view.findViewById(R.id.pb_bar);
            ttvo_time_down=(TimeTextViewOther)view.findViewById(R.id.ttvo_time_down);
        }
    }
}
