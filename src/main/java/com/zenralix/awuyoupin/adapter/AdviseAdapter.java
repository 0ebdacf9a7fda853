/*
 * Shows consultation entries (AppConsultationBean) as rows of content text and creation date.
 * Inflated rows are reused through a Holder kept in the view's tag, and getCount is simply the
 * size of the inherited objects list.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppConsultationBean;

public class AdviseAdapter extends MyBaseAdapter {
	private Holder holder;

	public AdviseAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return objects.size();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_advise_list, null);
			holder = new Holder();
			holder.tv_advise_context = (TextView) convertView.findViewById(R.id.tv_advise_context);
			holder.tv_advise_time = (TextView) convertView.findViewById(R.id.tv_advise_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A null entry leaves whatever text the recycled row showed last.
		AppConsultationBean consultation = (AppConsultationBean) objects.get(position);
		if (consultation != null) {
			holder.tv_advise_context.setText(consultation.getContent());
			holder.tv_advise_time.setText(consultation.getCreateDate());
		}
		return convertView;
	}

	class Holder {
		public TextView tv_advise_context, tv_advise_time;
	}
}
