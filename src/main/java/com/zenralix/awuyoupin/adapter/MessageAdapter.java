/*
 * Shows system messages with title, content and date. The title is grey for any message already in
 * the local message store (MessageDaoImpl) and black otherwise. setLocalList appends messages and
 * raises the shared MyConstants.sysmess_count, which MineAdapter reads to show its red dot on the
 * system-message row.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.MessageBean;
import com.zenralix.awuyoupin.db.dao.MessageDaoImpl;
import com.zenralix.awuyoupin.utils.MyConstants;

import java.util.List;

/**
 * @ClassName MessageAdapter 消息Adapter
 */
public class MessageAdapter extends MyBaseAdapter {

	/**
	 * @param context
	 */
	public MessageAdapter(Context context) {
		super(context);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so an id follows the place in the list, not the
		// message.
		return position;
	}

	/**
	 * Appends without clearing; callers must clear first to avoid duplicate messages. Each added
	 * message not yet in the local message store counts once towards the global unread count.
	 */
	public void setLocalList(List<MessageBean> meesageList) {
		objects.addAll(meesageList);
		for (MessageBean message : meesageList) {
			if (!MessageDaoImpl.messageIsExist(context, message.getId() + "")) {
				MyConstants.sysmess_count += 1;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView mv = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message, null);
			mv = new MyView();
			mv.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mv.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			mv.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(mv);
		} else {
			mv = (MyView) convertView.getTag();
		}

		MessageBean message = (MessageBean) objects.get(position);
		// A null entry skips binding, so the row keeps the text a reused view had.
		if (message != null) {
			mv.tv_title.setText(message.getTitle());
			mv.tv_content.setText(message.getContent());
			mv.tv_date.setText(message.getCreateDate());

			// Read state is looked up on every bind, so a message saved to the store shows as read
			// at the next redraw.
			if (MessageDaoImpl.messageIsExist(context, message.getId() + "")) {
				// 已经读过了
				mv.tv_title.setTextColor(context.getResources().getColor(
						R.color.text_gray));
			} else {
				mv.tv_title.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		}

		return convertView;
	}

	class MyView {
		TextView tv_title;
		TextView tv_content;
		TextView tv_date;

	}

}
