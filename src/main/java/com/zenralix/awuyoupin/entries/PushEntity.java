package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.Transmission;

/**
 * Push payload kept in pref "revierData", in the shape of bean.Transmission: appCmd is logout,
 * toArticle, toOrderList or toSystemMessage.
 */
public class PushEntity extends Transmission {
	/**
	 * Adds no fields. appCmd and the rest come from Transmission.
	 */
	private static final long serialVersionUID = 1L;
}
