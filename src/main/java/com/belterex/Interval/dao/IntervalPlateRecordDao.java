/*
 * Handles interval plate reads and violation records: it loads plate rows for a date key and
 * interval settings for a device, writes violation rows to a current table and a history table,
 * and deletes or updates plate rows by id. The read methods and delPlateRecord build a
 * JdbcTemplate over intervalConnectionFactory. The insert, delete and update methods batch on a
 * Connection the caller passes and close only their statement, which lets the caller group inserts
 * and plate changes in one transaction. All SQL comes from intervalConfigureService, and failures
 * become ServiceException, with the statement text added to the message for every method except
 * delPlateRecord.
 */
package com.belterex.Interval.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.CloseUtils;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.po.IntervalPlateRecord;
import com.belterex.Interval.po.IntervalViolationRecord;
import com.belterex.Interval.vo.IntervalDeviceVo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

/**
 * 区间车牌数据Dao
 * 
 */
public class IntervalPlateRecordDao {

	/**
	 * 获取全部车牌记录
	 * 
	 * @param dateKey
	 * @return
	 */
	public List<IntervalPlateRecord> selectPlateRecordList(final String dateKey){
		// Binds dateKey as a string to the single placeholder of the configured query and maps
		// each row with record_converter.
		String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService"))
				.getConfig("interval.getPlateRecordList");
		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			return jdbcTemplate.getList(sql,new JdbcTemplate.ParameterFeeder() {
				
				@Override
				public void setParameter(PreparedStatement pst) throws SQLException {
					pst.setString(1, dateKey);
				}
			}, record_converter);
		} catch (SQLException e) {
			// Putting the SQL text in the message shows which configured statement failed.
			throw new ServiceException(e, new String[] { "selectPlateRecordList error! where sql：" + sql });
		}
	}
	
	/**
	 * 获取区间信息
	 * 
	 * @param deviceId
	 * @return
	 */
	public List<IntervalDeviceVo> selectIntervalDeviceList(final String deviceId){
		String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService"))
				.getConfig("interval.getDeviceById");
		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			return jdbcTemplate.getList(sql,new JdbcTemplate.ParameterFeeder() {
				@Override
				public void setParameter(PreparedStatement pst) throws SQLException {
					// The configured device query takes one placeholder, the device id; each
					// matching row is mapped by deviceRecord_converter.
					pst.setString(1, deviceId);
				}
			}, deviceRecord_converter);
		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "selectIntervalDeviceList error! where sql：" + sql });
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param records
	 */
	public void insertViolationRecords(Connection con,List<IntervalViolationRecord> records){
		// sql is declared before the try so the catch block can name the statement in its message.
		String sql = null;
		PreparedStatement pst = null;
		try {
			sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService")).getConfig("interval.inserViolationRecords");
			pst = con.prepareStatement(sql);
			// All records share one prepared statement and go in a single batch; the configured
			// insert needs 24 placeholders in exactly the order bound below.
			for (IntervalViolationRecord record : records) {
				// index restarts at 1 for every record because each row rebinds all parameters
				// before addBatch.
				int index = 1;
				pst.setString(index++, record.getId());
	            pst.setString(index++, record.getFacilityId());
	            pst.setInt(index++, record.getDateKey());
	            pst.setInt(index++, record.getTimeKey());
	            // violationTime, and exitTime further down, must be non-null, since turning each
	            // into a Timestamp calls getTime on it.
	            pst.setTimestamp(index++, new Timestamp(record.getViolationTime().getTime()));
	            pst.setString(index++, record.getLicensePlate());
	            pst.setString(index++, record.getPlateTypeId());
	            pst.setString(index++, record.getDeviceType());
	            pst.setString(index++, record.getLicensePlateColor());
	            pst.setString(index++, record.getDirection());
	            pst.setString(index++, record.getLane());
	            pst.setInt(index++, record.getRealValue());
	            pst.setInt(index++, record.getStandardValue());
	            pst.setString(index++, record.getLicensePlateLink1());
	            pst.setString(index++, record.getLicensePlateLink2());
	            pst.setString(index++, record.getLicensePlateLink3());
	            pst.setInt(index++, record.getVerifyMark());
	            pst.setString(index++, record.getViolationType());
	            pst.setDouble(index++, record.getOverSpeedPer());
	            pst.setString(index++, record.getStartDeviceId());
	            pst.setString(index++, record.getEndDeviceId());
	            pst.setInt(index++, record.getIntervalId());
	            pst.setDouble(index++, record.getLength());
	            pst.setTimestamp(index++, new Timestamp(record.getExitTime().getTime()));
	            pst.addBatch();
			}
			// Nothing is committed here; unless the connection is in auto-commit mode, the rows
			// last only once the caller commits.
			pst.executeBatch();
		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "insertRecodrs error! where sql = " + sql });
		} finally {
			CloseUtils.close(pst);
		}
		
	}
	
    /**
     * 插入历史违章记录表
     * @param con
     * @param records
     */
	public void insertViolationRecordHis(Connection con,List<IntervalViolationRecord> records){
		String sql = null;
		PreparedStatement pst = null;
		try {
			sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService")).getConfig("interval.inserViolationRecordHis");
			pst = con.prepareStatement(sql);
			// Binds the same 24 fields in the same order as insertViolationRecords, so the history
			// insert must list its columns to match, and a change to one binding list needs the
			// same change in the other.
			for (IntervalViolationRecord record : records) {
				int index = 1;
				pst.setString(index++, record.getId());
	            pst.setString(index++, record.getFacilityId());
	            pst.setInt(index++, record.getDateKey());
	            pst.setInt(index++, record.getTimeKey());
	            pst.setTimestamp(index++, new Timestamp(record.getViolationTime().getTime()));
	            pst.setString(index++, record.getLicensePlate());
	            pst.setString(index++, record.getPlateTypeId());
	            pst.setString(index++, record.getDeviceType());
	            pst.setString(index++, record.getLicensePlateColor());
	            pst.setString(index++, record.getDirection());
	            pst.setString(index++, record.getLane());
	            pst.setInt(index++, record.getRealValue());
	            pst.setInt(index++, record.getStandardValue());
	            pst.setString(index++, record.getLicensePlateLink1());
	            pst.setString(index++, record.getLicensePlateLink2());
	            pst.setString(index++, record.getLicensePlateLink3());
	            pst.setInt(index++, record.getVerifyMark());
	            pst.setString(index++, record.getViolationType());
	            pst.setDouble(index++, record.getOverSpeedPer());
	            pst.setString(index++, record.getStartDeviceId());
	            pst.setString(index++, record.getEndDeviceId());
	            pst.setInt(index++, record.getIntervalId());
	            pst.setDouble(index++, record.getLength());
	            pst.setTimestamp(index++, new Timestamp(record.getExitTime().getTime()));
	            pst.addBatch();
			}
			pst.executeBatch();
		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "insertViolationRecordHis error! where sql = " + sql });
		} finally {
			CloseUtils.close(pst);
		}
		
	}
	
	/**
	 * 删除已计算车牌数据
	 * 
	 * @param ids
	 */
	public void deletePlateRecodrs(Connection con,List<String> ids){
		String sql = null;
		PreparedStatement pst = null;
		try {
			sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService"))
					.getConfig("interval.deletePlateRecordList");
			pst = con.prepareStatement(sql);
			// Each id becomes one batch entry bound to the single placeholder; an empty list sends
			// an empty batch.
			for (String id : ids) {
				pst.setString(1, id);
				pst.addBatch();
			}
			pst.executeBatch();
		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "deletePlateRecodrs error! where sql = " + sql });
		} finally {
			CloseUtils.close(pst);
		}
	}
	
	/**
	 * 更新已计算车牌数据
	 * 
	 * @param ids
	 */
	public void updatePlateRecodrs(Connection con,List<String> ids){
		String sql = null;
		PreparedStatement pst = null;
		try {
			sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService"))
					.getConfig("interval.updatePlateRecordList");
			pst = con.prepareStatement(sql);
			// Batches exactly like deletePlateRecodrs but runs the configured update statement, so
			// the rows stay in the table.
			for (String id : ids) {
				pst.setString(1, id);
				pst.addBatch();
			}
			pst.executeBatch();
		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "updatePlateRecodrs error! where sql = " + sql });
		} finally {
			CloseUtils.close(pst);
		}
	}
	
	/**
	 * Maps one plate row from 16 columns that the feeding query must return; REAL_VALUE and
	 * STANDARD_VALUE are read as shorts, and under JDBC a SQL NULL in a numeric column becomes 0.
	 */
	public final JdbcTemplate.Converter<IntervalPlateRecord, SQLException> record_converter = new JdbcTemplate.Converter<IntervalPlateRecord, SQLException>() {

		@Override
		public IntervalPlateRecord convert(ResultSet rs) throws SQLException {
			IntervalPlateRecord record = new IntervalPlateRecord();
			record.setId(rs.getString("ID"));
			record.setDeviceId(rs.getString("DEVICE_ID"));
			record.setDateKey(rs.getInt("DATE_KEY"));
			record.setTimeKey(rs.getInt("TIME_KEY"));
			record.setPlateTime(rs.getTimestamp("PLATE_TIME"));
			record.setLicensePlate(rs.getString("LICENSE_PLATE"));
			record.setPlateTypeId(rs.getString("PLATE_TYPE_ID"));
			record.setDeviceType(rs.getString("DEVICE_TYPE"));
			record.setPlateColor(rs.getString("PLATE_COLOR"));
			record.setDirection(rs.getString("DIRECTION"));
			record.setLane(rs.getString("LANE"));
			record.setRealValue(rs.getShort("REAL_VALUE"));
			record.setStandardValue(rs.getShort("STANDARD_VALUE"));
			record.setLicensePlateLink1(rs.getString("LICENSE_PLATE_LINK1"));
			record.setLicensePlateLink2(rs.getString("LICENSE_PLATE_LINK2"));
			record.setLicensePlateLink3(rs.getString("LICENSE_PLATE_LINK3"));
			return record;
		}
	};

	/**
	 * Maps one interval row to its group id, interval id, length, start mark and upper limit;
	 * other columns in the result are ignored.
	 */
	public final JdbcTemplate.Converter<IntervalDeviceVo, SQLException> deviceRecord_converter = new JdbcTemplate.Converter<IntervalDeviceVo, SQLException>() {

		@Override
		public IntervalDeviceVo convert(ResultSet rs) throws SQLException {
			IntervalDeviceVo record = new IntervalDeviceVo();
			record.setIntervalGroupId(rs.getInt("INTERVAL_GROUP_ID"));
			record.setIntervalId(rs.getInt("INTERVAL_ID"));
			record.setLength(rs.getDouble("LENGTH"));
			record.setStartMark(rs.getInt("START_MARK"));
			record.setUpperLimit(rs.getInt("UPPER_LIMIT"));
			return record;
		}
	};
	
	
	/**
	 * Deletes by an int date key in one statement through its own JdbcTemplate instead of a
	 * caller's connection, so it is not part of the caller's transaction.
	 */
	public void delPlateRecord(final int dateKey){
		String sql = ((ConfigureService) ServiceUtil.getService("intervalConfigureService"))
				.getConfig("interval.deletePlateRecord");
		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			jdbcTemplate.execute(sql,new JdbcTemplate.ParameterFeeder() {
				@Override
				public void setParameter(PreparedStatement pst) throws SQLException {
					pst.setInt(1, dateKey);
				}
			});
		} catch (SQLException e) {
			// Unlike the other methods, this builds ServiceException with the message first and
			// the cause second, and leaves the SQL text out.
			throw new ServiceException("delPlateRecord error！", e);
		}
	}
}
