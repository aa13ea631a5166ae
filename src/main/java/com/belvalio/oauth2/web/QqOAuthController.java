/*
 * Plugs QQ into OAuthLoginController by supplying the authorize link, the token exchange, a new
 * account of type 6 and the profile-to-User mapping, each delegating to QQAPI.
 */
package com.belvalio.oauth2.web;

import com.belvalio.common.utils.Maps;
import com.belvalio.common.web.OAuthLoginController;
import com.belvalio.oauth2.api.QQAPI;
import com.belvalio.oauth2.api.qq.entity.AccessToken;
import com.belvalio.oauth2.api.qq.entity.UserInfo;
import com.belvalio.system.entity.User;
import com.belvalio.system.entity.UserAccount;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * QQ登录
 */
@Controller("frontQqOAuthController")
@RequestMapping(value = "${frontPath}/oauth/qq")
public class QqOAuthController extends OAuthLoginController{
	
	/**得到授权登录的链接地址*/
	@Override
	protected String getAuthorizeURL(HttpServletRequest request) {
		return QQAPI.getAuthorizeURL();
	}
	
	/**获取AccessToken*/
	@Override
	protected Map<String, Object> getAccessToken(HttpServletRequest request, String code, String state) {
		// An empty map is returned when the exchange yields null, such as for a blank code or a
		// reused state.
		Map<String, Object> params=Maps.newHashMap();
		AccessToken accessToken = QQAPI.oauth2AccessToken(code, state);
		if(accessToken!=null){
			// The QQ token carries no openID, so a second request fetches it before the map is
			// filled.
			String openId=QQAPI.getUserOpenID(accessToken.getAccessToken());
			params.put("openId", openId);
			params.put("accessToken", accessToken.getAccessToken());
		}
		return params;
	}
	
	/**得到一个全新的账户*/
	@Override
	protected UserAccount newUserAccount(Map<String, Object> params) {
		UserAccount account=new UserAccount();
		account.setType((byte)6);
		return account;
	}
	
	/**获取用户信息*/
	@Override
	protected User fetchUserInfo(String accessToken, String openId) {
		UserInfo userInfo = QQAPI.getUserInfo(accessToken,openId);
		if(userInfo!=null){
			User user=new User();
			user.setName(userInfo.getNickname());
			// Only gender "1" maps to 1; any other value, null included, gives 0.
			user.setSex("1".equals(userInfo.getGender())?(byte)1:(byte)0);
			user.setProvince(userInfo.getProvince());
			user.setCity(userInfo.getCity());
			user.setHeadimg(userInfo.getFigureurl_2());
			return user;
		}
		// Null when the profile call produced no UserInfo.
		return null;
	}
}
