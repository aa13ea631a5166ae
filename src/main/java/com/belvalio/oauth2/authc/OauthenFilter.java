/*
 * Decides where an unauthenticated front-end request goes. Only a non-Ajax request detected as QQ
 * gets a QQ authorize link, which also caches a new state, and its returnUrl parameter is saved on
 * the response before the redirect to that link. Every path returns false.
 */
package com.belvalio.oauth2.authc;

import com.belvalio.common.security.filter.authc.AuthenticationFilter;
import com.belvalio.common.utils.StringUtil3;
import com.belvalio.common.utils.WebUtils;
import com.belvalio.oauth2.api.QQAPI;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * 前端身份认证过滤器
 */
public class OauthenFilter extends AuthenticationFilter {

	@Override
	protected boolean onAccessDenied(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String url=null;
		String returnUrl=WebUtils.getCleanParam(request,"returnUrl");
		//如果QQ登录，获取授权码URL
		if(WebUtils.isQQ(request) && !WebUtils.isAjax(request)) { 
			url=QQAPI.getAuthorizeURL();
			if(StringUtil3.isNotBlank(returnUrl)) {		
				WebUtils.savedRequestUrl(response, returnUrl);
			}
		}
		if(StringUtils.isNotBlank(url)) {	
			if(!WebUtils.isAjax(request)) {			
				WebUtils.issueRedirect(request, response, url);
			}
			return false;
		}
		return false;
	}

}
