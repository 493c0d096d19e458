/*
 * Data access for interval-speed violation records, their invalid and valid review lists, and the
 * picture details behind them, all on one database. Every public method looks up its SQL text in
 * the "intervalConfigureService" configuration under a "qjcs." key, then builds a new JdbcTemplate
 * from the "intervalConnectionFactory" service. Listing and counting methods add optional filters
 * through buildQueryViolationRecordSql, and may wrap the result with buildPageSql for ROWNUM
 * paging. Each ParameterFeeder must bind values in the same order, and under the same non-empty or
 * non-null tests, that the builder used to append placeholders. The class keeps no state between
 * calls apart from the static logger.
 */
package com.belterex.Interval.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.db.JdbcTemplate.Converter;
import com.jsits.commons.db.JdbcTemplate.ParameterFeeder;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.po.ImgDetail;
import com.belterex.Interval.po.ViolationInvalid;
import com.belterex.Interval.vo.SelectIntervalViolationReq;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Stateless apart from the logger: each method fetches its configured SQL and connection factory
 * again on every call, so a configuration change under a "qjcs." key takes effect on the next
 * call.
 */
public class SelectIntervalViolationDao {
	/**
	 * Used only by getViolationRecord, to log the final paged SQL before it runs.
	 */
	private static Logger logger = Logger.getLogger(SelectIntervalViolationDao.class);

