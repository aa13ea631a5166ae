/*
 * Plugs Sina Weibo into OAuthLoginController: the authorize link, a token exchange whose uid
 * serves as openId, a new account of type 7 and the profile-to-User mapping all delegate to
 * SinaAPI.
 */
package com.belvalio.oauth2.web;

import com.belvalio.common.utils.Maps;
import com.belvalio.common.web.OAuthLoginController;
import com.belvalio.oauth2.api.SinaAPI;
import com.belvalio.oauth2.api.sina.entity.AccessToken;
import com.belvalio.oauth2.api.sina.entity.UserInfo;
import com.belvalio.system.entity.User;
import com.belvalio.system.entity.UserAccount;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 新浪微博登录
 */
@Controller("frontSinaOAuthController")
@RequestMapping(value = "${frontPath}/oauth/sina")
public class SinaOAuthController extends OAuthLoginController{
	
	/**得到授权登录的链接地址*/
	@Override
	protected String getAuthorizeURL(HttpServletRequest request) {
		return SinaAPI.getAuthorizeURL();
	}
	
	/**获取AccessToken*/
	@Override
	protected Map<String, Object> getAccessToken(HttpServletRequest request, String code, String state) {
		// Stays empty if SinaAPI returns no token, e.g. for a blank or already used state.
		Map<String, Object> params=Maps.newHashMap();
		AccessToken token = SinaAPI.oauth2AccessToken(code, state);
		if(token!=null){
			// The uid from the token fills openId directly, so no extra request is needed here.
			String openId=token.getUid();
			params.put("openId", openId);
			params.put("accessToken", token.getAccess_token());
		}
		return params;
	}
	
	/**得到一个全新的账户*/
	@Override
	protected UserAccount newUserAccount(Map<String, Object> params) {
		UserAccount account=new UserAccount();
		account.setType((byte)7);
		return account;
	}
	
	/**获取用户信息*/
	@Override
	protected User fetchUserInfo(String accessToken, String openId) {
		UserInfo userInfo = SinaAPI.getUserInfo(accessToken,openId);
		if(userInfo!=null){
			User user=new User();
			user.setName(userInfo.getScreen_name());
			// Gender "1" gives 1; any other value, null included, gives 0.
			user.setSex("1".equals(userInfo.getGender())?(byte)1:(byte)0);
			user.setProvince(userInfo.getProvince());
			user.setCity(userInfo.getCity());
			user.setHeadimg(userInfo.getProfile_image_url());
			return user;
		}
		// Null when SinaAPI.getUserInfo returned no UserInfo.
		return null;
	}
}
