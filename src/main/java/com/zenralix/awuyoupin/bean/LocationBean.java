package com.zenralix.awuyoupin.bean;

/**
 * Location block of the home data; no member is read.
 */
public class LocationBean extends BaseBean {

	/**
	 * A fixed version id keeps serialized copies readable when fields change.
	 */
	private static final long serialVersionUID = 1L;
}
