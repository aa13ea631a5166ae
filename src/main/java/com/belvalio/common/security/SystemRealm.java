/*
 * Shiro realm that turns a login token into a principal, which is the member id. Password tokens
 * are checked here against the stored salted hash, so Shiro's credentials matcher is set to accept
 * anything. TrustedToken instances skip the password check and log in the id they carry.
 */
package com.belvalio.common.security;

import com.belvalio.common.config.Globals;
import com.belvalio.system.entity.User;
import com.belvalio.system.service.UserServiceFacade;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authc.credential.AllowAllCredentialsMatcher;
import org.apache.shiro.realm.AuthenticatingRealm;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 会员认证：账户名（邮箱）与密码；第三方登录使用服务端生成的TrustedToken
 */
public class SystemRealm extends AuthenticatingRealm {

	@Autowired
	private UserServiceFacade userService;

	public SystemRealm() {
		// The comparison happens inside doGetAuthenticationInfo, which throws on a mismatch.
		// Shiro's own matcher must therefore accept whatever info comes back.
		setCredentialsMatcher(new AllowAllCredentialsMatcher());
	}

	@Override
	protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authcToken) throws AuthenticationException {
		// This check must run before the cast below, because TrustedToken is itself a
		// UsernamePasswordToken with no username or password.
		if (authcToken instanceof TrustedToken) {
			return new SimpleAuthenticationInfo(((TrustedToken) authcToken).userId, null, getName());
		}
		UsernamePasswordToken token = (UsernamePasswordToken) authcToken;
		User user = userService.findUserByAccount(token.getUsername());
		// An unknown account, a member with no stored password, a missing token password and a
		// wrong password all fail with the same exception.
		if (user == null || user.getPassword() == null || token.getPassword() == null
				|| !Globals.validatePassword(new String(token.getPassword()), user.getPassword())) {
			throw new IncorrectCredentialsException();
		}
		// The principal is the Long member id, which UserUtils.getUser later reads back.
		return new SimpleAuthenticationInfo(user.getId(), token.getPassword(), getName());
	}

	/**服务端确认身份后登录用的令牌，不从请求参数构造*/
	public static class TrustedToken extends UsernamePasswordToken {

		private static final long serialVersionUID = 1L;

		/**
		 * Principal for this login. The inherited username and password stay unset.
		 */
		private final Long userId;

		public TrustedToken(Long userId) {
			this.userId = userId;
		}
	}
}
