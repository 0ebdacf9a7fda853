/*
 * A three-wheel province, city and county selector built from ScrollerNumberPicker views that are
 * bound in onFinishInflate, which must run before initAddressinfo because that method fills the
 * wheels. Rows come from AreaDaoImpl.getCity keyed by a parent id string, with "" for the top
 * level. Each CityBean list is mirrored by a name list in the same order that is handed to its
 * wheel, so a wheel position indexes both. Scrolling the province wheel reloads the city and
 * county wheels, and scrolling the city wheel reloads the county wheel; getCityId and
 * getCityString read the current selections back.
 */
package com.zenralix.awuyoupin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.CityBean;
import com.zenralix.awuyoupin.db.dao.AreaDaoImpl;

import java.util.ArrayList;
import java.util.List;

public class CityPicker extends LinearLayout{

	private Context context;
	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;
	private ScrollerNumberPicker counyPicker;
	private OnSelectingListener onSelectingListener;
	
	private List<CityBean> province_list = new ArrayList<CityBean>();
	private List<CityBean> area_list = new ArrayList<CityBean>();
	private List<CityBean> prefecture_list = new ArrayList<CityBean>();
	private ArrayList<String> province_name_list = new ArrayList<String>();
	private ArrayList<String> area_name_list = new ArrayList<String>();
	private ArrayList<String> prefecture_name_list = new ArrayList<String>();
	private int currProvince = 0; //当前省份的位置
	private int currArea = 0; //当前地区的位置
	private int currPrefecture = 0; //当前城市的位置
	
