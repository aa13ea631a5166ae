/*
 * Holds one login identity of a member: its id, a type code, and either the id of an existing
 * member or, before registration, a User whose profile is used to create one.
 */
package com.belvalio.system.entity;

import java.io.Serializable;

/**
 * 会员账户：邮箱或第三方openId
 */
public class UserAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**0 邮箱，5 微信，6 QQ，7 新浪微博*/
	private Byte type;
	private Long userId;
	private User user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Byte getType() {
		return type;
	}

	public void setType(Byte type) {
		this.type = type;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
