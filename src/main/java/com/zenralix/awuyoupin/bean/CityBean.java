package com.zenralix.awuyoupin.bean;

/**
 * A row of the local xx_area table; parent is 0 for provinces.
 */
public class CityBean {

	/**
	 * Primitive longs, so id and parent are never null. With no setters, a row is fixed once
	 * built.
	 */
	private long id;
	private String name;
	private long parent;
	private String tree_path;

	public CityBean(long id, String fullName, String name, long parent, String tree_path) {
		this.id = id;
		this.name = name;
		this.parent = parent;
		this.tree_path = tree_path;
	}

	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public long getParent() {
		return parent;
	}
	public String getTree_path() {
		return tree_path;
	}
}
