/*
 * Runs Sina Weibo authorization-code login with static calls sharing the session cache and
 * SinaConfig. getAuthorizeURL caches a random state and builds the link. The two-argument
 * oauth2AccessToken consumes the state before exchanging the code, and getUserInfo fetches the
 * profile for the uid found in the token.
 */
package com.belvalio.oauth2.api;

import com.belvalio.common.config.Globals;
import com.belvalio.common.http.LocalHttpClient;
import com.belvalio.common.utils.CacheUtils;
import com.belvalio.common.utils.StringUtil3;
import com.belvalio.oauth2.api.sina.config.SinaConfig;
import com.belvalio.oauth2.api.sina.entity.AccessToken;
import com.belvalio.oauth2.api.sina.entity.UserInfo;
import com.belvalio.oauth2.api.sina.utils.AccessTokenHandler;
import com.belvalio.oauth2.api.util.JsonResponseHandler;
import com.belvalio.oauth2.api.util.RandomStatusGenerator;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;

/**
 * 新浪微博登录
 */
public class SinaAPI extends BaseAPI {
	
	private static String CACHE_NAME = "SINA_AUTH_STATE#";
	
	/**将生成的数据放入缓存中*/
	public static void putCache(String state) {
		// Key prefix, e.g. SINA_AUTH_STATE#abc, keeps these states apart from the QQ and Wx ones
		// in the same cache.
		String key = new StringBuilder(CACHE_NAME).append(state).toString();
		CacheUtils.getSessCache().put(key ,"1");
	}
	
	/**检测state是否存在于缓存中，并删除对应的缓存数据*/
	public static Boolean checkState(String state) {
		String key = new StringBuilder(CACHE_NAME).append(state).toString();
		Boolean bln = CacheUtils.getSessCache().exists(key);
		// Removing the key right after the lookup makes each state usable for one callback only.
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
	   // Unlike the QQ and Wx links, no scope parameter is sent, and the redirect URI is appended
	   // unencoded.
	   StringBuilder sb=new StringBuilder(SinaConfig.getValue("authorizeURL")).append("?client_id=")
	   .append(SinaConfig.getValue("client_ID")).append("&redirect_uri=")
	   .append(Globals.getDomain()).append(SinaConfig.getValue("redirect_URI"))
	   .append("&response_type=code")
	   .append("&state=").append(state);
	   return sb.toString();
	} 
	
	/**
	 * 获取accessToken
	 * @param code
	 * @param state
	 * @return
	 */
	public static AccessToken oauth2AccessToken(String code,String state) {
		// A known state is removed here even if code turns out blank, in which case the overload
		// below still returns null.
		if(!StringUtil3.isBlank(state) && checkState(state)) {
			return oauth2AccessToken(code);
		}else {
			return null;
		}
	}
	
	/**
	 * 获取accessToken
	 * @param code
	 * @return
	 */
	public static AccessToken oauth2AccessToken(String code) {
    	// Exchanges the code without consulting the state cache; a blank code returns null before
    	// any request is built.
    	if(StringUtil3.isBlank(code)) {
    		return null;
    	}else {
    		HttpUriRequest hu = RequestBuilder.post().setUri(SinaConfig.getValue("accessTokenURL"))
        	.addParameter("client_id", SinaConfig.getValue("client_ID"))
        	.addParameter("client_secret", SinaConfig.getValue("client_SERCRET"))
        	.addParameter("code", code)
        	.addParameter("grant_type", "authorization_code")
        	.addParameter("redirect_uri", new StringBuilder().append(Globals.getDomain())
        			.append(SinaConfig.getValue("redirect_URI")).toString())
        	.build();
    		return LocalHttpClient.execute(hu, new AccessTokenHandler());
    	}
    }
 
    /**
     * 根据uid获取用户信息
     * @param uid
     * @return
     */
    public static UserInfo getUserInfo(String accessToken,String uid) {
    	// A GET request, so uid and token travel as query parameters.
    	HttpUriRequest hu = RequestBuilder.get().setUri(SinaConfig.getValue("getUserInfoURL"))
    	.addParameter("uid", uid)
    	.addParameter("access_token", accessToken)
    	.build();
		return LocalHttpClient.execute(hu, JsonResponseHandler.buildHandler(UserInfo.class));
    }
}
