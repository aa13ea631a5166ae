/*
 * Immutable Ajax reply with a success flag, an optional message and an optional payload. The
 * constructor is private, so values come only from the static factories. The success factories
 * never set a message.
 */
package com.belvalio.common.entity;

/**
 * Ajax返回结果
 */
public class AjaxResult {

	private final boolean success;
	private final String msg;
	private final Object obj;

	private AjaxResult(boolean success, String msg, Object obj) {
		this.success = success;
		this.msg = msg;
		this.obj = obj;
	}

	public static AjaxResult success() {
		return new AjaxResult(true, null, null);
	}

	public static AjaxResult success(Object obj) {
		return new AjaxResult(true, null, obj);
	}

	public static AjaxResult error(String msg) {
		return new AjaxResult(false, msg, null);
	}

	public static AjaxResult error(String msg, Object obj) {
		return new AjaxResult(false, msg, obj);
	}

	public boolean getSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public Object getObj() {
		return obj;
	}
}
