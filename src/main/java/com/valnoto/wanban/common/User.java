/*
 * Serializable user profile filled from server replies and passed between screens. Every field is
 * a plain property with no checks.
 */
package com.valnoto.wanban.common;

import java.io.Serializable;

/**
 * A user as the server sends it. The phone is the user's id everywhere; sex 0 is male and 1
 * female; photo is an ImageCodec string, or null when the user has none.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 3581403728453190172L;

	private String name;

	/**
	 * Boxed so a reply without it leaves null rather than 0, which would read as male.
	 */
	private Integer sex;

	private String phone;

	private String photo;

	private String signature;

	/**
	 * Credit and score arrive as text and are shown as they are, for example after "信用度：" in the
	 * joiner list.
	 */
	private String credit;

	private String score;

	public String getCredit() {
		return this.credit;
	}

	public String getName() {
		return this.name;
	}

	public String getPhone() {
		return this.phone;
	}

	public String getPhoto() {
		return this.photo;
	}

	public String getScore() {
		return this.score;
	}

	public Integer getSex() {
		return this.sex;
	}

	public String getSignature() {
		return this.signature;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
