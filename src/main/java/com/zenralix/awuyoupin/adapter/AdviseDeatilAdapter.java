/*
 * Lists the replies of one consultation (AppAdviseDeatilBean), each showing a name, a date and the
 * content, with a divider under every row but the last. setLocalList appends to the inherited
 * objects list and refreshes, so two calls show both batches one after the other.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppAdviseDeatilBean;

import java.util.List;

public class AdviseDeatilAdapter extends MyBaseAdapter {
	private Holder holder;
	
	public AdviseDeatilAdapter(Context context) {
		super(context);
	}
	
	public void setLocalList(List<AppAdviseDeatilBean> mlDatas) {
		// Logs the incoming size to standard output; a null list throws here before anything is
		// added.
		System.out.println(""+mlDatas.size());
		objects.addAll(mlDatas);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_advise_deatil_list, null);
			holder = new Holder();
			holder.tv_advise_context=(TextView) convertView.findViewById(R.id.tv_advise_context);
			holder.tv_advise_time=(TextView) convertView.findViewById(R.id.tv_advise_time);
			holder.tv_sys_manager= (TextView) convertView.findViewById(R.id.tv_sys_manager);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// With 3 items, position 2 hides the divider and positions 0 and 1 show it. Both states
		// are set because a recycled row may carry the other one.
		if(position==objects.size()-1){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		AppAdviseDeatilBean deatilBean = (AppAdviseDeatilBean) objects.get(position);
		if(deatilBean!=null){
			holder.tv_sys_manager.setText(deatilBean.getName());
			holder.tv_advise_time.setText(deatilBean.getCreateDate());
			holder.tv_advise_context.setText(deatilBean.getContent());
		}
		return convertView;
	}
	class Holder {
		public TextView tv_advise_context,tv_advise_time,tv_sys_manager;
		public View line;
	}
	
}
