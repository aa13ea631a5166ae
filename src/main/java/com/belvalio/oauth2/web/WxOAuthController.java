/*
 * Plugs WeChat into OAuthLoginController: the authorize link, a token exchange yielding openId,
 * unionId and access token, a new account of type 5 and the profile-to-User mapping all delegate
 * to WxAPI.
 */
package com.belvalio.oauth2.web;

import com.belvalio.common.utils.Maps;
import com.belvalio.common.web.OAuthLoginController;
import com.belvalio.oauth2.api.WxAPI;
import com.belvalio.oauth2.api.wx.entity.SnsToken;
import com.belvalio.oauth2.api.wx.entity.UserInfo;
import com.belvalio.system.entity.User;
import com.belvalio.system.entity.UserAccount;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 微信登录
 */
@Controller("frontWxOAuthController")
@RequestMapping(value = "${frontPath}/oauth/wx")
public class WxOAuthController extends OAuthLoginController{
	
	/**得到授权登录的链接地址*/
	@Override
	protected String getAuthorizeURL(HttpServletRequest request) {
		return WxAPI.getAuthorizeURL();
	}
	
	/**获取AccessToken*/
	@Override
	protected Map<String, Object> getAccessToken(HttpServletRequest request, String code, String state) {
		// Left empty when WxAPI returns null, as for a blank code or a reused state.
		Map<String, Object> params=Maps.newHashMap();
		SnsToken token = WxAPI.oauth2AccessToken(code, state);
		if(token!=null){
			String openId=token.getOpenid();
			String unionId=token.getUnionid();//可能为空
			params.put("openId", openId);
			params.put("unionId", unionId);//可能为空
			params.put("accessToken", token.getAccess_token());
		}
		return params;
	}
	
	/**得到一个全新的账户*/
	@Override
	protected UserAccount newUserAccount(Map<String, Object> token) {
		UserAccount userAccount=new UserAccount();
		// Type 5 is set on accounts created through this controller; the QQ and Sina controllers
		// set 6 and 7.
		userAccount.setType((byte)5);
		return userAccount;
	}

	/**获取用户信息*/
	@Override
	protected User fetchUserInfo(String accessToken, String openId) {
		UserInfo userInfo = WxAPI.authUserinfo(accessToken,openId);
		if(userInfo!=null){
			User user=new User();
			user.setName(userInfo.getNickname());
			// The null check guards toString; a sex of 1 gives 1, while 2 or null gives 0.
			user.setSex(userInfo.getSex()!=null && "1".equals(userInfo.getSex().toString())?(byte)1:(byte)0);
			user.setProvince(userInfo.getProvince());
			user.setCity(userInfo.getCity());
			user.setHeadimg(userInfo.getHeadimgurl());
			return user;
		}
		// Null when the profile call yielded no UserInfo.
		return null;
	}
	
}
