/*
 * Provides database access for the interval service's pass records. Most methods look up SQL text
 * by key from intervalConfigureService. They then either pass it to the inherited
 * IntervalRecordUtilsDao helpers or run it through a new JdbcTemplate built on
 * intervalConnectionFactory. No SQL is written in this code, so each key must exist in
 * configuration, and the configured statements must keep the placeholder order the parameter
 * feeders bind. Every SQLException caught here is rethrown as an unchecked ServiceException; only
 * isPassRecordFromWjwf reads through the separate wjwfFactory connection.
 */
package com.belterex.Interval.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.CloseUtils;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.vo.IllegalApproval;
import com.belterex.Interval.vo.IllegalRecord;
import com.belterex.Interval.vo.IllegalRecordQueryConditionReq;
import com.belterex.Interval.vo.PicImageResp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * Adapts the inherited query, count, delete and picture helpers only through the record type code
 * and the SQL keys it passes in.
 */
public class IntervalRecordDao extends IntervalRecordUtilsDao {

	/**
	 * Record type code handed to the shared base-class queries; this DAO uses 1, the invalid-record DAO
	 * uses 3.
	 */
	@Override
	int getIllegalRecordType() {
		return 1;
	}

	public List<IllegalRecord> queryPassRecord(
			IllegalRecordQueryConditionReq cond) {
		ConfigureService configureService = (ConfigureService) ServiceUtil
				.getService("intervalConfigureService");
		// queryPassRecordCount reads this same interval.queryPassRecord key, so editing that SQL
		// changes both the rows returned here and the count.
		String sql = configureService.getConfig("interval.queryPassRecord");
		return queryRecord(sql, cond);
	}

	public int getViolationPassRecordCout(IllegalRecordQueryConditionReq cond) {
		// Passes no SQL key, so the statement used is whichever one the inherited getRecordCount
		// selects.
		return getRecordCount(cond);
	}

	/**
	 * 删除违法记录
	 * @param con
	 * @param data
	 */
	public void deletePassRecord(Connection con, IllegalApproval data) {
		// Uses the connection the caller passes in instead of getting one from the factory, as the
		// other write methods here do.
		deleteRecodrs(con, data);
	}

	/**
	 * 过层及关锁领取操作页面所需数据
	 * 
	 * @param cond
	 * @return
	 */
	public List<IllegalRecord> extractPassRecord(
			IllegalRecordQueryConditionReq cond) {
		ConfigureService configureService = (ConfigureService) ServiceUtil
				.getService("intervalConfigureService");
		String sql = configureService.getConfig("interval.extractPassRecord");
		return extractRecord(sql, cond);

	}

	/**
	 * 过层及关锁领取操作页面所需数据
	 * 
	 * @param cond
	 * @return
	 */
	public List<IllegalRecord> extractPassRecord1(
			IllegalRecordQueryConditionReq cond) {
		ConfigureService configureService = (ConfigureService) ServiceUtil
				.getService("intervalConfigureService");
		// Differs from extractPassRecord only in the configuration key,
		// interval.extractPassRecord1.
		String sql = configureService.getConfig("interval.extractPassRecord1");
		return extractRecord(sql, cond);
	}

