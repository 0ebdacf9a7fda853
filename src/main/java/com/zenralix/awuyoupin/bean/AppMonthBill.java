/*
 * Serializable monthly summary of points: the month label, the total, income and expenditure
 * points, and the AppDayBill entries for that month.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppMonthBill implements Serializable{

	private static final long serialVersionUID = -1879265579569365291L;

	private String month;
	/**
	 * The three point totals are separate fields, and nothing here checks that they agree with one
	 * another.
	 */
	private Long point; //paidPointTotal;memberCouponTotal优惠券总数
	private Long incomePoint;
	private Long expenditurePoint;
	/**
	 * Starts as an empty list, so a new instance never returns null here, but setAppDayBills(null)
	 * replaces it with null.
	 */
	private List<AppDayBill> appDayBills = new ArrayList<AppDayBill>();
	
	public Long getPoint() {
		return point;
	}
	public void setPoint(Long point) {
		this.point = point;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public Long getIncomePoint() {
		return incomePoint;
	}
	public void setIncomePoint(Long incomePoint) {
		this.incomePoint = incomePoint;
	}
	public Long getExpenditurePoint() {
		return expenditurePoint;
	}
	public void setExpenditurePoint(Long expenditurePoint) {
		this.expenditurePoint = expenditurePoint;
	}
	public List<AppDayBill> getAppDayBills() {
		return appDayBills;
	}
	public void setAppDayBills(List<AppDayBill> appDayBills) {
		this.appDayBills = appDayBills;
	}
}
