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
import com.belterex.Interval.vo.Image;
import com.belterex.Interval.vo.PicImageResp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Shared record access of the pending (1), valid (2) and invalid (3) review lists; the record type
 * of the subclass picks the table. A configured list query is wrapped as a sub-query and filtered
 * on the columns it selects: DATE_KEY (yyyyMMdd), LICENSE_PLATE, PLATE_TYPE_ID, FACILITY_ID,
 * VERIFY_PERSON, UPLOAD_STATE and NOTICE_STATE.
 */
public abstract class IntervalRecordUtilsDao {

	/** The list query of each record type, by type. */
	private static final String[] QUERY_KEYS = { null, "interval.queryPassRecord",
			"interval.extractDimViolationValid", "interval.queryViolationInvalid" };

	abstract int getIllegalRecordType();

	/**
	 * A page of the records, newest date first: zero-based pageIndex, a pageCount of 0 gives all.
	 */
	List<IllegalRecord> queryRecord(String sql, IllegalRecordQueryConditionReq cond) {
		int start = cond.getPageIndex() * cond.getPageCount() + 1;
		return select(sql, cond, start, start + cond.getPageCount() - 1);
	}

	/**
	 * The first pageCount records, newest date first; a pageCount of 0 gives all.
	 */
	List<IllegalRecord> extractRecord(String sql, IllegalRecordQueryConditionReq cond) {
		return select(sql, cond, 1, cond.getPageCount());
	}

	/**
	 * The number of records of this type that match the condition.
	 */
	int getRecordCount(IllegalRecordQueryConditionReq cond) {
		return getDataCount(cond, getConfig(QUERY_KEYS[getIllegalRecordType()]));
	}

