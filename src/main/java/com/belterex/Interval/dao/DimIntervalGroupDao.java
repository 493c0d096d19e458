/*
 * Manages interval group rows: single inserts and updates, a bulk delete by a list of ids, and a
 * filtered query. The insert, the update and the query each run on their own JdbcTemplate built
 * from the "intervalConnectionFactory" service, while the delete uses a Connection that the caller
 * supplies and owns. SQL text comes from the "intervalConfigureService" configuration, and the
 * query and the delete append their own conditions to it. A builder and a feeder work together on
 * the optional name filter, and one converter maps each row to a DimIntervalGroup.
 */
package com.belterex.Interval.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.CloseUtils;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.po.DimIntervalGroup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DimIntervalGroupDao {

	/**
	 * 添加一个打标区间组信息
	 * 
	 * @param dimIntervalGroup
	 */
	public void insterIntervalGroup(final DimIntervalGroup dimIntervalGroup) {
		try {
			String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService")).getConfig("interval.insterIntervalGroup");
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
			final JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			// Only the group name is bound, so the configured insert takes one placeholder, and no
			// group id is supplied from this object.
			jdbcTemplate.execute(sql,new JdbcTemplate.ParameterFeeder() {
				public void setParameter(PreparedStatement pst) throws SQLException {
					pst.setString(1, dimIntervalGroup.getGroupName());
				}
			});
		} catch (SQLException e) {
			throw new ServiceException(e, "DimIntervalGroupDao.insterIntervalGroup error!");
		}
	}

	/**
	 * 修改一个打标区间组信息
	 * 
	 * @param dimIntervalGroup
	 */
	public void updateIntervalGroup(final DimIntervalGroup dimIntervalGroup) {
		try {
			String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService")).getConfig("interval.updateIntervalGroup");
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
			final JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			jdbcTemplate.execute(sql,new JdbcTemplate.ParameterFeeder() {
				public void setParameter(PreparedStatement pst) throws SQLException {
					// The name is bound first and the id second, so the configured update must
					// list its placeholders in that order.
					pst.setString(1, dimIntervalGroup.getGroupName());
					pst.setInt(2, dimIntervalGroup.getIntervalGroupId());
				}
			});
		} catch (SQLException e) {
			throw new ServiceException(e, "DimIntervalGroupDao.updateIntervalGroup error!");
		}
	}

	/**
	 * 删除打标区间组信息
	 * 
	 * @param connection
	 * @param intervalGroupId
	 */
	public void deleteIntervalGroupList(Connection connection,
			List<Integer> intervalGroupId) {
		StringBuffer sql = new StringBuffer(((ConfigureService) ServiceUtil
				.getService("intervalConfigureService"))
				.getConfig("interval.deleteIntervalGroup"));

		// A null or empty list throws ServiceException before any statement is prepared. The ids
		// are joined into the text, so [2, 4] gives " WHERE INTERVAL_GROUP_ID IN (2,4)".
		if (intervalGroupId != null && intervalGroupId.size() > 0) {
			sql.append(" WHERE INTERVAL_GROUP_ID IN (");
			sql.append(StringUtils.join(intervalGroupId, ","));
			sql.append(")");
		} else {
			throw new ServiceException("intervalGroupId is null");
		}

		PreparedStatement sta = null;
		try {
			sta = connection.prepareStatement(sql.toString());
			// The delete runs on the caller's connection, and only the statement is closed
			// afterwards.
			sta.executeUpdate();
		} catch (SQLException e) {
			throw new ServiceException(e,
					"DimIntervalGroupDao.deleteIntervalGroup error");
		} finally {
			CloseUtils.close(sta);
		}
	}

	/**
	 * 根据参数查询打标区间组信息
	 * 
	 * @param dimIntervalGroup
	 * @return
	 */
	public List<DimIntervalGroup> selectIntervalGroup(DimIntervalGroup dimIntervalGroup) {
		try {
			String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService")).getConfig("interval.selectIntervalGroup");
			// The configured query must not have a WHERE clause of its own, because the builder
			// adds one.
			sql = buildDimIntervalGroupParams(sql, dimIntervalGroup);
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
			final JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			return jdbcTemplate.getList(sql, buildDimIntervalGroupFeeder(dimIntervalGroup), dimIntervalGroup_converter);
		} catch (SQLException e) {
			throw new ServiceException(e, "DimIntervalGroupDao.selectIntervalGroup error!");
		}
	}

	/**
	 * 拼区间组信息查询sql
	 * 
	 * @param sql
	 * @param dimIntervalGroup
	 * @return
	 */
	private String buildDimIntervalGroupParams(String sql,
			DimIntervalGroup dimIntervalGroup) {
		StringBuffer sb = new StringBuffer(sql);
		// "1 = 1" lets each optional condition begin with AND.
		sb.append(" WHERE 1 = 1");

		// The id is written into the SQL as a number, while the name adds a ? placeholder.
		if (dimIntervalGroup.getIntervalGroupId() != null) {
			sb.append(" AND INTERVAL_GROUP_ID = ");
			sb.append(dimIntervalGroup.getIntervalGroupId());
		}
		// 文本条件使用绑定参数
		if (StringUtils.isNotBlank(dimIntervalGroup.getGroupName())) {
			sb.append(" AND GROUP_NAME LIKE ?");
		}
		return sb.toString();
	}

	private JdbcTemplate.ParameterFeeder buildDimIntervalGroupFeeder(final DimIntervalGroup dimIntervalGroup) {
		return new JdbcTemplate.ParameterFeeder() {
			public void setParameter(PreparedStatement pst) throws SQLException {
				if (StringUtils.isNotBlank(dimIntervalGroup.getGroupName())) {
					// The name is the only placeholder, so when it is present it is always at
					// index 1. The blank test must match the builder's test, or the number of
					// placeholders and bound values will differ. The % on each side makes LIKE
					// match the name anywhere.
					pst.setString(1, "%" + dimIntervalGroup.getGroupName() + "%");
				}
			}
		};
	}

	/**
	 * 结果集转对象
	 */
	private final JdbcTemplate.Converter<DimIntervalGroup, SQLException> dimIntervalGroup_converter = new JdbcTemplate.Converter<DimIntervalGroup, SQLException>() {
		@Override
		public DimIntervalGroup convert(ResultSet rs) throws SQLException {
			DimIntervalGroup dimIntervalGroup = new DimIntervalGroup();
			// A NULL group id column reads as 0.
			dimIntervalGroup.setIntervalGroupId(rs.getInt("INTERVAL_GROUP_ID"));
			dimIntervalGroup.setGroupName(rs.getString("GROUP_NAME"));
			return dimIntervalGroup;
		}
	};
}
