package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * A sort option.
 */
public class Option implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text;
	private String value;	//如topDesc

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