	/**
	 * The number of rows of the given query that match the condition.
	 */
	int getDataCount(IllegalRecordQueryConditionReq cond, String sql) {
		List<Object> params = new ArrayList<Object>();
		String countSql = "select count(1) from (" + buildWhere(sql, cond, params) + ")";
		try {
			return getJdbcTemplate().getInt(countSql, params.toArray());
		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "getDataCount error! where sql = " + countSql });
		}
	}

	/**
	 * Copies the pending records of the approval's date key, plate and facility into this type's
	 * table, on the caller's connection.
	 */
	void insertRecodrs(Connection con, IllegalApproval data) {
		update(con, "interval.insertRecord." + getIllegalRecordType(), data);
	}

	/**
	 * Deletes this type's records of the approval's date key, plate and facility, on the caller's
	 * connection.
	 */
	void deleteRecodrs(Connection con, IllegalApproval data) {
		update(con, "interval.deleteRecord." + getIllegalRecordType(), data);
	}

	/**
	 * The pictures of every row the query gives for a date key, plate, plate type and facility.
	 */
	PicImageResp getPicImageList(int date, String licensePlate, String plateTypeId, String facilityId, String sql) {
		return getPicImage(sql, false, date, licensePlate, plateTypeId, facilityId);
	}

	/**
	 * The pictures of every row the query gives for a record id.
	 */
	PicImageResp getPicImageList(String id, String sql) {
		return getPicImage(sql, false, id);
	}

	/**
	 * The pictures of the first row the query gives for a date key, plate, plate type and facility.
	 */
	PicImageResp getPicImageItem(int date, String licensePlate, String plateTypeId, String facilityId, String sql) {
		return getPicImage(sql, true, date, licensePlate, plateTypeId, facilityId);
	}

	private List<IllegalRecord> select(String sql, IllegalRecordQueryConditionReq cond, int start, int end) {
		List<Object> params = new ArrayList<Object>();
		String querySql = buildWhere(sql, cond, params) + " order by DATE_KEY desc";
		if (cond.getPageCount() != 0) {
			querySql = "SELECT * FROM (SELECT T_PAGE.*, ROWNUM LINENO FROM ( " + querySql
					+ " ) T_PAGE WHERE ROWNUM <= " + end + " ) WHERE LINENO >= " + start;
		}
		final int processState = getIllegalRecordType();
		try {
			return getJdbcTemplate().getList(querySql, feeder(params.toArray()),
					new JdbcTemplate.Converter<IllegalRecord, SQLException>() {
						@Override
						public IllegalRecord convert(ResultSet rs) throws SQLException {
							IllegalRecord record = new IllegalRecord();
							record.setDateKey(rs.getString("DATE_KEY"));
							record.setLicensePlate(rs.getString("LICENSE_PLATE"));
							record.setPlateTypeId(rs.getString("PLATE_TYPE_ID"));
							record.setFacilityId(rs.getString("FACILITY_ID"));
							record.setVerifyPerson(rs.getString("VERIFY_PERSON"));
							record.setUploadState(rs.getString("UPLOAD_STATE"));
							record.setNoticeState(rs.getString("NOTICE_STATE"));
							record.setProcessState(processState);
							return record;
						}
					});
		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "queryRecord error! where sql = " + querySql });
		}
	}

	/**
	 * Wraps the query and appends a bound condition for each filter that is set.
	 */
	private String buildWhere(String sql, IllegalRecordQueryConditionReq cond, List<Object> params) {
		StringBuilder sb = new StringBuilder("select * from (").append(sql).append(") T_RECORD where 1=1");
		if (StringUtils.isNotEmpty(cond.getLicensePlate())) {
			sb.append(" and LICENSE_PLATE like ?");
			params.add(cond.getLicensePlate() + "%");
		}
		if (StringUtils.isNotEmpty(cond.getPlateTypeId())) {
			sb.append(" and PLATE_TYPE_ID = ?");
			params.add(cond.getPlateTypeId());
		}
		if (StringUtils.isNotEmpty(cond.getFacilityId())) {
			sb.append(" and FACILITY_ID = ?");
			params.add(cond.getFacilityId());
		}
		if (StringUtils.isNotEmpty(cond.getStartDate())) {
			sb.append(" and DATE_KEY >= ?");
			params.add(cond.getStartDate());
		}
		if (StringUtils.isNotEmpty(cond.getEndDate())) {
			sb.append(" and DATE_KEY <= ?");
			params.add(cond.getEndDate());
		}
		return sb.toString();
	}

	private void update(Connection con, String key, IllegalApproval data) {
		String sql = getConfig(key);
		PreparedStatement pst = null;
		try {
			pst = con.prepareStatement(sql);
			pst.setString(1, data.getDateKey());
			pst.setString(2, data.getLicensePlate());
			pst.setString(3, data.getFacilityId());
			pst.executeUpdate();
		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { key + " error! where sql = " + sql });
		} finally {
			CloseUtils.close(pst);
		}
	}

	/**
	 * Fills the fields from the first row and adds each non-empty LICENSE_PLATE_LINK column of the
	 * rows read as an image.
	 */
	private PicImageResp getPicImage(String sql, final boolean firstRowOnly, Object... params) {
		final PicImageResp resp = new PicImageResp();
		resp.setImgList(new ArrayList<Image>());
		try {
			getJdbcTemplate().getList(sql, feeder(params), new JdbcTemplate.Converter<Image, SQLException>() {
				@Override
				public Image convert(ResultSet rs) throws SQLException {
					if (resp.getId() == null) {
						resp.setId(rs.getString("ID"));
						resp.setFacilityId(rs.getString("FACILITY_ID"));
						resp.setRealValue(rs.getInt("REAL_VALUE"));
						resp.setStandardValue(rs.getInt("STANDARD_VALUE"));
						resp.setViolationType(rs.getString("VIOLATION_TYPE"));
						resp.setOverSpeedPer(rs.getDouble("OVER_SPEED_PER"));
						resp.setIntervalId(rs.getInt("INTERVAL_ID"));
						resp.setStartDeviceId(rs.getString("START_DEVICE_ID"));
						resp.setEndDeviceId(rs.getString("END_DEVICE_ID"));
					} else if (firstRowOnly) {
						return null;
					}
					ResultSetMetaData meta = rs.getMetaData();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						String url = rs.getString(i);
						if (meta.getColumnLabel(i).toUpperCase().startsWith("LICENSE_PLATE_LINK") && StringUtils.isNotBlank(url)) {
							Image image = new Image();
							image.setUrl(url);
							resp.getImgList().add(image);
						}
					}
					return null;
				}
			});
		} catch (SQLException e) {
			throw new ServiceException(e, new String[] { "getPicImage error! where sql = " + sql });
		}
		return resp;
	}

	private JdbcTemplate.ParameterFeeder feeder(final Object[] params) {
		return new JdbcTemplate.ParameterFeeder() {
			@Override
			public void setParameter(PreparedStatement pst) throws SQLException {
				for (int i = 0; i < params.length; i++) {
					pst.setObject(i + 1, params[i]);
				}
			}
		};
	}

	private JdbcTemplate getJdbcTemplate() {
		return new JdbcTemplate((ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory"));
	}

	private String getConfig(String key) {
		return ((ConfigureService) ServiceUtil.getService("intervalConfigureService")).getConfig(key);
	}
}
