/*
 * Finds the logged-in member through the Shiro subject, caches members in the shared memory cache
 * and counts failed logins per username. Spring injects the service into a static field, so the
 * static lookups work only after this component has been created.
 */
package com.belvalio.common.utils;

import com.belvalio.system.entity.User;
import com.belvalio.system.service.UserServiceFacade;

import org.apache.shiro.SecurityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 当前用户工具
 */
@Component
public class UserUtils {

	public static final String USER_CACHE = "user#";
	public static final String LOGIN_FAIL_CACHE = "loginFail#";

	private static UserServiceFacade userService;

	@Autowired
	public void setUserService(UserServiceFacade userService) {
		UserUtils.userService = userService;
	}

	/**登录或记住的用户，没有时返回null*/
	public static User getUser() {
		// The principal is the Long member id set by SystemRealm. A visitor who is neither logged
		// in nor remembered has none.
		Long id = (Long) SecurityUtils.getSubject().getPrincipal();
		if (id == null) return null;
		User user = (User) CacheUtils.getSessCache().get(USER_CACHE + id);
		if (user == null) {
			user = userService.get(id);
			// Only members that are found get cached, so an unknown id reaches the service on
			// every call.
			if (user != null) CacheUtils.getSessCache().put(USER_CACHE + id, user);
		}
		return user;
	}

	public static void removeUser(Long id) {
		CacheUtils.getSessCache().evict(USER_CACHE + id);
	}

	public static boolean isRemembered() {
		return SecurityUtils.getSubject().isRemembered();
	}

	/**登录失败计数，isFail时加一；达到3次需要验证码*/
	public static boolean isValidateLoginCode(String username, boolean isFail) {
		String key = LOGIN_FAIL_CACHE + username;
		Integer count = (Integer) CacheUtils.getSessCache().getOrDefault(key, 0);
		if (isFail) CacheUtils.getSessCache().put(key, ++count);
		// For example, after two failures the stored count is 2. A read returns false, while a
		// failing call stores 3 and returns true.
		return count >= 3;
	}
}
