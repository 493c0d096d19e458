/*
 * Stores and reads the devices attached to an interval, and also looks up cameras and agencies
 * from two other data sources. Device writes run on a Connection from the caller and close only
 * their statement, leaving transaction control to the caller; their SQL comes from the
 * "intervalConfigureService" configuration. The device query works like the interval query: a
 * builder appends conditions and an ORDER BY, a feeder binds the builder's text placeholders in
 * the same order, and a converter maps each row. The camera and agency lookups use inline SQL on
 * the "basicFactory" and "violationConnFactory" services.
 */
package com.belterex.Interval.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.CloseUtils;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.po.DimIntervalDevice;
import com.belterex.Interval.vo.DimIntervalDeviceDetailed;
import com.belterex.Interval.vo.DimIntervalVo;
import com.belterex.domain.DimLicenseCamera;
import com.belterex.domain.DimViolationAgency;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DimIntervalDeviceDao {

	/**
	 * 批量添加打标区间设备信息
	 * 
	 * @param connection
	 * @param dimIntervalDeviceList
	 */
	public void insertIntervalDevice(Connection connection,
			List<DimIntervalDevice> dimIntervalDeviceList) {
		String sql = ((ConfigureService) ServiceUtil
				.getService("intervalConfigureService"))
				.getConfig("interval.insertIntervalDevice");
		PreparedStatement sta = null;
		try {
			sta = connection.prepareStatement(sql);
			// One statement is reused for the whole list. Each pass overwrites the three
			// parameters and adds them as a batch entry, and the batch is sent once after the
			// loop. A null list throws NullPointerException here, and the statement is still
			// closed in finally.
			for (DimIntervalDevice dimIntervalDevice : dimIntervalDeviceList) {
				// The placeholders are interval id, start mark and device id, in that order.
				sta.setInt(1, dimIntervalDevice.getIntervalId());
				sta.setInt(2, dimIntervalDevice.getStartMark());
				sta.setString(3, dimIntervalDevice.getDeviceId());
				sta.addBatch();
			}
			sta.executeBatch();
		} catch (SQLException e) {
			throw new ServiceException(e,
					"DimIntervalDeviceDao.insertIntervalDevice error");
		} finally {
			CloseUtils.close(sta);
		}
	}

	/**
	 * 根据intervalId删除打标区间设备信息
	 * 
	 * @param connection
	 * @param intervalId
	 */
	public void deleteIntervalDeviceByIntervalId(Connection connection,
			Integer intervalId) {
		String sql = ((ConfigureService) ServiceUtil
				.getService("intervalConfigureService"))
				.getConfig("interval.deleteIntervalDeviceByIntervalId");
		PreparedStatement sta = null;
		try {
			sta = connection.prepareStatement(sql);
			// A null intervalId throws NullPointerException when it is unboxed.
			sta.setInt(1, intervalId);
			sta.executeUpdate();
		} catch (SQLException e) {
			throw new ServiceException(e,
					"DimIntervalDeviceDao.deleteIntervalDeviceByIntervalId error");
		} finally {
			CloseUtils.close(sta);
		}
	}

	/**
	 * 根据IntervalId查询打标设备信息
	 * 
	 * @param dimInterval
	 * @return
	 */
	public List<DimIntervalDeviceDetailed> selectIntervalDeviceByIntervalId(
			DimIntervalVo dimInterval) {
		try {
			String sql = ((ConfigureService) ServiceUtil
					.getService("intervalConfigureService"))
					.getConfig("interval.selectIntervalDeviceByIntervalId");
			sql = buildDimIntervalParams(sql, dimInterval);
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
					.getService("intervalConnectionFactory");
			final JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			return jdbcTemplate
					.getList(sql, buildDimIntervalFeeder(dimInterval), deviceDetailed_converter);
		} catch (SQLException e) {
			throw new ServiceException(e,
					"DimIntervalDeviceDao.selectIntervalDeviceByIntervalId error!");
		}
	}

	/**
	 * 拼查询条件sql
	 * 
	 * @param sql
	 * @param dimInterval
	 * @return
	 */
	private String buildDimIntervalParams(String sql, DimIntervalVo dimInterval) {
		// Unlike the interval builder, this one adds no WHERE, so each condition starts with AND.
		StringBuffer sb = new StringBuffer(sql);

		if (dimInterval.getIntervalId() != null) {
			sb.append(" AND I.INTERVAL_ID = ");
			sb.append(dimInterval.getIntervalId());
		}
		// 文本条件使用绑定参数
		if (StringUtils.isNotBlank(dimInterval.getStartAddress())) {
			sb.append(" AND I.START_ADDRESS LIKE ?");
		}
		if (StringUtils.isNotBlank(dimInterval.getEndAddress())) {
			sb.append(" AND I.END_ADDRESS LIKE ?");
		}
		if (dimInterval.getIntervalGroupId() != null) {
			sb.append(" AND I.INTERVAL_GROUP_ID = ");
			sb.append(dimInterval.getIntervalGroupId());
		}

		// The ORDER BY comes after every condition, so the configured query must not carry its own
		// ordering. Rows come back sorted by interval, then device entry, then start mark.
		sb.append(" ORDER BY ID.INTERVAL_ID, ID.INTERVAL_DEVICE_ID, ID.START_MARK ");

		return sb.toString();
	}

	private JdbcTemplate.ParameterFeeder buildDimIntervalFeeder(final DimIntervalVo dimInterval) {
		return new JdbcTemplate.ParameterFeeder() {
			public void setParameter(PreparedStatement pst) throws SQLException {
				// Binding must follow the builder: start address first, then end address, each
				// wrapped in % and bound only when it is not blank.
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
	private final JdbcTemplate.Converter<DimIntervalDeviceDetailed, SQLException> deviceDetailed_converter = new JdbcTemplate.Converter<DimIntervalDeviceDetailed, SQLException>() {
		@Override
		public DimIntervalDeviceDetailed convert(ResultSet rs)
				throws SQLException {
			DimIntervalDeviceDetailed deviceDetailed = new DimIntervalDeviceDetailed();
			// A NULL integer column maps to 0, because that is what JDBC getInt returns for it.
			deviceDetailed.setIntervalDeviceId(rs.getInt("INTERVAL_DEVICE_ID"));
			deviceDetailed.setIntervalId(rs.getInt("INTERVAL_ID"));
			deviceDetailed.setStartMark(rs.getInt("START_MARK"));
			deviceDetailed.setDeviceId(rs.getString("DEVICE_ID"));
			return deviceDetailed;
		}
	};
	
	public List<DimLicenseCamera> getLicenseCamera() {
		ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
				.getService("basicFactory");
		final JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
		// The query reads every camera row with no filter and has no placeholders, so no feeder is
		// passed.
		String sql = "select c.lp_camera_number,c.INSTALLATION_POSITION,c.DIRECTION,AGENCY_ID from  dim_license_camera c";
		try {
			return jdbcTemplate.getList(sql, null,

			new JdbcTemplate.Converter<DimLicenseCamera, SQLException>() {

				@Override
				public DimLicenseCamera convert(ResultSet rs)
						throws SQLException {
					DimLicenseCamera camera = new DimLicenseCamera();
					camera.setLpCameraNumber(rs.getString("LP_CAMERA_NUMBER"));
					camera.setInstallationPosition(rs
							.getString("INSTALLATION_POSITION"));
					camera.setDirection(rs.getString("DIRECTION"));
					camera.setAgencyId(rs.getString("AGENCY_ID"));
					return camera;
				}

			});
		} catch (SQLException e) {
			throw new ServiceException(e, "getLicenseCamera error!");
		}
	}

	public List<DimViolationAgency> getViolationAgency() {
		ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
				.getService("violationConnFactory");
		final JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
		// Every agency row is read, with only its id and name mapped.
		String sql = "select c.agency_id,c.agency_name from Dim_Violation_Agency c";
		try {
			return jdbcTemplate.getList(sql, null,

			new JdbcTemplate.Converter<DimViolationAgency, SQLException>() {

				@Override
				public DimViolationAgency convert(ResultSet rs)
						throws SQLException {
					DimViolationAgency agency = new DimViolationAgency();
					agency.setAgencyId(rs.getString("AGENCY_ID"));
					agency.setAgencyName(rs.getString("AGENCY_NAME"));
					return agency;
				}

			});
		} catch (SQLException e) {
			throw new ServiceException(e, "getViolationAgency error!");
		}
	}
}
