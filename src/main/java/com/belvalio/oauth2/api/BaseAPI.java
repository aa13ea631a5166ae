package com.belvalio.oauth2.api;

/**
 * 第三方登录基类
 */
public class BaseAPI {
	
}
