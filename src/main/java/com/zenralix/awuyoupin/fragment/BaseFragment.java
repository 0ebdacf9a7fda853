/*
 * Gives fragments a context field filled from the attached activity and a helper for short toasts.
 */
package com.zenralix.awuyoupin.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.zenralix.awuyoupin.utils.BaseUtils;

/**
 * Fragment 基类：保存所在的 Activity 作为 context，提供 toast
 */
public class BaseFragment extends Fragment {
	protected Context context = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	/**
	 * 显示短toast
	 */
	public void showToastShort(String msg) {
		// Uses getActivity() rather than the field, so it follows the current attachment.
		BaseUtils.showToastShort(getActivity(), msg);
	}
}
