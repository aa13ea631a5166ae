/*
 * Runs WeChat authorization-code login with static calls sharing the session cache and WxConfig.
 * getAuthorizeURL caches a random state and builds a link with an encoded redirect.
 * oauth2AccessToken consumes the state and parses an SnsToken, and authUserinfo fetches the
 * profile with that token and openID.
 */
package com.belvalio.oauth2.api;

import com.belvalio.common.config.Globals;
import com.belvalio.common.http.LocalHttpClient;
import com.belvalio.oauth2.api.util.JsonResponseHandler;
import com.belvalio.common.utils.CacheUtils;
import com.belvalio.common.utils.StringUtil3;
import com.belvalio.oauth2.api.util.RandomStatusGenerator;
import com.belvalio.oauth2.api.wx.config.WxConfig;
import com.belvalio.oauth2.api.wx.entity.SnsToken;
import com.belvalio.oauth2.api.wx.entity.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;

/**
 * 微信登录
 */
public class WxAPI extends BaseAPI {

	private static String CACHE_NAME = "WX_AUTH_STATE#";
	
	/**将生成的数据放入缓存中*/
	public static void putCache(String state) {
		// Key prefix, e.g. WX_AUTH_STATE#abc, separates these states from the QQ and Sina ones in
		// the same cache.
		String key = new StringBuilder(CACHE_NAME).append(state).toString();
		CacheUtils.getSessCache().put(key ,"1");
	}
	
	/**检测state是否存在于缓存中，并删除对应的缓存数据*/
	public static Boolean checkState(String state) {
		String key = new StringBuilder(CACHE_NAME).append(state).toString();
		Boolean bln = CacheUtils.getSessCache().exists(key);
		// Evicting after the lookup lets each state pass once.
		CacheUtils.getSessCache().evict(key);
		return bln;
	}
	
	/**
	 * 返回授权码URL地址
	 * @return 
	 */
	public static String getAuthorizeURL() {
		String state = RandomStatusGenerator.getUniqueState(); 
		putCache(state);
		String redirect_URI=new StringBuilder(Globals.getDomain())
			.append(WxConfig.getValue("redirect_URI")).toString();
		try {
			// Encoding, e.g. a slash becomes %2F, keeps the redirect's own separators from
			// breaking the outer query; if encoding throws, the raw URI is used.
			redirect_URI = URLEncoder.encode(redirect_URI, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The #wechat_redirect fragment is appended after all query parameters.
		return new StringBuilder(WxConfig.getValue("authorizeURL"))
				.append("?appid=").append(WxConfig.getValue("app_ID"))
				.append("&redirect_uri=").append(redirect_URI)
				.append("&response_type=code")
				.append("&state=").append(state)
				.append("&scope=").append(WxConfig.getValue("scope"))
				.append("#wechat_redirect")
				.toString();
	} 
	
	/**
	 * 获取accessToken
	 * @param code
	 * @param state
	 * @return
	 */
	public static SnsToken oauth2AccessToken(String code,String state) {
		// checkState runs, and removes the state, only when code and state are non-blank; unlike
		// the QQ and Sina exchanges, no redirect_uri is sent.
		if(!StringUtil3.isBlank(code) && !StringUtil3.isBlank(state) && checkState(state)) {
			HttpUriRequest hu = RequestBuilder.post().setUri(WxConfig.getValue("accessTokenURL"))
	    	.addParameter("appid", WxConfig.getValue("app_ID"))
	    	.addParameter("secret", WxConfig.getValue("app_SERCRET"))
	    	.addParameter("code", code)
	    	.addParameter("grant_type", "authorization_code")
	    	.build();
			// The generic JSON handler maps the reply straight to SnsToken, which carries the
			// openid and unionid the controller reads.
			return LocalHttpClient.execute(hu, JsonResponseHandler.buildHandler(SnsToken.class));
		}else {
			return null;
		}
    }

	/**
	 * 根据OpenID获取用户信息
	 * @param openId
	 * @return
	 */
	public static UserInfo authUserinfo(String accessToken,String openId) {
    	// Besides the token and openID, a fixed lang value of zh_CN is sent.
    	HttpUriRequest hu = RequestBuilder.post().setUri(WxConfig.getValue("getUserInfoURL"))
    	.addParameter("access_token", accessToken)
    	.addParameter("openid", openId)
    	.addParameter("lang", "zh_CN")
    	.build();
		return LocalHttpClient.execute(hu, JsonResponseHandler.buildHandler(UserInfo.class));
    }
}
