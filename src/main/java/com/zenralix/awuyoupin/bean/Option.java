package com.zenralix.awuyoupin.bean;

/**
 * A sort option: its text and its value (如topDesc), in the shape of OptionsBean.
 */
public class Option extends OptionsBean {

	/**
	 * Adds no fields. Text and value come from OptionsBean.
	 */
	private static final long serialVersionUID = 1L;
}
