/*
 * Looks up a system account's name through the connection factory registered as "basicFactory". It
 * builds a JdbcTemplate per call and binds the id as the only parameter. It maps each row to an
 * account holding just its name, returns the first row or null, and wraps SQL failures in
 * ServiceException.
 */
package com.belterex.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.domain.DimSysAccount;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads the system accounts through the "basicFactory" connection.
 */
public class CommonDao {

	/**
	 * The account with the given id, or null when there is none.
	 */
	public DimSysAccount getSysAccount(final String accountId) {
		// Fetched from the service registry on every call, so the factory must be registered
		// before the first lookup.
		ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("basicFactory");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
		// Only the name is selected, so every other field of the returned account stays unset.
		String sql = "select c.account_name from dim_sys_account c where c.account_id = ?";
		try {
			List<DimSysAccount> list = jdbcTemplate.getList(sql, new JdbcTemplate.ParameterFeeder() {
				@Override
				public void setParameter(PreparedStatement pst) throws SQLException {
					pst.setString(1, accountId);
				}
			}, new JdbcTemplate.Converter<DimSysAccount, SQLException>() {
				@Override
				public DimSysAccount convert(ResultSet rs) throws SQLException {
					DimSysAccount account = new DimSysAccount();
					account.setAccountName(rs.getString("ACCOUNT_NAME"));
					return account;
				}
			});
			// When several rows share the id, only the first one is kept.
			return list.isEmpty() ? null : list.get(0);
		} catch (SQLException e) {
			// The checked SQLException becomes the unchecked ServiceException, so callers need no
			// throws clause.
			throw new ServiceException(e, "getSysAccount error!");
		}
	}
}