	/**
	 * 更新违法记录核对标识
	 * 
	 * @param record
	 * @param mark
	 */
	public void updateVerifyMark(final List<IllegalRecord> record,
			final int mark) {
		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
					.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			ConfigureService configureService = (ConfigureService) ServiceUtil
					.getService("intervalConfigureService");
			String sql = configureService
					.getConfig("interval.updateVerifyMark");
			// Queues one parameter set per record and sends them as a single batch of the
			// configured update.
			jdbcTemplate.executeBatch(sql,
					new JdbcTemplate.ParameterFeeder() {

						@Override
						public void setParameter(PreparedStatement pst)
								throws SQLException {

							for (IllegalRecord illegalRecord : record) {
								// The index restarts at 1 for each record, because a
								// PreparedStatement reuses the same placeholder positions for
								// every batch entry.
								int index = 1;
								pst.setInt(index++, mark);
								// The date key is stored as a string but bound as an int. A
								// non-numeric value throws NumberFormatException, which the
								// SQLException handler below does not catch.
								pst.setInt(index++,
										Integer.parseInt(illegalRecord
												.getDateKey()));
								pst.setString(index++,
										illegalRecord.getLicensePlate());
								pst.setString(index++,
										illegalRecord.getPlateTypeId());
								pst.setString(index++,
										illegalRecord.getFacilityId());
								pst.addBatch();

							}

						}
					});
		} catch (SQLException e) {

			throw new ServiceException(e,
					new String[]{"updateVerifyMark error!"});
		}

	}

	/**
	 * 初始化违法记录核对标识
	 */

	public void initUpdateVerifyMark() {
		ConfigureService configureService = (ConfigureService) ServiceUtil
				.getService("intervalConfigureService");
		String sql = configureService
				.getConfig("interval.initUpdateVerifyMark");
		Connection connection = null;
		PreparedStatement sta = null;
		try {
			ConnectionFactory factory = (ConnectionFactory) ServiceUtil
					.getService("intervalConnectionFactory");
			connection = factory.getConnection();
			sta = connection.prepareStatement(sql);
			// Binds no parameters, so the configured statement alone decides which rows are reset.
			sta.executeUpdate();
		} catch (SQLException e) {

			throw new ServiceException(e, new String[]{
					"deleteRecodrs error! where sql = " + sql});
		} finally {
			// Runs whether or not the update succeeded, and closes the statement before its
			// connection.
			CloseUtils.close(sta);
			CloseUtils.close(connection);
		}
	}

	/**
	 * 获取过层图片列表
	 * 
	 * @return
	 */
	public PicImageResp getPassPic(int date, String licensePlate,
			String plateTypeId, String facilityId) {

		ConfigureService configureService = (ConfigureService) ServiceUtil
				.getService("intervalConfigureService");
		String sql = configureService.getConfig("interval.getPassPic");
		// Looks up pictures by the date, plate, plate type and facility of a record; the overload
		// below uses a single id and a different SQL key.
		return getPicImageList(date, licensePlate, plateTypeId, facilityId, sql);

	}

	/**
	 * 获取过层图片列表
	 * 
	 * @return
	 */
	public PicImageResp getPassPic(String id) {

		ConfigureService configureService = (ConfigureService) ServiceUtil
				.getService("intervalConfigureService");
		String sql = configureService.getConfig("interval.getPassPicById");
		return getPicImageList(id, sql);
	}

	/**
	 * 删除指定日期的重复图片数据
	 * 
	 * @param datekey
	 */
	public void delteRepeatingPicData(final int datekey) {

		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
					.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			ConfigureService configureService = (ConfigureService) ServiceUtil
					.getService("intervalConfigureService");
			String sql = configureService
					.getConfig("interval.delteRepeatingPicData");
			jdbcTemplate.execute(sql,new JdbcTemplate.ParameterFeeder() {
						
						@Override
						public void setParameter(PreparedStatement pst) throws SQLException {
						 // The same day key fills both placeholders, so the configured SQL must
						 // use the date in exactly those two positions.
						 pst.setInt(1,datekey);
						 pst.setInt(2,datekey);

						}
					});
		} catch (SQLException e) {
			throw new ServiceException(e,
					new String[]{"delteRepeatingPicData error!"});
		}
	}

	/**
	 * 删除指定日期只有一张图片的记录
	 * 
	 * @param dateKey
	 */
	public void deleteRecordOnlyOnePic(final int dateKey) {
		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
					.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			ConfigureService configureService = (ConfigureService) ServiceUtil
					.getService("intervalConfigureService");
			// This key uses the sql. prefix rather than the interval. prefix used by the other
			// keys, so it must be configured under that exact name.
			String sql = configureService.getConfig("sql.deleteRecordOnlyOnePic");
			jdbcTemplate.execute(sql, new JdbcTemplate.ParameterFeeder() {
				@Override
				public void setParameter(PreparedStatement pst)
						throws SQLException {
					pst.setInt(1, dateKey);
					pst.setInt(2, dateKey);

				}
			});
		} catch (SQLException e) {
			throw new ServiceException(e, new String[]{"deleteRecordOnlyOnePic error!"});
		}
	}

	/**
	 * 获取指定日期的非本地记录
	 * 
	 * @param datekey
	 * @return
	 */
	public List<String> getNonlocalRecord(int datekey) {
		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
					.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			ConfigureService configureService = (ConfigureService) ServiceUtil
					.getService("intervalConfigureService");
			String sql = configureService
					.getConfig("interval.getNonlocalRecord");
			// The day key is the only positional parameter, and the list returned is whatever
			// JdbcTemplate.getList builds from the rows.
			return jdbcTemplate.getList(sql, new Object[]{datekey});
		} catch (SQLException e) {
			throw new ServiceException(e,
					new String[]{"getNonlocalRecord error!"});
		}
	}	
	
	/**
	 * 查询wjwf库中的匹配记录，没有匹配记录时返回true
	 * 
	 * @param startDate
	 * @param endDate
	 * @param licensePlate
	 * @return
	 */
	public boolean isPassRecordFromWjwf(int startDate, int endDate,
			String licensePlate) {
		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
					.getService("wjwfFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			ConfigureService configureService = (ConfigureService) ServiceUtil
					.getService("intervalConfigureService");
			String sql = configureService
					.getConfig("interval.isPassRecordFromWjwf");

			int count = jdbcTemplate.getInt(sql, new Object[]{startDate,
					endDate, licensePlate});
			// Any count of zero or less means no match and returns true. For example, a count of 2
			// returns false and 0 returns true.
			if (count <= 0) {
				return true;
			}else{
				return false;
			}

		} catch (SQLException e) {
			throw new ServiceException(e,
					new String[]{"isPassRecordFromWjwf error!"});
		}
	}

	/**
	 * 按日期和车牌批量删除过层数据
	 * 
	 * @param licensePlates
	 * @param dateKey
	 */
	public void deleteRecord(final List<String> licensePlates,
			final int dateKey) {
		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
					.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			ConfigureService configureService = (ConfigureService) ServiceUtil
					.getService("intervalConfigureService");
			String sql = configureService
					.getConfig("interval.deletePassRecord");
			jdbcTemplate.executeBatch(sql, new JdbcTemplate.ParameterFeeder() {

				@Override
				public void setParameter(PreparedStatement pst)
						throws SQLException {

					// Adds one batch entry per plate, each tied to the same dateKey. A plate that
					// appears twice in the list is queued twice.
					for (String string : licensePlates) {
						pst.setInt(1, dateKey);
						pst.setString(2, string);
						pst.addBatch();
					}

				}
			});
		} catch (SQLException e) {
			throw new ServiceException(e, new String[]{"deleteRecord error!"});
		}
	}

	/**
	 * 查询过层记录数量
	 * 
	 * @param cond
	 * @return
	 */
	public int queryPassRecordCount(IllegalRecordQueryConditionReq cond) {

		ConfigureService configureService = (ConfigureService) ServiceUtil
				.getService("intervalConfigureService");
		String sql = configureService.getConfig("interval.queryPassRecord");
		// Wraps the same query SQL that queryPassRecord runs, passed to the inherited
		// getDataCount, so the count follows that query's filters.
		return getDataCount(cond, sql);
	}

	/**
	 * 按日期从主表中删除过层数据
	 * 
	 * @param datekey
	 */
	public void deltePassRecordByDate(final int datekey) {
		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
					.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			ConfigureService configureService = (ConfigureService) ServiceUtil
					.getService("intervalConfigureService");
			String sql = configureService
					.getConfig("interval.deltePassRecordByDate");
			jdbcTemplate.execute(sql,new JdbcTemplate.ParameterFeeder() {
				
				@Override
				public void setParameter(PreparedStatement pst) throws SQLException {
					// Binds only the day key, so the configured delete must have a single
					// placeholder.
					pst.setInt(1, datekey);

				}
			});
		} catch (SQLException e) {
			throw new ServiceException(e, new String[]{"deltePassRecordByDate error!"});
		}
	}

	/**
	 * 按日期从历史表中删除过层数据
	 * 
	 * @param datekey
	 */
	public void delteHisPassRecordByDate(final int datekey) {
		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
					.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			ConfigureService configureService = (ConfigureService) ServiceUtil
					.getService("intervalConfigureService");
			String sql = configureService
					.getConfig("interval.delteHisPassRecordByDate");
			jdbcTemplate.execute(sql,new JdbcTemplate.ParameterFeeder() {
				
				@Override
				public void setParameter(PreparedStatement pst) throws SQLException {
					// Identical to deltePassRecordByDate except for the configuration key, which
					// points at the history statement.
					pst.setInt(1, datekey);
				
				}
			});
		} catch (SQLException e) {
			throw new ServiceException(e, new String[]{"delteHisPassRecordByDate error!"});
		}
	}

	/**
	 * 重新创建索引
	 * 
	 * @param buildSql
	 */
	public void rebuildIndex(String buildSql) {
		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
					.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			// Runs the caller's SQL text as given, with an empty parameter array, and adds that
			// text to the error message if it fails.
			jdbcTemplate.execute(buildSql, new Object[0]);
		} catch (SQLException e) {
			throw new ServiceException(e,
					new String[]{"rebuildIndex error!" + buildSql});
		}
	}
}
