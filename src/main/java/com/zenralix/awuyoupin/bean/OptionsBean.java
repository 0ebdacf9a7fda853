package com.zenralix.awuyoupin.bean;

/**
 * An area option: its name and its area id.
 */
public class OptionsBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * HomeFragment shows this as the city name and saves it as currentAddress.
	 */
	private String text;
	/**
	 * Kept as text. HomeFragment stores it as currentAreaId and sends it as areaId.
	 */
	private String value;	//地区id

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
