package com.zenralix.awuyoupin.bean;

/**
 * Postage setting of a confirmed order; no member is read.
 */
public class AppPostageSetting extends BaseBean {

	/**
	 * Declares no fields; everything it holds comes from BaseBean.
	 */
	private static final long serialVersionUID = 1L;
}
