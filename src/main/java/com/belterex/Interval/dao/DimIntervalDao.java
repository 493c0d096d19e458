/*
 * Reads and writes interval rows, taking each SQL text from the "intervalConfigureService"
 * configuration under an "interval.*" key. Writes run on a Connection the caller passes in, so the
 * caller owns the transaction, the commit and the closing, and each write closes only its own
 * statement. Reads and the id lookup get connections from the "intervalConnectionFactory" service
 * through a new JdbcTemplate. The filtered read pairs a WHERE builder with a parameter feeder, and
 * both reads share one converter that maps each row to a DimIntervalVo.
 */
package com.belterex.Interval.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.CloseUtils;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.vo.DimIntervalVo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DimIntervalDao {

	/**
	 * 获得打标区间表Id最新ID
	 * 
	 * @return
	 */
	public int selectIntervalId() {
		try {
			// The configured query runs on a fresh JdbcTemplate and its single integer result is
			// returned; any SQLException is rethrown wrapped in a ServiceException.
			String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService")).getConfig("interval.selectIntervalId");
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
			final JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			return jdbcTemplate.getInt(sql);
		} catch (SQLException e) {
			throw new ServiceException(e, "DimPowerDao.selectIntervalId error!");
		}
	}

	/**
	 * 添加一条打标区间信息
	 * 
	 * @param connection
	 * @param dimInterval
	 */
	public void insterInterval(Connection connection, DimIntervalVo dimInterval) {
		// The configured insert must take six placeholders in this order: id, group id, start
		// address, end address, length, upper limit.
		String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService")).getConfig("interval.insterInterval");
		PreparedStatement sta = null;
		try {
			sta = connection.prepareStatement(sql);
			// The id comes from the value object, so it must be set before this call.
			sta.setInt(1, dimInterval.getIntervalId());
			sta.setInt(2, dimInterval.getIntervalGroupId());
			sta.setString(3, dimInterval.getStartAddress());
			sta.setString(4, dimInterval.getEndAddress());
			sta.setDouble(5, dimInterval.getLength());
			sta.setInt(6, dimInterval.getUpperLimit());
			sta.executeUpdate();
		} catch (SQLException e) {
			throw new ServiceException(e, "DimIntervalDao.insterInterval error");
		} finally {
			// Only the statement is closed here, so the connection stays open for later work in
			// the caller's transaction.
			CloseUtils.close(sta);
		}
	}
	
	/**
	 * 更新一条打标区间信息
	 * 
	 * @param connection
	 * @param dimInterval
	 */
	public void updateInterval(Connection connection, DimIntervalVo dimInterval) {
		String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService")).getConfig("interval.updateInterval");
		PreparedStatement sta = null;
		try {
			sta = connection.prepareStatement(sql);
			// The configured update must take the five data fields first, in the insert's order
			// but without the id, and the id last at index 6.
			sta.setInt(1, dimInterval.getIntervalGroupId());
			sta.setString(2, dimInterval.getStartAddress());
			sta.setString(3, dimInterval.getEndAddress());
			sta.setDouble(4, dimInterval.getLength());
			sta.setInt(5, dimInterval.getUpperLimit());
			sta.setInt(6, dimInterval.getIntervalId());
			sta.executeUpdate();
		} catch (SQLException e) {
			throw new ServiceException(e, "DimIntervalDao.updateInterval error");
		} finally {
			CloseUtils.close(sta);
		}
	}
	

	/**
	 * 删除打标区间表信息
	 * 
	 * @param connection
	 * @param intervalId
	 */
	public void deleteInterval(Connection connection, Integer intervalId) {
		String sql = ((ConfigureService) ServiceUtil
				.getService("intervalConfigureService"))
				.getConfig("interval.deleteInterval");
		PreparedStatement sta = null;
		try {
			sta = connection.prepareStatement(sql);
			// setInt unboxes intervalId, so a null id throws NullPointerException before any SQL
			// runs.
			sta.setInt(1, intervalId);
			sta.executeUpdate();
		} catch (SQLException e) {
			throw new ServiceException(e, "DimIntervalDao.deleteInterval error");
		} finally {
			CloseUtils.close(sta);
		}
	}

	/**
	 * 根据参数查询打标区间信息
	 * 
	 * @param dimInterval
	 * @return
	 */
	public List<DimIntervalVo> selectInterval(DimIntervalVo dimInterval) {
		try {
			String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService")).getConfig("interval.selectInterval");
			// The configured query must not have a WHERE clause of its own, because the builder
			// appends one.
			sql = buildDimIntervalParams(sql, dimInterval);
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
			final JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			// The feeder binds exactly the placeholders the builder added, in the same order, so
			// the two must be changed together.
			return jdbcTemplate.getList(sql, buildDimIntervalFeeder(dimInterval), dimInterval_converter);
		} catch (SQLException e) {
			throw new ServiceException(e, "DimIntervalDao.selectInterval error!");
		}
	}

	/**
	 * 根据组Id列表查询区间信息
	 * 
	 * @param intervalGroupId
	 * @return
	 */
	public List<DimIntervalVo> selectIntervalByGroupIdList(
			List<Integer> intervalGroupId) {
		try {
			StringBuffer sql = new StringBuffer(((ConfigureService) ServiceUtil.getService("intervalConfigureService")).getConfig("interval.selectInterval"));
			// A null or empty list throws ServiceException before any connection is taken. For the
			// list [3, 7] the query gains " WHERE INTERVAL_GROUP_ID IN (3,7)".
			if (intervalGroupId != null && intervalGroupId.size() > 0) {
				sql.append(" WHERE INTERVAL_GROUP_ID IN (");
				sql.append(StringUtils.join(intervalGroupId, ","));
				sql.append(")");
			} else {
				throw new ServiceException("intervalGroupId is null");
			}
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
					.getService("intervalConnectionFactory");
			final JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			// No feeder is passed, because the ids are written into the SQL text.
			return jdbcTemplate.getList(sql.toString(), dimInterval_converter);
		} catch (SQLException e) {
			throw new ServiceException(e, "DimIntervalDao.selectIntervalByGroupIdList error!");
		}

	}

	/**
	 * 拼区间信息查询sql
	 * 
	 * @param sql
	 * @param dimInterval
	 * @return
	 */
	private String buildDimIntervalParams(String sql, DimIntervalVo dimInterval) {
		StringBuffer sb = new StringBuffer(sql);
		// The always-true "1 = 1" lets every optional condition start with AND, whether or not an
		// earlier condition was added.
		sb.append(" WHERE 1 = 1");

		// Numeric filters are written straight into the SQL, while the text filters below add ?
		// placeholders. With id 5 and a start address set, the result ends with " WHERE 1 = 1 AND
		// INTERVAL_ID = 5 AND START_ADDRESS LIKE ?".
		if (dimInterval.getIntervalId() != null) {
			sb.append(" AND INTERVAL_ID = ");
			sb.append(dimInterval.getIntervalId());
		}
		// 文本条件使用绑定参数
		if (StringUtils.isNotBlank(dimInterval.getStartAddress())) {
			sb.append(" AND START_ADDRESS LIKE ?");
		}
		if (StringUtils.isNotBlank(dimInterval.getEndAddress())) {
			sb.append(" AND END_ADDRESS LIKE ?");
		}
		if (dimInterval.getIntervalGroupId() != null) {
			sb.append(" AND INTERVAL_GROUP_ID = ");
			sb.append(dimInterval.getIntervalGroupId());
		}

		return sb.toString();
	}

	private JdbcTemplate.ParameterFeeder buildDimIntervalFeeder(final DimIntervalVo dimInterval) {
		return new JdbcTemplate.ParameterFeeder() {
			public void setParameter(PreparedStatement pst) throws SQLException {
				// index advances only when a value is bound. If only the end address is set, that
				// value goes to index 1. Each value is wrapped in % so that LIKE matches it
				// anywhere in the column, and each blank test must match the builder's test.
				int index = 1;
				if (StringUtils.isNotBlank(dimInterval.getStartAddress())) {
					pst.setString(index++, "%" + dimInterval.getStartAddress() + "%");
				}
				if (StringUtils.isNotBlank(dimInterval.getEndAddress())) {
					pst.setString(index++, "%" + dimInterval.getEndAddress() + "%");
				}
			}
		};
	}

	/**
	 * 结果集转对象
	 */
	private final JdbcTemplate.Converter<DimIntervalVo, SQLException> dimInterval_converter = new JdbcTemplate.Converter<DimIntervalVo, SQLException>() {
		@Override
		public DimIntervalVo convert(ResultSet rs) throws SQLException {
			// rs.getInt and getDouble return 0 for SQL NULL, so a null column comes back as 0, not
			// null.
			DimIntervalVo dimInterval = new DimIntervalVo();
			dimInterval.setIntervalId(rs.getInt("INTERVAL_ID"));
			dimInterval.setIntervalGroupId(rs.getInt("INTERVAL_GROUP_ID"));
			dimInterval.setStartAddress(rs.getString("START_ADDRESS"));
			dimInterval.setEndAddress(rs.getString("END_ADDRESS"));
			dimInterval.setLength(rs.getDouble("LENGTH"));
			dimInterval.setUpperLimit(rs.getInt("UPPER_LIMIT"));
			return dimInterval;
		}
	};

}
