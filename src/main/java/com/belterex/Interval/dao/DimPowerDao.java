/*
 * Reads and writes the rows that link accounts to power types, with every SQL text looked up by
 * key from the intervalConfigureService configuration. insterAccountPowerMore,
 * deleteAllAccountPower and deleteAccountPowerByPowerType run on a Connection the caller passes
 * and close only their own statement, so commit and rollback stay with the caller.
 * deleteAccountPowerMore, selectAccountPower and getAccountPrivilege instead build a JdbcTemplate
 * over the intervalConnectionFactory service. Each SQLException is rethrown as ServiceException
 * with a short label; that exception must be unchecked, since these methods throw it without
 * declaring it.
 */
package com.belterex.Interval.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.CloseUtils;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.po.DimPower;
import com.belterex.Interval.po.Power;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DimPowerDao {

	/**
	 * 账户关联的功能权限批量插入
	 * 
	 * @param connection
	 * @param dimPowerList
	 */
	@SuppressWarnings("static-access")
	public void insterAccountPowerMore(Connection connection, List<DimPower> dimPowerList) {
		// The configured insert must take two placeholders, account id first and power type
		// second, matching the binding below.
		String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService"))
				.getConfig("interval.insterAccountPowerMore");
		PreparedStatement sta = null;
		try {
			sta = connection.prepareStatement(sql);
			// Each entry runs its own executeUpdate rather than joining a batch, so if one fails,
			// the rows already written stay on the caller's connection until the caller rolls
			// back; an empty list runs nothing.
			for (DimPower dimPower : dimPowerList) {
				sta.setString(1, dimPower.getAccountId());
				sta.setInt(2, dimPower.getPowerType());

				sta.executeUpdate();
			}
		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "DimPowerDao.insterAccountPowerMore error" });
		} finally {
			// Only the statement is closed; the connection stays open so the caller can commit and
			// reuse it.
			CloseUtils.close(sta);
		}

	}

	/**
	 * 清空关联权限
	 * 
	 * @param connection
	 */
	public void deleteAllAccountPower(Connection connection) {
		// The configured statement takes no parameters and is run exactly as configured.
		String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService"))
				.getConfig("interval.deleteAllAccountPower");
		PreparedStatement sta = null;
		try {
			sta = connection.prepareStatement(sql);

			sta.executeUpdate();

		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "DimPowerDao.deleteAllAccountPower error" });
		} finally {
			CloseUtils.close(sta);
		}

	}

	public void deleteAccountPowerByPowerType(Connection connection, final Integer powerType) {
		// Reuses the delete-all text and appends its own WHERE clause, so that configured text
		// must not already contain one; a powerType of 3 gives the configured text followed by
		// WHERE POWER_TYPE = 3, and a null powerType is concatenated as the word null.
		String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService"))
				.getConfig("interval.deleteAllAccountPower");
		sql += " WHERE POWER_TYPE = " + powerType;
		PreparedStatement sta = null;
		try {
			sta = connection.prepareStatement(sql);

			sta.executeUpdate();

		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "DimPowerDao.deleteAccountPowerByPowerType error" });
		} finally {
			CloseUtils.close(sta);
		}

	}

	/**
	 * Runs one separate JdbcTemplate call per entry and binds only the entry's auditor id; account
	 * id and power type on the entries are not read.
	 */
	public void deleteAccountPowerMore(final List<DimPower> dimPowerList) {
		try {
			String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService"))
					.getConfig("interval.deleteAccountPowerMore");
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			for (final DimPower dimPower : dimPowerList) {
				jdbcTemplate.execute(sql, new JdbcTemplate.ParameterFeeder() {
					public void setParameter(PreparedStatement pst) throws SQLException {
						pst.setInt(1, dimPower.getAuditorId());
					}
				});
			}
		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "DimPowerDao.deleteAccountPowerMore error!" });
		}

	}

	/**
	 * Returns every row the configured query yields, each mapped through dimPower_converter.
	 */
	public List<DimPower> selectAccountPower() {
		try {
			String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService"))
					.getConfig("interval.selectAccountPower");
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			return jdbcTemplate.getList(sql, dimPower_converter);

		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "DimPowerDao.selectAccountPower error!" });
		}
	}

	/**
	 * Maps one row to a DimPower; the feeding query must return AUDITOR_ID, ACCOUNT_ID and
	 * POWER_TYPE, and under JDBC getInt a SQL NULL in either numeric column becomes 0.
	 */
	private final JdbcTemplate.Converter<DimPower, SQLException> dimPower_converter = new JdbcTemplate.Converter<DimPower, SQLException>() {

		public DimPower convert(ResultSet rs) throws SQLException {
			DimPower dimPower = new DimPower();
			dimPower.setAuditorId(rs.getInt("AUDITOR_ID"));
			dimPower.setAccountId(rs.getString("ACCOUNT_ID"));
			dimPower.setPowerType(rs.getInt("POWER_TYPE"));
			return dimPower;
		}

	};
	
	/**
	 * Narrows the configured power query by whichever of powerType and accountId is given; because
	 * the terms are appended with a leading and, the configured text must already end in a WHERE
	 * condition.
	 */
	@SuppressWarnings("all")
	public List<Power> getAccountPrivilege(final Integer powerType,final String accountId){
		List<Power> retList = null;
		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			
			StringBuffer sql = new StringBuffer(((ConfigureService) ServiceUtil.getService("intervalConfigureService"))
					.getConfig("interval.getPower"));
			
			// The appends here and the binding in setParameter must test the same conditions in
			// the same order so placeholder numbers line up; with powerType 2 and accountId A1
			// both terms are added and 2 goes to index 1, A1 to index 2, while with only A1 given
			// it goes to index 1.
			if(powerType != null){
				sql.append(" and  POWER_TYPE=?");
			}
			// An empty string counts as absent just like null, because StringUtils.isNotEmpty is
			// false for both.
			if(StringUtils.isNotEmpty(accountId)){
				sql.append(" and  ACCOUNT_ID=?");
			}
			retList = jdbcTemplate.getList(sql.toString(), new JdbcTemplate.ParameterFeeder() {
				@Override
				public void setParameter(PreparedStatement pst) throws SQLException {
					// placeholders are only present for the conditions that were appended
					int index = 1;
					if(powerType != null){
						pst.setInt(index++, powerType);
					}
					if(StringUtils.isNotEmpty(accountId)){
						pst.setString(index, accountId);
					}
				}
			}, new JdbcTemplate.Converter<Power, SQLException>(){
				@Override
				public Power convert(ResultSet rs) throws SQLException {
					// Only account id and power type are filled; POWER_TYPE is read as a short
					// here, whereas dimPower_converter reads it as an int.
					Power po =  new Power();
					po.setAccountId(rs.getString("ACCOUNT_ID"));
					po.setPowerType(rs.getShort("POWER_TYPE"));
					return po;
				}
				
			});
			
		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "getAccountPrivilege error!" });
		}
		return retList;
	}
}
