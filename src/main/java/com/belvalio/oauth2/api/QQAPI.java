/*
 * Runs QQ authorization-code login through static calls that share only the session cache and
 * QQConfig values. getAuthorizeURL stores a random state and builds the link. oauth2AccessToken
 * consumes that state and trades the code for a token. getUserOpenID and getUserInfo then use the
 * token, in that order.
 */
package com.belvalio.oauth2.api;

import com.belvalio.common.config.Globals;
import com.belvalio.common.http.LocalHttpClient;
import com.belvalio.common.utils.CacheUtils;
import com.belvalio.common.utils.StringUtil3;
import com.belvalio.oauth2.api.qq.config.QQConfig;
import com.belvalio.oauth2.api.qq.entity.AccessToken;
import com.belvalio.oauth2.api.qq.entity.UserInfo;
import com.belvalio.oauth2.api.qq.utils.AccessTokenHandler;
import com.belvalio.oauth2.api.qq.utils.UserOpenIdHandler;
import com.belvalio.oauth2.api.util.JsonResponseHandler;
import com.belvalio.oauth2.api.util.RandomStatusGenerator;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;

/**
 * QQ登录
 */
public class QQAPI extends BaseAPI {

	private static String CACHE_NAME = "QQ_AUTH_STATE#";
	
	/**将生成的数据放入缓存中*/
	public static void putCache(String state) {
		// Prefixed key, e.g. state abc gives QQ_AUTH_STATE#abc, so QQ states stay apart from the
		// Sina and Wx keys in the same cache.
		String key = new StringBuilder(CACHE_NAME).append(state).toString();
		CacheUtils.getSessCache().put(key ,"1");
	}
	
	/**检测state是否存在于缓存中，并删除对应的缓存数据*/
	public static Boolean checkState(String state) {
		String key = new StringBuilder(CACHE_NAME).append(state).toString();
		Boolean bln = CacheUtils.getSessCache().exists(key);
		// Evicting right after the lookup lets each state pass once; a replayed callback with the
		// same state gets false.
		CacheUtils.getSessCache().evict(key);
		return bln;
	}
	
	/**
	 * 返回授权码URL地址
	 * @return 
	 */
	public static String getAuthorizeURL() {
		String state = RandomStatusGenerator.getUniqueState(); 
		// Caching before returning the link lets the later callback's checkState find the state.
		putCache(state);
	
		return new StringBuilder(QQConfig.getValue("authorizeURL"))
				.append("?client_id=").append(QQConfig.getValue("app_ID"))
				.append("&redirect_uri=").append(Globals.getDomain()).append(QQConfig.getValue("redirect_URI"))
				.append("&response_type=code")
				.append("&state=").append(state)
				.append("&scope=").append(QQConfig.getValue("scope")).toString();
	} 
	
	/**
	 * 获取accessToken
	 * @param code
	 * @param state
	 * @return
	 */
	public static AccessToken oauth2AccessToken(String code,String state) {
		// Because && short-circuits, checkState, which also removes the state, runs only when code
		// and state are both non-blank; a blank argument or an unknown state returns null.
		if(!StringUtil3.isBlank(code) && !StringUtil3.isBlank(state) && checkState(state)) {
			// redirect_uri repeats the domain-plus-path value that getAuthorizeURL put into the
			// link.
			HttpUriRequest hu = RequestBuilder.post().setUri(QQConfig.getValue("accessTokenURL"))
	    	.addParameter("client_id", QQConfig.getValue("app_ID"))
	    	.addParameter("client_secret", QQConfig.getValue("app_KEY"))
	    	.addParameter("code", code)
	    	.addParameter("grant_type", "authorization_code")
	    	.addParameter("redirect_uri", new StringBuilder().append(Globals.getDomain())
		    		.append(QQConfig.getValue("redirect_URI")).toString())
	    	.build();
			return LocalHttpClient.execute(hu, new AccessTokenHandler());
		}else {
			return null;
		}
    }
	
	/**
	 * 获取openID
	 * @param accessToken
	 * @return
	 */
	public static String getUserOpenID(String accessToken) {
    	HttpUriRequest hu = RequestBuilder.post().setUri(QQConfig.getValue("getOpenIDURL"))
    	.addParameter("access_token", accessToken)
    	.build();
		// UserOpenIdHandler pulls the openID string out of the reply.
		return LocalHttpClient.execute(hu, new UserOpenIdHandler());
    }
	
	/**
	 * 根据OpenID获取用户信息
	 * @param openid
	 * @return
	 */
	public static UserInfo getUserInfo(String accessToken,String openid) {
    	// The app ID goes as oauth_consumer_key beside the token and openID; format=json lets the
    	// JSON handler map the reply to UserInfo.
    	HttpUriRequest hu = RequestBuilder.post().setUri(QQConfig.getValue("getUserInfoURL"))
    	.addParameter("openid", openid)
    	.addParameter("oauth_consumer_key", QQConfig.getValue("app_ID"))
    	.addParameter("access_token", accessToken)
    	.addParameter("format", "json")
    	.build();
		return LocalHttpClient.execute(hu, JsonResponseHandler.buildHandler(UserInfo.class));
    }
 
}