	/**
	 * Deletes the record rows picked out by the request's date key, facility, plate and plate type
	 * through the configured "qjcs.deleteViolationRecord" statement, which must have exactly four
	 * placeholders.
	 */
	public void deleteViolationRecord(SelectIntervalViolationReq req) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService"))
				.getConfig("qjcs.deleteViolationRecord");
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		final JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
		jdbcTemplate.executeUpdate(sql, new ParameterFeeder(){
			@Override
			public void setParameter(PreparedStatement ps) throws SQLException {				
				// Binding order is date key, facility, plate, plate type, so the configured
				// statement's placeholders must follow that order. Null fields are bound as given,
				// with no emptiness check.
				ps.setString(1, req.getDateKey());
				ps.setString(2, req.getFacilityId());
				ps.setString(3, req.getLicensePlate());
				ps.setString(4, req.getPlateTypeId());				
			}			
		});
	}
	
	/**
	 * Removes invalid-list entries by id in one JDBC batch: the configured statement is run once
	 * per element of req, with that id as its only parameter.
	 */
	public void deleteViolationInvalid(final String[] req) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService"))
				.getConfig("qjcs.deleteViolationInvalid");
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		final JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
		jdbcTemplate.executeBatch(sql, new ParameterFeeder(){
			@Override
			public void setParameter(PreparedStatement ps) throws SQLException {				
				// Each addBatch queues one execution; an empty array queues none.
				for(String id:req){
					ps.setString(1, id);
					ps.addBatch();
				}
			}			
		});
	}
	
	/**
	 * Same batch delete as deleteViolationInvalid, but uses the "qjcs.deleteViolationValid"
	 * statement for the valid list.
	 */
	public void deleteViolationValid(final String[] req) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService"))
				.getConfig("qjcs.deleteViolationValid");
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		final JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
		jdbcTemplate.executeBatch(sql, new ParameterFeeder(){
			@Override
			public void setParameter(PreparedStatement ps) throws SQLException {				
				for(String id:req){
					ps.setString(1, id);
					ps.addBatch();
				}
			}			
		});
	}
		
	/**
	 * Counts record rows that match the request filters. The configured SQL (or the fixed query
	 * when type is 1) gets the filter fragment added, is wrapped as a subquery, and a single COUNT
	 * value is read back.
	 */
	public int getViolationRecordCount(final SelectIntervalViolationReq req,int type) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("qjcs.getViolationRecordCount");
		// With type 1 the configured SQL is ignored and ungrouped ids are counted; its "where 1=1"
		// lets every appended filter begin with " and".
		if(type==1){
			sql = "select t.id from DIM_VIOLATION_RECORD t where 1=1";
		}
		StringBuffer sb = new StringBuffer(sql);		
		buildQueryViolationRecordSql(sb, req,false);
		// With type 0, each distinct date key, plate, plate type and facility combination is one
		// row of the subquery, so the count is of groups, not raw rows. Any other type value
		// counts the configured SQL's rows as they are.
		if(type==0) sb.append(" group by DATE_KEY,LICENSE_PLATE,PLATE_TYPE_ID,FACILITY_ID");
		// Wrapping in "select count(1) count from ( ... )" makes grouped and ungrouped queries
		// both return one row with a COUNT column, whatever the inner query selects.
		String countSql = new StringBuilder("select count(1) count from ( ").append(sb.toString()).
				append(" )").toString();
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
		return jdbcTemplate.getList(countSql, new ParameterFeeder(){
			public void setParameter(PreparedStatement ps) throws SQLException {
				// The JDBC parameter index moves forward only when a value is bound, which mirrors
				// the builder adding a placeholder only for non-empty fields.
				int index=1;
				if(StringUtils.isNotEmpty(req.getLicensePlate())){
					// A trailing "%" turns the LIKE into a prefix match: plate "ABC" is bound as
					// "ABC%".
					ps.setString(index++, new StringBuilder(req.getLicensePlate()).append("%").toString());
				}
				if(StringUtils.isNotEmpty(req.getPlateTypeId())){
					ps.setString(index++, req.getPlateTypeId());
				}
				if(StringUtils.isNotEmpty(req.getFacilityId())){
					ps.setString(index++, req.getFacilityId());
				}			
				// Integer date numbers fill the date_key placeholders from the builder's
				// processState 1 branch.
				if(req.getStartDateNum()!=null){
					ps.setInt(index++, req.getStartDateNum());
				}
				if(req.getEndDateNum()!=null){
					ps.setInt(index++, req.getEndDateNum());
				}				
			}
		},new Converter<Integer,SQLException>(){
			@Override
			public Integer convert(ResultSet rs) throws SQLException{
				// The COUNT alias from the wrapper query is read here; get(0) then takes the one
				// row that the count query returns.
				return rs.getInt("COUNT");				
			}
		}).get(0);
	}
	
	/**
	 * Wraps a query for Oracle-style ROWNUM paging with a zero-based page index. The result is a
	 * new SQL string; sb is only read.
	 */
	private String buildPageSql(StringBuffer sb,SelectIntervalViolationReq req){
		// Rows are numbered from 1. With pageIndex 2 and pageCount 10, start is 21 and end is 30,
		// so rows 21 to 30 are returned. With pageCount 0, end is pageIndex*0+0 = 0 and no row
		// passes ROWNUM <= 0.
		int start = req.getPageIndex()*req.getPageCount()+1;
		int end = req.getPageIndex()*req.getPageCount()+req.getPageCount();
		// ROWNUM has to be fixed in a middle query (as LINENO) before the lower bound is applied.
		// Filtering ROWNUM >= start directly would match nothing, since ROWNUM only reaches start
		// once earlier rows are kept.
		return new StringBuilder("SELECT * FROM (")
			.append("SELECT T_PAGE.*, ROWNUM LINENO FROM ( ")
			.append(sb.toString()).append(" ) T_PAGE WHERE ROWNUM <= ")
			.append(end).append(" ) WHERE LINENO >= ")
			.append(start).toString();
	}
	
	/**
	 * Appends " and ..." conditions for each filter that is present, so the SQL it extends must
	 * already end in an open WHERE clause (or sit at "#tableWhere" inside one). Placeholder order
	 * is plate, plate type, facility, lower bound, upper bound, and every feeder has to bind in
	 * that same order.
	 */
	private void buildQueryViolationRecordSql(StringBuffer sql,SelectIntervalViolationReq req,boolean isOrder){						
		if(StringUtils.isNotEmpty(req.getLicensePlate())){
			sql.append(" and License_Plate like ?");			
		}
		if(StringUtils.isNotEmpty(req.getPlateTypeId())){
			sql.append(" and Plate_Type_Id = ?");
		}
		// processState picks the filter columns. Value 1 filters FACILITY_ID and the numeric
		// date_key range from the date-number fields. Any other value filters INTERVAL_GROUP_ID
		// and the VIOLATION_TIME range from the start and end timestamps.
		if(req.getProcessState()==1){
			if(StringUtils.isNotEmpty(req.getFacilityId())){
				sql.append(" and FACILITY_ID = ?");
			}
			if(req.getStartDateNum()!=null){
				sql.append(" and date_key >= ?");
			}
			if(req.getEndDateNum()!=null){
				sql.append(" and date_key <= ?");
			}
			// ORDER BY is appended last so it follows every condition. Callers that add GROUP BY
			// afterwards pass isOrder false so that ORDER BY does not come before GROUP BY.
			if(isOrder){
				sql.append(" order by date_key desc");			
			}	
		}else{
			// In this branch the request's facility id is compared with the interval group column,
			// not the facility column.
			if(StringUtils.isNotEmpty(req.getFacilityId())){
				sql.append(" and INTERVAL_GROUP_ID = ?");
			}
			if(req.getStart()!=null){
				sql.append(" and VIOLATION_TIME >= ?");
			}
			if(req.getEnd()!=null){
				// The upper bound is exclusive here (< end) but inclusive in the date_key branch
				// (<= end date number).
				sql.append(" and VIOLATION_TIME < ?");
			}
			if(isOrder){
				sql.append(" order by VIOLATION_TIME desc");			
			}
		}	
	}
	
	/**
	 * Counts invalid-list rows. The configured "qjcs.getViolationInvalidCount" SQL plus filters
	 * runs without a wrapper, so that SQL must itself return a column named COUNT in its first
	 * row.
	 */
	public int getViolationInvalidCount(final SelectIntervalViolationReq req) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("qjcs.getViolationInvalidCount");
		StringBuffer sb = new StringBuffer(sql);		
		buildQueryViolationRecordSql(sb, req,false);
		
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
		return jdbcTemplate.getList(sb.toString(), new ParameterFeeder(){
			public void setParameter(PreparedStatement ps) throws SQLException {
				int index=1;
				if(StringUtils.isNotEmpty(req.getLicensePlate())){
					ps.setString(index++, new StringBuilder(req.getLicensePlate()).append("%").toString());
				}
				if(StringUtils.isNotEmpty(req.getPlateTypeId())){
					ps.setString(index++, req.getPlateTypeId());
				}
				if(StringUtils.isNotEmpty(req.getFacilityId())){
					ps.setString(index++, req.getFacilityId());
				}			
				// Start and end are bound as timestamps, which matches the VIOLATION_TIME
				// placeholders from the builder's branch for processState other than 1.
				if(req.getStart()!=null){
					ps.setTimestamp(index++, req.getStart());
				}
				if(req.getEnd()!=null){
					ps.setTimestamp(index++, req.getEnd());
				}				
			}
		},new Converter<Integer,SQLException>(){
			@Override
			public Integer convert(ResultSet rs) throws SQLException{
				return rs.getInt("COUNT");				
			}
		}).get(0);
	}
	
	/**
	 * Counts valid-list rows in the same way as getViolationInvalidCount, using the
	 * "qjcs.getViolationValidCount" SQL; the first row's COUNT column is the result.
	 */
	public int getViolationValidCount(final SelectIntervalViolationReq req) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("qjcs.getViolationValidCount");
		StringBuffer sb = new StringBuffer(sql);		
		buildQueryViolationRecordSql(sb, req,false);
		
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
		return jdbcTemplate.getList(sb.toString(), new ParameterFeeder(){
			public void setParameter(PreparedStatement ps) throws SQLException {
				int index=1;
				if(StringUtils.isNotEmpty(req.getLicensePlate())){
					ps.setString(index++, new StringBuilder(req.getLicensePlate()).append("%").toString());
				}
				if(StringUtils.isNotEmpty(req.getPlateTypeId())){
					ps.setString(index++, req.getPlateTypeId());
				}
				if(StringUtils.isNotEmpty(req.getFacilityId())){
					ps.setString(index++, req.getFacilityId());
				}			
				if(req.getStart()!=null){
					ps.setTimestamp(index++, req.getStart());
				}
				if(req.getEnd()!=null){
					ps.setTimestamp(index++, req.getEnd());
				}				
			}
		},new Converter<Integer,SQLException>(){
			@Override
			public Integer convert(ResultSet rs) throws SQLException{
				return rs.getInt("COUNT");				
			}
		}).get(0);
	}
	
	/**
	 * Lists record rows, one page or all of them. The filter fragment is put in place of the
	 * "#tableWhere" marker in the configured SQL, not appended at the end, so the outer query can
	 * group or join around it. Type 1 uses the ungrouped statement and fills in more fields per
	 * row.
	 */
	public List<ViolationInvalid> getViolationRecord(final SelectIntervalViolationReq req,final int type) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("qjcs.getViolationRecord");
		if(type==1){
			sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("qjcs.getViolationRecordNoGroup");
		}
		StringBuffer tableWhere = new StringBuffer();
		// Only the ungrouped type 1 query gets ORDER BY date_key inside the fragment; for the
		// grouped query any ordering must come from the configured SQL around the marker.
		if(type==1) {
			buildQueryViolationRecordSql(tableWhere, req,true);
		}
		else{
			buildQueryViolationRecordSql(tableWhere, req,false);
		}
		// StringUtils.replace swaps every "#tableWhere" occurrence for the same fragment. The
		// feeder binds each value once, so the configured SQL is expected to contain the marker
		// only once.
		sql = StringUtils.replace(sql, "#tableWhere", tableWhere.toString());		
		StringBuffer sb = new StringBuffer(sql);
		String pageSql="";
		// A pageCount of 0 means "no paging": the whole filtered result is returned, where
		// buildPageSql would return no rows.
		if(req.getPageCount()==0){
			pageSql = sb.toString();
		}else{
			pageSql = buildPageSql(sb,req);
		}
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);	
		// The logged SQL holds only "?" placeholders, not the bound filter values.
		logger.info(new StringBuilder("查询待审核数据sql:").append(pageSql).toString());
		return jdbcTemplate.getList(pageSql, new ParameterFeeder(){
			public void setParameter(PreparedStatement ps) throws SQLException {
				int index=1;
				if(StringUtils.isNotEmpty(req.getLicensePlate())){
					ps.setString(index++, new StringBuilder(req.getLicensePlate()).append("%").toString());
				}
				if(StringUtils.isNotEmpty(req.getPlateTypeId())){
					ps.setString(index++, req.getPlateTypeId());
				}
				if(StringUtils.isNotEmpty(req.getFacilityId())){
					ps.setString(index++, req.getFacilityId());
				}			
				// Date numbers, not timestamps, are bound here, so the placeholders line up with
				// the builder's processState 1 branch.
				if(req.getStartDateNum()!=null){
					ps.setInt(index++, req.getStartDateNum());
				}
				if(req.getEndDateNum()!=null){
					ps.setInt(index++, req.getEndDateNum());
				}
			}
		},new Converter<ViolationInvalid,SQLException>(){
			@Override
			public ViolationInvalid convert(ResultSet rs) throws SQLException{
				ViolationInvalid vi = new ViolationInvalid();
				vi.setFacilityId(rs.getString("FACILITY_ID"));
				vi.setDateKey(rs.getString("DATE_KEY"));
				vi.setLicensePlate(rs.getString("LICENSE_PLATE"));
				vi.setPlateTypeId(rs.getString("PLATE_TYPE_ID"));				
				vi.setIntervalId(rs.getString("INTERVAL_ID"));
				vi.setIntervalName(rs.getString("START_ADDRESS"));
				// ID, REAL_VALUE, STANDARD_VALUE, OVER_SPEED_PER and VIOLATION_TYPE are read only
				// for type 1, so the grouped query does not need to select them.
				if(type==1){
					vi.setId(rs.getString("ID"));
					vi.setRealValue(rs.getInt("REAL_VALUE"));
					vi.setStandardValue(rs.getInt("STANDARD_VALUE"));
					vi.setOverSpeedPer(rs.getDouble("OVER_SPEED_PER"));
					vi.setViolationType(rs.getString("VIOLATION_TYPE"));
				}
				return vi;				
			}
		});
	}
	
	/**
	 * Lists invalid-list entries ordered by filter fields, paged unless pageCount is 0, and maps
	 * each row to a ViolationInvalid with timestamps formatted as strings.
	 */
	public List<ViolationInvalid> getViolationInvalid(final SelectIntervalViolationReq req) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("qjcs.getViolationInvalid");
		StringBuffer sb = new StringBuffer(sql);		
		// isOrder true appends ORDER BY VIOLATION_TIME desc (or date_key desc when processState is
		// 1) before the query is wrapped for paging, so pages follow that order.
		buildQueryViolationRecordSql(sb, req,true);
		String pageSql="";
		if(req.getPageCount()==0){
			pageSql = sb.toString();
		}else{
			pageSql = buildPageSql(sb,req);
		}
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);	
		// A new formatter on every call keeps SimpleDateFormat, which is not thread-safe, confined
		// to this query's converter. The pattern gives a 14-digit
		// year-month-day-hour-minute-second string.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return jdbcTemplate.getList(pageSql, new ParameterFeeder(){
			public void setParameter(PreparedStatement ps) throws SQLException {
				int index=1;
				if(StringUtils.isNotEmpty(req.getLicensePlate())){
					ps.setString(index++, new StringBuilder(req.getLicensePlate()).append("%").toString());
				}
				if(StringUtils.isNotEmpty(req.getPlateTypeId())){
					ps.setString(index++, req.getPlateTypeId());
				}
				if(StringUtils.isNotEmpty(req.getFacilityId())){
					ps.setString(index++, req.getFacilityId());
				}			
				if(req.getStart()!=null){
					ps.setTimestamp(index++, req.getStart());
				}
				if(req.getEnd()!=null){
					ps.setTimestamp(index++, req.getEnd());
				}
			}
		},new Converter<ViolationInvalid,SQLException>(){
			@Override
			public ViolationInvalid convert(ResultSet rs) throws SQLException{
				ViolationInvalid vi = new ViolationInvalid();
				vi.setFacilityId(rs.getString("COLLECTION_DEVICE_ID"));
				vi.setDeviceType(rs.getString("DEVICE_TYPE"));
				// A null VIOLATION_TIME becomes an empty string, not null, and the violation time
				// is stored in the dateKey field.
				vi.setDateKey(rs.getTimestamp("VIOLATION_TIME")==null?"":sdf.format(new Date(rs.getTimestamp("VIOLATION_TIME").getTime())));	
				vi.setLicensePlate(rs.getString("LICENSE_PLATE"));
				vi.setPlateTypeId(rs.getString("PLATE_TYPE_ID"));
				vi.setVehicleColor(rs.getString("VEHICLE_COLOR"));
				vi.setDirection(rs.getString("DIRECTION"));
				vi.setLane(rs.getString("LANE"));
				vi.setRealValue(rs.getInt("REAL_VALUE"));
				vi.setStandardValue(rs.getInt("STANDARD_VALUE"));
				vi.setLicensePlateLink0(rs.getString("LICENSE_PLATE_LINK0"));
				vi.setLicensePlateLink1(rs.getString("LICENSE_PLATE_LINK1"));
				vi.setLicensePlateLink2(rs.getString("LICENSE_PLATE_LINK2"));
				vi.setViolationType(rs.getString("VIOLATION_TYPE"));
				vi.setNoticeState(rs.getString("NOTICE_STATUS"));
				vi.setVerifyPerson(rs.getString("VERIFY_PERSON"));
				vi.setVerifyTime(rs.getTimestamp("VERIFY_TIME")==null?"":sdf.format(new Date(rs.getTimestamp("VERIFY_TIME").getTime())));	
				vi.setViolationId(rs.getString("VIOLATION_ID"));
				// id and violationId both hold VIOLATION_ID, so code that reads either one gets
				// the same key that the delete methods take.
				vi.setId(rs.getString("VIOLATION_ID"));				
				vi.setIntervalId(rs.getString("INTERVAL_ID"));
				vi.setIntervalName(rs.getString("START_ADDRESS"));
				return vi;				
			}
		});
	}
	
	/**
	 * Lists valid-list entries with the same filtering, ordering, paging and mapping as
	 * getViolationInvalid, plus the transfer status column.
	 */
	public List<ViolationInvalid> getViolationValid(final SelectIntervalViolationReq req) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("qjcs.getViolationValid");
		StringBuffer sb = new StringBuffer(sql);		
		buildQueryViolationRecordSql(sb, req,true);
		String pageSql="";
		if(req.getPageCount()==0){
			pageSql = sb.toString();
		}else{
			pageSql = buildPageSql(sb,req);
		}
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return jdbcTemplate.getList(pageSql, new ParameterFeeder(){
			public void setParameter(PreparedStatement ps) throws SQLException {
				int index=1;
				if(StringUtils.isNotEmpty(req.getLicensePlate())){
					ps.setString(index++, new StringBuilder(req.getLicensePlate()).append("%").toString());
				}
				if(StringUtils.isNotEmpty(req.getPlateTypeId())){
					ps.setString(index++, req.getPlateTypeId());
				}
				if(StringUtils.isNotEmpty(req.getFacilityId())){
					ps.setString(index++, req.getFacilityId());
				}			
				if(req.getStart()!=null){
					ps.setTimestamp(index++, req.getStart());
				}
				if(req.getEnd()!=null){
					ps.setTimestamp(index++, req.getEnd());
				}
			}
		},new Converter<ViolationInvalid,SQLException>(){
			@Override
			public ViolationInvalid convert(ResultSet rs) throws SQLException{
				ViolationInvalid vi = new ViolationInvalid();
				vi.setFacilityId(rs.getString("COLLECTION_DEVICE_ID"));
				vi.setDeviceType(rs.getString("DEVICE_TYPE"));
				vi.setDateKey(rs.getTimestamp("VIOLATION_TIME")==null?"":sdf.format(new Date(rs.getTimestamp("VIOLATION_TIME").getTime())));	
				vi.setLicensePlate(rs.getString("LICENSE_PLATE"));
				vi.setPlateTypeId(rs.getString("PLATE_TYPE_ID"));
				vi.setVehicleColor(rs.getString("VEHICLE_COLOR"));
				vi.setDirection(rs.getString("DIRECTION"));
				vi.setLane(rs.getString("LANE"));
				vi.setRealValue(rs.getInt("REAL_VALUE"));
				vi.setStandardValue(rs.getInt("STANDARD_VALUE"));
				vi.setLicensePlateLink0(rs.getString("LICENSE_PLATE_LINK0"));
				vi.setLicensePlateLink1(rs.getString("LICENSE_PLATE_LINK1"));
				vi.setLicensePlateLink2(rs.getString("LICENSE_PLATE_LINK2"));
				vi.setViolationType(rs.getString("VIOLATION_TYPE"));
				vi.setNoticeState(rs.getString("NOTICE_STATUS"));
				vi.setVerifyPerson(rs.getString("VERIFY_PERSON"));
				vi.setVerifyTime(rs.getTimestamp("VERIFY_TIME")==null?"":sdf.format(new Date(rs.getTimestamp("VERIFY_TIME").getTime())));	
				// TRANSFER_STATUS is selected only by the valid-list query, so this mapping is not
				// shared with getViolationInvalid.
				vi.setUploadState(rs.getString("TRANSFER_STATUS"));
				vi.setViolationId(rs.getString("VIOLATION_ID"));				
				vi.setId(rs.getString("VIOLATION_ID"));
				vi.setIntervalId(rs.getString("INTERVAL_ID"));
				vi.setIntervalName(rs.getString("START_ADDRESS"));
				return vi;				
			}
		});
	}
	
	/**
	 * Counts picture rows with the configured "qjcs.getPicRecordCount" SQL plus the builder's
	 * filters; the first row's COUNT column is the result.
	 */
	public int getPicRecordCount(final SelectIntervalViolationReq req) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("qjcs.getPicRecordCount");
		StringBuffer sb = new StringBuffer(sql);		
		buildQueryViolationRecordSql(sb, req,false);
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
		return jdbcTemplate.getList(sb.toString(), new ParameterFeeder(){
			public void setParameter(PreparedStatement ps) throws SQLException {
				int index=1;
				if(StringUtils.isNotEmpty(req.getLicensePlate())){
					ps.setString(index++, new StringBuilder(req.getLicensePlate()).append("%").toString());
				}
				if(StringUtils.isNotEmpty(req.getPlateTypeId())){
					ps.setString(index++, req.getPlateTypeId());
				}
				if(StringUtils.isNotEmpty(req.getFacilityId())){
					ps.setString(index++, req.getFacilityId());
				}			
				// The start date, end date and date key are bound as strings, and each one is
				// bound only when it is non-empty. The index advances only on a bind, so the
				// configured SQL and builder must supply one placeholder per value that is
				// present.
				if(StringUtils.isNotEmpty(req.getStartDate())){
					ps.setString(index++, req.getStartDate());
				}
				if(StringUtils.isNotEmpty(req.getEndDate())){
					ps.setString(index++, req.getEndDate());
				}
				// The date key is the last value bound, after the builder's filter placeholders.
				if(StringUtils.isNotEmpty(req.getDateKey())){
					ps.setString(index++, req.getDateKey());
				}
			}
		},new Converter<Integer,SQLException>(){
			@Override
			public Integer convert(ResultSet rs) throws SQLException{
				return rs.getInt("COUNT");				
			}
		}).get(0);
	}
	
	/**
	 * Counts invalid-list picture rows with the "qjcs.getPicInvalidCount" SQL, binding the same
	 * parameters in the same order as getPicRecordCount.
	 */
	public int getPicInvalidCount(final SelectIntervalViolationReq req) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("qjcs.getPicInvalidCount");
		StringBuffer sb = new StringBuffer(sql);		
		buildQueryViolationRecordSql(sb, req,false);
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
		return jdbcTemplate.getList(sb.toString(), new ParameterFeeder(){
			public void setParameter(PreparedStatement ps) throws SQLException {
				int index=1;
				if(StringUtils.isNotEmpty(req.getLicensePlate())){
					ps.setString(index++, new StringBuilder(req.getLicensePlate()).append("%").toString());
				}
				if(StringUtils.isNotEmpty(req.getPlateTypeId())){
					ps.setString(index++, req.getPlateTypeId());
				}
				if(StringUtils.isNotEmpty(req.getFacilityId())){
					ps.setString(index++, req.getFacilityId());
				}			
				if(StringUtils.isNotEmpty(req.getStartDate())){
					ps.setString(index++, req.getStartDate());
				}
				if(StringUtils.isNotEmpty(req.getEndDate())){
					ps.setString(index++, req.getEndDate());
				}
				if(StringUtils.isNotEmpty(req.getDateKey())){
					ps.setString(index++, req.getDateKey());
				}
			}
		},new Converter<Integer,SQLException>(){
			@Override
			public Integer convert(ResultSet rs) throws SQLException{
				return rs.getInt("COUNT");				
			}
		}).get(0);
	}
	
	/**
	 * Counts valid-list picture rows with the "qjcs.getPicValidCount" SQL, binding the same
	 * parameters in the same order as getPicRecordCount.
	 */
	public int getPicValidCount(final SelectIntervalViolationReq req) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("qjcs.getPicValidCount");
		StringBuffer sb = new StringBuffer(sql);		
		buildQueryViolationRecordSql(sb, req,false);
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
		return jdbcTemplate.getList(sb.toString(), new ParameterFeeder(){
			public void setParameter(PreparedStatement ps) throws SQLException {
				int index=1;
				if(StringUtils.isNotEmpty(req.getLicensePlate())){
					ps.setString(index++, new StringBuilder(req.getLicensePlate()).append("%").toString());
				}
				if(StringUtils.isNotEmpty(req.getPlateTypeId())){
					ps.setString(index++, req.getPlateTypeId());
				}
				if(StringUtils.isNotEmpty(req.getFacilityId())){
					ps.setString(index++, req.getFacilityId());
				}			
				if(StringUtils.isNotEmpty(req.getStartDate())){
					ps.setString(index++, req.getStartDate());
				}
				if(StringUtils.isNotEmpty(req.getEndDate())){
					ps.setString(index++, req.getEndDate());
				}
				if(StringUtils.isNotEmpty(req.getDateKey())){
					ps.setString(index++, req.getDateKey());
				}
			}
		},new Converter<Integer,SQLException>(){
			@Override
			public Integer convert(ResultSet rs) throws SQLException{
				return rs.getInt("COUNT");				
			}
		}).get(0);
	}
	
	/**
	 * Returns one page of picture details for record rows, with the plate-image links and speed
	 * values of each row.
	 */
	public List<ImgDetail> getPicRecord(final SelectIntervalViolationReq req) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("qjcs.getPicRecord");
		StringBuffer sb = new StringBuffer(sql);		
		buildQueryViolationRecordSql(sb, req,true);
		// Paging is always applied here, with no pageCount 0 check, so callers must give a
		// positive pageCount to get any rows.
		String pageSql=buildPageSql(sb,req);
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);	
		return jdbcTemplate.getList(pageSql, new ParameterFeeder(){
			public void setParameter(PreparedStatement ps) throws SQLException {
				int index=1;
				if(StringUtils.isNotEmpty(req.getLicensePlate())){
					ps.setString(index++, new StringBuilder(req.getLicensePlate()).append("%").toString());
				}
				if(StringUtils.isNotEmpty(req.getPlateTypeId())){
					ps.setString(index++, req.getPlateTypeId());
				}
				if(StringUtils.isNotEmpty(req.getFacilityId())){
					ps.setString(index++, req.getFacilityId());
				}			
				if(StringUtils.isNotEmpty(req.getStartDate())){
					ps.setString(index++, req.getStartDate());
				}
				if(StringUtils.isNotEmpty(req.getEndDate())){
					ps.setString(index++, req.getEndDate());
				}
				if(StringUtils.isNotEmpty(req.getDateKey())){
					ps.setString(index++, req.getDateKey());
				}
			}
		},new Converter<ImgDetail,SQLException>(){
			@Override
			public ImgDetail convert(ResultSet rs) throws SQLException{
				ImgDetail img = new ImgDetail();
				// Only links 1 to 3 and the over-speed percentage are read for records, so the
				// configured query must select those columns.
				img.setLicensePlateLink1(rs.getString("LICENSE_PLATE_LINK1"));
				img.setLicensePlateLink2(rs.getString("LICENSE_PLATE_LINK2"));
				img.setLicensePlateLink3(rs.getString("LICENSE_PLATE_LINK3"));							
				img.setRealValue(rs.getInt("REAL_VALUE"));
				img.setStandardValue(rs.getInt("STANDARD_VALUE"));
				img.setOverSpeedPer(rs.getDouble("OVER_SPEED_PER"));
				return img;				
			}
		});
	}
	
	/**
	 * Returns one page of picture details for the invalid list. Paging always applies, and
	 * parameters are bound as in getPicRecord.
	 */
	public List<ImgDetail> getPicInvalid(final SelectIntervalViolationReq req) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("qjcs.getPicInvalid");
		StringBuffer sb = new StringBuffer(sql);		
		buildQueryViolationRecordSql(sb, req,true);
		String pageSql=buildPageSql(sb,req);
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);	
		return jdbcTemplate.getList(pageSql, new ParameterFeeder(){
			public void setParameter(PreparedStatement ps) throws SQLException {
				int index=1;
				if(StringUtils.isNotEmpty(req.getLicensePlate())){
					ps.setString(index++, new StringBuilder(req.getLicensePlate()).append("%").toString());
				}
				if(StringUtils.isNotEmpty(req.getPlateTypeId())){
					ps.setString(index++, req.getPlateTypeId());
				}
				if(StringUtils.isNotEmpty(req.getFacilityId())){
					ps.setString(index++, req.getFacilityId());
				}			
				if(StringUtils.isNotEmpty(req.getStartDate())){
					ps.setString(index++, req.getStartDate());
				}
				if(StringUtils.isNotEmpty(req.getEndDate())){
					ps.setString(index++, req.getEndDate());
				}
				if(StringUtils.isNotEmpty(req.getDateKey())){
					ps.setString(index++, req.getDateKey());
				}
			}
		},new Converter<ImgDetail,SQLException>(){
			@Override
			public ImgDetail convert(ResultSet rs) throws SQLException{
				ImgDetail img = new ImgDetail();
				// The invalid and valid picture queries select five links, 0 to 4, and no
				// over-speed percentage.
				img.setLicensePlateLink0(rs.getString("LICENSE_PLATE_LINK0"));
				img.setLicensePlateLink1(rs.getString("LICENSE_PLATE_LINK1"));
				img.setLicensePlateLink2(rs.getString("LICENSE_PLATE_LINK2"));
				img.setLicensePlateLink3(rs.getString("LICENSE_PLATE_LINK3"));	
				img.setLicensePlateLink4(rs.getString("LICENSE_PLATE_LINK4"));
				img.setRealValue(rs.getInt("REAL_VALUE"));
				img.setStandardValue(rs.getInt("STANDARD_VALUE"));
				return img;				
			}
		});
	}
	
	/**
	 * Returns one page of picture details for the valid list, with the same binding and five-link
	 * mapping as getPicInvalid but the "qjcs.getPicValid" SQL.
	 */
	public List<ImgDetail> getPicValid(final SelectIntervalViolationReq req) throws SQLException{
		String sql = ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("qjcs.getPicValid");
		StringBuffer sb = new StringBuffer(sql);		
		buildQueryViolationRecordSql(sb, req,true);
		String pageSql=buildPageSql(sb,req);
		ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);	
		return jdbcTemplate.getList(pageSql, new ParameterFeeder(){
			public void setParameter(PreparedStatement ps) throws SQLException {
				int index=1;
				if(StringUtils.isNotEmpty(req.getLicensePlate())){
					ps.setString(index++, new StringBuilder(req.getLicensePlate()).append("%").toString());
				}
				if(StringUtils.isNotEmpty(req.getPlateTypeId())){
					ps.setString(index++, req.getPlateTypeId());
				}
				if(StringUtils.isNotEmpty(req.getFacilityId())){
					ps.setString(index++, req.getFacilityId());
				}			
				if(StringUtils.isNotEmpty(req.getStartDate())){
					ps.setString(index++, req.getStartDate());
				}
				if(StringUtils.isNotEmpty(req.getEndDate())){
					ps.setString(index++, req.getEndDate());
				}
				if(StringUtils.isNotEmpty(req.getDateKey())){
					ps.setString(index++, req.getDateKey());
				}
			}
		},new Converter<ImgDetail,SQLException>(){
			@Override
			public ImgDetail convert(ResultSet rs) throws SQLException{
				ImgDetail img = new ImgDetail();
				img.setLicensePlateLink0(rs.getString("LICENSE_PLATE_LINK0"));
				img.setLicensePlateLink1(rs.getString("LICENSE_PLATE_LINK1"));
				img.setLicensePlateLink2(rs.getString("LICENSE_PLATE_LINK2"));
				img.setLicensePlateLink3(rs.getString("LICENSE_PLATE_LINK3"));	
				img.setLicensePlateLink4(rs.getString("LICENSE_PLATE_LINK4"));
				img.setRealValue(rs.getInt("REAL_VALUE"));
				img.setStandardValue(rs.getInt("STANDARD_VALUE"));
				return img;				
			}
		});
	}
}
