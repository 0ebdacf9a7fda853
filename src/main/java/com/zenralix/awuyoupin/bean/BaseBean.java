/*
 * With ignoreUnknown set, Jackson skips JSON fields that have no matching property instead of
 * throwing.
 */
package com.zenralix.awuyoupin.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 访问网络的基础实体类，用于获取json
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;


}
