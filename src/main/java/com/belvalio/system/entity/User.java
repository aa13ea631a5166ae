/*
 * Serializable member record that UserUtils keeps in the shared memory cache. Its login name is
 * the email. The password field holds the salted hash made by Globals.entryptPassword, which
 * SystemRealm checks at form login.
 */
package com.belvalio.system.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 会员
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String no;
	private String name;
	private String email;
	/**
	 * Holds 16 hex salt characters followed by 64 hex SHA-256 characters. A null value makes
	 * SystemRealm reject every form login for this member.
	 */
	private String password;
	private Byte sex;
	private String province;
	private String city;
	private String headimg;
	private String secretKey;
	private Date expiresDate;

	/**登录名即邮箱*/
	public String getLoginName() {
		// Returns the email, so changing the email also changes the login name.
		return email;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Byte getSex() {
		return sex;
	}

	public void setSex(Byte sex) {
		this.sex = sex;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public Date getExpiresDate() {
		return expiresDate;
	}

	public void setExpiresDate(Date expiresDate) {
		this.expiresDate = expiresDate;
	}
}
