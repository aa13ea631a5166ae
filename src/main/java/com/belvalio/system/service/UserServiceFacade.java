/*
 * Reads and writes members and their login accounts with plain SQL on a JdbcTemplate; the users
 * and accounts tables are joined on accounts.user_id. Registration creates the member row first
 * when the account has none, then inserts the account row. Profile changes update users and, when
 * the email changes, rename the matching email account. Passwords pass through
 * Globals.entryptPassword before they are stored.
 */
package com.belvalio.system.service;

import com.belvalio.common.config.Globals;
import com.belvalio.common.persistence.incrementer.IdGen;
import com.belvalio.common.utils.UserUtils;
import com.belvalio.system.entity.User;
import com.belvalio.system.entity.UserAccount;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 会员与账户服务
 */
@Service
public class UserServiceFacade {

	private static final String USER_BY_ACCOUNT = "select u.* from users u join accounts a on a.user_id = u.id where a.id = ?";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private User findOne(String sql, Object arg) {
		List<User> users = jdbcTemplate.query(sql, new BeanPropertyRowMapper<User>(User.class), arg);
		// BeanPropertyRowMapper fills User properties from columns of matching name, with
		// snake_case columns mapped to camelCase. The first row is returned, or null when no row
		// matches.
		return users.isEmpty() ? null : users.get(0);
	}

	/**没有该账户时返回-1，否则返回账户数*/
	public int checkAccountByRegister(String email) {
		int count = jdbcTemplate.queryForObject("select count(*) from accounts where id = ?", Integer.class, email);
		// Example: no row with this id gives -1 and one row gives 1, so the result is never 0.
		return count == 0 ? -1 : count;
	}

	/**属于其他会员的同名账户数*/
	public int checkUserAccount(UserAccount account) {
		return jdbcTemplate.queryForObject("select count(*) from accounts where id = ? and user_id <> ?",
				Integer.class, account.getId(), account.getUserId());
	}

	/**保存账户；还没有会员时先按账户资料创建会员*/
	public void registerByAccount(UserAccount account) {
		// A null userId means no member exists yet, so account.getUser() must be set to supply the
		// profile.
		if (account.getUserId() == null) {
			User user = account.getUser();
			String no = IdGen.stringKey();
			jdbcTemplate.update("insert into users (no, name, email, password, sex, province, city, headimg) values (?, ?, ?, ?, ?, ?, ?, ?)",
					no, user.getName(), user.getEmail(), user.getPassword() == null ? null : Globals.entryptPassword(user.getPassword()),
					user.getSex(), user.getProvince(), user.getCity(), user.getHeadimg());
			// The insert does not return the new id, so the freshly generated no is used to read
			// it back.
			account.setUserId(jdbcTemplate.queryForObject("select id from users where no = ?", Long.class, no));
		}
		// A null type is stored as 0 by coalesce.
		jdbcTemplate.update("insert into accounts (id, type, user_id) values (?, coalesce(?, 0), ?)",
				account.getId(), account.getType(), account.getUserId());
	}

	public User findUserByAccount(String id) {
		return findOne(USER_BY_ACCOUNT, id);
	}

	public User get(Long id) {
		return findOne("select * from users where id = ?", id);
	}

	public User findForgetPasswordMember(String email) {
		return findUserByAccount(email);
	}

	/**更新资料；邮箱变更时邮箱账户随之变更*/
	public void userUpdate(User user) {
		// The old email must be read before the update below overwrites it, because it is the key
		// of the account to rename.
		String oldEmail = get(user.getId()).getEmail();
		jdbcTemplate.update("update users set name = ?, email = ?, sex = ?, province = ?, city = ? where id = ?",
				user.getName(), user.getEmail(), user.getSex(), user.getProvince(), user.getCity(), user.getId());
		// Only an account whose id is the old email and that belongs to this user is renamed; if
		// there is none, or the email is unchanged, no row changes.
		jdbcTemplate.update("update accounts set id = ? where id = ? and user_id = ?", user.getEmail(), oldEmail, user.getId());
	}

	public void updateHeadimg(User user) {
		jdbcTemplate.update("update users set headimg = ? where id = ?", user.getHeadimg(), user.getId());
	}

	public void memberForgetPassword(User user) {
		jdbcTemplate.update("update users set secret_key = ?, expires_date = ? where id = ?",
				user.getSecretKey(), user.getExpiresDate(), user.getId());
	}

	/**保存新密码并清除找回密码的密钥*/
	public void memberUpdatePassword(User user) {
		// Clearing secret_key and expires_date ends the reset link stored by memberForgetPassword.
		jdbcTemplate.update("update users set password = ?, secret_key = null, expires_date = null where id = ?",
				Globals.entryptPassword(user.getPassword()), user.getId());
		UserUtils.removeUser(user.getId());
	}
}
