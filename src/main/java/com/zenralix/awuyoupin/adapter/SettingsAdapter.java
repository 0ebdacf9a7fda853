/*
 * Draws a fixed three-row settings menu whose rows are chosen by position rather than by any data
 * list. getView inflates or reuses a row and records its views in a Holder, kept both in the row
 * tag and in the shared holder field. setUiData then fills the row's icon and title. The third row
 * appears only while BaseApplication.isLogin is true and is hidden entirely otherwise.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.awuyoupin.BaseApplication;
import com.zenralix.awuyoupin.R;

public class SettingsAdapter extends MyBaseAdapter{
    private SettingsAdapter.Holder holder;
    
	public SettingsAdapter(Context context) {
		super(context);
	}
	

	@Override
	public int getCount() {
		// The count is fixed at three whatever objects holds, matching the three cases in the
		// switch below.
		return 3;
	} 

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_center_list, null);
			holder = new Holder();
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_look_item = (TextView) convertView.findViewById(R.id.tv_item_desri);
	    	holder.iv_item_icon = (ImageView)convertView.findViewById(R.id.iv_item_icon);
	    	holder.rl_all_item = (RelativeLayout)convertView.findViewById(R.id.rl_all_item);
	    	holder.item_line = convertView.findViewById(R.id.item_line);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}

	    
	    // The last of the fixed rows hides its divider.
	    if (position == getCount()-1) 
	    	holder.item_line.setVisibility(View.GONE);
	    else 
	    	holder.item_line.setVisibility(View.VISIBLE);
		
	    switch (position) {
		case 0:
			setUiData(holder, R.drawable.setting_about_icon, R.string.str_setting_about);
			break;
		case 1:
			setUiData(holder, R.drawable.setting_advise_icon, R.string.str_setting_advise);
			break;
		case 2:
			// When logged out, -1 for both resources is the signal setUiData uses to hide the
			// whole row.
			if(BaseApplication.isLogin)
				setUiData(holder, R.drawable.setting_alterpass_icon, R.string.str_setting_repasswd);
			else
				setUiData(holder, -1, -1);
			break;
		default:
			break;
		}
		
	    
		return convertView;
	}
	
	private void setUiData(Holder holder,int icon,int name){
		if (holder != null) {
			// Both ids must differ from -1 for the row to show; if either is -1 the row layout is
			// hidden and its previous icon and text are left in place.
			if (icon != -1&&name != -1) {
				holder.rl_all_item.setVisibility(View.VISIBLE);
			    holder.iv_item_icon.setImageResource(icon);
			    holder.tv_item_name.setText(name);
			}else
				holder.rl_all_item.setVisibility(View.GONE);
		    
		}
	    
	}
	class Holder{
		public TextView tv_item_name, tv_look_item;
	    private ImageView iv_item_icon;
	    private RelativeLayout rl_all_item;
	    private View item_line;
	}
}
