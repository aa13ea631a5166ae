/*
 * Maps the front site's root, index, about, member-locked and error-code paths to view names, each
 * path carrying the configured ${urlSuffix}. The bare front path redirects to the index page.
 */
package com.belvalio.system.front;

import com.belvalio.common.config.Globals;
import com.belvalio.common.utils.WebUtils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("${frontPath}")
public class FrontController {

	@Value("${web.view.index}")
	private String siteIndex;

	@RequestMapping("")
	public String def(){
		// Builds the redirect by joining the front path, "/index" and the front URL suffix from
		// Globals.
		return WebUtils.redirectTo(Globals.getFrontPath(),"/index",Globals.getFrontUrlSuffix());
	}
	

	@RequestMapping("index${urlSuffix}")
	public String index(){
		return "/front/Index";
	}

	@RequestMapping("unauthorized${urlSuffix}")
	public String unauthorized(){
		//返回401页面
		return "/error/401";
	}

	@RequestMapping("locked${urlSuffix}")
	public String locked(){
		return "/front/member/MemberLocked";
	}

	@RequestMapping("about${urlSuffix}")
	public String about(){
		return "/front/other/About";
	}

	/**
	 * Accepts any statistics/{page} request and answers with an empty body; the page value is not
	 * read.
	 */
	@ResponseBody
	@RequestMapping("/statistics/{page}")
	public void touch(@PathVariable String page){
	}
	
	@RequestMapping("500${urlSuffix}")
	public String _500(){
		return "/error/500";
	}

	@RequestMapping("404${urlSuffix}")
	public String _404(){
		return "/error/404";
	}

	@RequestMapping("403${urlSuffix}")
	public String _403(){
		return "/error/403";
	}

	@RequestMapping("401${urlSuffix}")
	public String _401(){
		return "/error/401";
	}
	@RequestMapping("400${urlSuffix}")
	public String _400(){
		return "/error/400";
	}
}