	private static final int REFRESH_VIEW = 0x001;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null) {
					onSelectingListener.selected(true);
				}
				break;

			default:
				break;
			}
		}
	};
	
	
	
	public CityPicker(Context context) {
		super(context);
		this.context = context;
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	/**
	 * Fills the province wheel, then moves the wheels to addressId. A negative id selects the
	 * first province and its first city. Otherwise the id's parent chain sets the depth: if the
	 * parent's own parent is <= 0, the parent is the province and addressId a city; else the
	 * grandparent is the province, the parent the city and addressId a county. If either lookup
	 * returns null, the province wheel stays at 0 and the other wheels are left as they were.
	 */
	public void initAddressinfo(long addressId) {
	
		province_list = AreaDaoImpl.getCity(context, "");
		
		province_name_list.clear();
		
		for(CityBean city : province_list) {
			province_name_list.add(city.getName());
		}
		
		provincePicker.setData(province_name_list);
		provincePicker.setDefault(0);
		
		if(addressId < 0) { //如果id为-1，则获取第一个省的id。
			setArea(province_list.get(0).getId());
			setPrefecture(area_list.get(0).getName(),area_list.get(0).getId());
			return;
		}
		
		CityBean cityBean = AreaDaoImpl.getCityFromId(context, "" + addressId);
		
		if(cityBean != null) {
			long parentId = cityBean.getParent();
			
			CityBean pcityBean = AreaDaoImpl.getCityFromId(context, "" +parentId);
			
			if(pcityBean != null) {
				String parent_name = pcityBean.getName();	
				long grandparentId = pcityBean.getParent();
				if(grandparentId <= 0) {
					setArea(parentId);
					
					// getPosition gives 0 for an id missing from the list, so such an id falls
					// back to the first row.
					currProvince = getPosition(province_list, parentId);
					currArea = getPosition(area_list, addressId);
					
					provincePicker.setDefault(currProvince);
					cityPicker.setDefault(currArea);
					
				} else {
					
					setArea(grandparentId);
					setPrefecture(parent_name, parentId);
					
					currProvince = getPosition(province_list, grandparentId);
					currArea = getPosition(area_list, parentId);
					currPrefecture = getPosition(prefecture_list, addressId);
					
					provincePicker.setDefault(currProvince);
					cityPicker.setDefault(currArea);
					counyPicker.setDefault(currPrefecture);
				}
			}			
		}		
	}
	
	/**
	 * Replaces area_list with the children of parentId; if the lookup returns null, the city wheel
	 * keeps its previous names.
	 */
	private void setArea(long parentId) {
		area_list = AreaDaoImpl.getCity(context, parentId + "");
		
		if(area_list == null) {
			return;
		}
		
		area_name_list.clear();
		
		for(CityBean city : area_list) {
			area_name_list.add(city.getName());
		}	
		
		cityPicker.setData(area_name_list);
	}
	
	/**
	 * Loads the children of parentId, then puts a row for the parent itself at index 0, so the
	 * first county row stands for the whole city. For a city with 3 counties the wheel shows 4
	 * rows, the city name first. tree_path is copied from the last child, or stays "" when there
	 * are none.
	 */
	private void setPrefecture(String parent_name, long parentId) {
		
		if(prefecture_list != null) {
			prefecture_list = null;
		}
		
		String tree_path = "";
		
		prefecture_list = AreaDaoImpl.getCity(context, parentId + "");
		
		if(prefecture_list == null) {
			return;
		}
		
		prefecture_name_list.clear();
		
		for(CityBean city : prefecture_list) {
			prefecture_name_list.add(city.getName());
			
			tree_path = city.getTree_path();
		}	
		
		prefecture_list.add(0, new CityBean(parentId, parent_name, parent_name, parentId, tree_path));
		prefecture_name_list.add(0, parent_name);
		
		counyPicker.setData(prefecture_name_list);
		
	}
	
	/**
	 * Returns the index of the first row with a matching id, 0 when no row matches, and -1 only
	 * for a null list.
	 */
	private int getPosition(List<CityBean> list_app, long id) {
		
		if(list_app != null) {
			for(int i = 0; i < list_app.size(); i ++) {
				if(id == list_app.get(i).getId()) {
					
					return i;
				}
			}
			return 0;
		}
		
		return -1;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
        
		provincePicker = (ScrollerNumberPicker)findViewById(R.id.snp_province);
		cityPicker = (ScrollerNumberPicker)findViewById(R.id.snp_city);
		counyPicker = (ScrollerNumberPicker)findViewById(R.id.snp_country);
		
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
			}
			
			@Override
			public void endSelect(int id, String text) {
				// The county wheel follows the new province's first city.
				setArea(province_list.get(id).getId());
				setPrefecture(area_list.get(0).getName(), area_list.get(0).getId());
			}
		});
		
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
			}
			
			@Override
			public void endSelect(int id, String text) {
				// The wheel index is used directly on area_list because the names were added in
				// the same order.
				setPrefecture(area_list.get(id).getName(), area_list.get(id).getId());
			}
		});
		
	}
	
	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}
	
	/**
	 * Prefers the county wheel. After setPrefecture the list holds at least the prepended city
	 * row, so position 0 returns the city's own id. The city wheel is used only while
	 * prefecture_list is null or still the initial empty list.
	 */
	public long getCityId() {
		if(prefecture_list != null && prefecture_list.size() > 0) {
			return prefecture_list.get(counyPicker.getSelected()).getId();
		}
		
		return area_list.get(cityPicker.getSelected()).getId();
	}
	
	/**
	 * Joins the selected texts with no separator. The county text is left out when it equals the
	 * city text, as it does for the prepended row, giving "ProvinceCity" rather than
	 * "ProvinceCityCity".
	 */
	public String getCityString() {
		StringBuffer CityString = new StringBuffer();
		CityString.append(provincePicker.getSelectedText());
		CityString.append(cityPicker.getSelectedText());
		if(!cityPicker.getSelectedText().equals(counyPicker.getSelectedText())) {
			CityString.append(counyPicker.getSelectedText());
		}
		return CityString.toString();
	}

	/**
	 * Receives selected(true) through the handler.
	 */
	public interface OnSelectingListener {
		public void selected(boolean selected);
	}

}
