/*
 * Serializable group of bill entries that share one day, with the day string and its weekday
 * label.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One day's bill entries.
 */
public class AppDayBill implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as text in the noted pattern; nothing here parses or validates it.
	 */
	private String day;	//yyyy-MM-dd
	private String week;
	private List<AppBill> appBills;

	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public List<AppBill> getAppBills() {
		return appBills;
	}
	public void setAppBills(List<AppBill> appBills) {
		this.appBills = appBills;
	}
}
