/*
 * Serializable profile record with the avatar, nickname, gender, birth, real name and identity
 * number, all stored as strings.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * The member's profile.
 */
public class AppMemberProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String headPortrait;
	private String nickname;
	/**
	 * Free text rather than an enum, so values outside the two noted here are stored unchanged.
	 */
	private String gender;	//male、female
	/**
	 * A plain string; no date format is parsed or checked here.
	 */
	private String birth;
	private String realName;
	private String ident;	//身份证号

	public String getHeadPortrait() {
		return headPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getBirth() {
		return birth;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getIdent() {
		return ident;
	}
	public void setIdent(String ident) {
		this.ident = ident;
	}
}
