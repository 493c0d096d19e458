/*
 * Supplies the data-access calls for records whose type code is 2, mostly by fetching a SQL string
 * from the "intervalConfigureService" configuration and passing it, with the caller's query
 * condition, to the shared helpers inherited from IntervalRecordUtilsDao. Insert and delete run on
 * a Connection the caller supplies. getViolationCount is the one method that runs its own query,
 * through a JdbcTemplate built on "intervalConnectionFactory".
 */
package com.belterex.Interval.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.vo.IllegalApproval;
import com.belterex.Interval.vo.IllegalRecord;
import com.belterex.Interval.vo.IllegalRecordQueryConditionReq;
import com.belterex.Interval.vo.PicImageResp;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public  class IntervalValidRecordDao extends IntervalRecordUtilsDao{
	
	/**
	 * Overrides the record-type hook from IntervalRecordUtilsDao; this subclass reports 2.
	 */
	@Override
	int getIllegalRecordType(){
		return 2;
	}
	
	/**
	 * Reads the SQL under "interval.extractDimViolationValid", the same key that
	 * extractDimViolationValid and queryValidPassRecordCount read, so editing that configured
	 * statement changes all three methods.
	 */
	public List<IllegalRecord> queryDimViolationValid(IllegalRecordQueryConditionReq condition) {

		ConfigureService configureService = (ConfigureService)ServiceUtil.getService("intervalConfigureService");
        String sql = configureService.getConfig("interval.extractDimViolationValid");
		
		return super.queryRecord(sql, condition);
	}
	
	/**
	 * Works on the caller's connection rather than opening one here, so an insert and a delete can
	 * run on the same connection.
	 */
	public void insertViolationValid(Connection con,IllegalApproval data) {
		
		super.insertRecodrs(con, data);
	}
	
	/**
	 * Builds a fresh JdbcTemplate on each call. The three arguments are bound in the order time,
	 * licensePlate, plateTypeId, so the placeholders in the configured statement must follow that
	 * order.
	 */
	public int getViolationCount(String time, String licensePlate, String plateTypeId) {
		int result = 0;
        try {
            ConnectionFactory connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
            JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
            ConfigureService configureService = (ConfigureService)ServiceUtil.getService("intervalConfigureService");
            String sql = configureService.getConfig("interval.getViolationCount");
            result = jdbcTemplate.getInt(sql, new Object[]{time, licensePlate, plateTypeId});
        } catch (SQLException e) {
            // Wraps the SQLException in ServiceException, which the method throws without
            // declaring it.
            throw new ServiceException(e, new String[]{"getViolationCount error!"});
        }
		return result;
	}
	
	public int getViolationValidCount(IllegalRecordQueryConditionReq condition) {
		
		return super.getRecordCount(condition);
	}
	
	public void deleteViolationValid(Connection con,IllegalApproval data) {
		
		super.deleteRecodrs(con, data);
	}
	
	public List<IllegalRecord> extractDimViolationValid(IllegalRecordQueryConditionReq condition) {
		ConfigureService configureService = (ConfigureService)ServiceUtil.getService("intervalConfigureService");
        String sql = configureService.getConfig("interval.extractDimViolationValid");
		
		return super.extractRecord(sql, condition);
	}
	 
	/**
	 * Passes the looked-up SQL last, after the four lookup values, to the inherited picture
	 * helper.
	 */
	public PicImageResp getViolationPic(int date, String licensePlate, String plateTypeId, String facilityId) {
		ConfigureService configureService = (ConfigureService)ServiceUtil.getService("intervalConfigureService");
        String sql = configureService.getConfig("interval.getViolationPic");
		return super.getPicImageItem(date, licensePlate, plateTypeId, facilityId, sql);
	}
	
	public int queryValidPassRecordCount(IllegalRecordQueryConditionReq condition) {

		ConfigureService configureService = (ConfigureService)ServiceUtil.getService("intervalConfigureService");
        String sql = configureService.getConfig("interval.extractDimViolationValid");

		return super.getDataCount(condition, sql);
	}
}
