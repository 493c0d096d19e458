/*
 * Serves the invalid review list. Each method fetches a SQL text from the shared configuration
 * service and hands it to the base class, whose record type 3 picks the table and the statement
 * keys.
 */
package com.belterex.Interval.dao;

import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.vo.IllegalApproval;
import com.belterex.Interval.vo.IllegalRecord;
import com.belterex.Interval.vo.IllegalRecordQueryConditionReq;
import com.belterex.Interval.vo.PicImageResp;

import java.sql.Connection;
import java.util.List;

public class IntervalInvalidRecordDao extends IntervalRecordUtilsDao{

	/**
	 * The invalid-record DAO uses record type 3 in the shared base-class queries.
	 */
	@Override
	int getIllegalRecordType() {
		
		// 3 resolves to QUERY_KEYS[3], which is interval.queryViolationInvalid, and to the
		// interval.deleteRecord.3 statement.
		return 3;
	}
	
	/**
	 * Returns the pictures of every matching row. With no row, the response has a null id and an
	 * empty image list.
	 */
	public PicImageResp getInvalidPic(int date, String licensePlate,
			String plateTypeId, String facilityId) {
		ConfigureService configureService = (ConfigureService) ServiceUtil
				.getService("intervalConfigureService");
		// Uses the same picture helper as getPassPic, but reads a different SQL key.
		String sql = configureService.getConfig("interval.getInvalidPic");
		return getPicImageList(date, licensePlate, plateTypeId, facilityId, sql);
		
	}

	/**
	 * Page 2 with a page size of 10 fetches rows 21 to 30, newest first. A pageCount of 0 returns
	 * all matches.
	 */
	public List<IllegalRecord> queryViolationInvalid(IllegalRecordQueryConditionReq condition) {
		ConfigureService configureService = (ConfigureService)ServiceUtil.getService("intervalConfigureService");
		String sql = configureService.getConfig("interval.queryViolationInvalid");
		return super.queryRecord(sql, condition);
	}

	public int getViolationInvalidCount(IllegalRecordQueryConditionReq condition) {
		return super.getRecordCount(condition);
	}

	/**
	 * Runs on the caller's connection.
	 */
	public void deleteViolationInvalid(Connection con, IllegalApproval data) {
		super.deleteRecodrs(con, data);
	}

	public int queryInvalidPassRecordCount(IllegalRecordQueryConditionReq condition) {
		ConfigureService configureService = (ConfigureService)ServiceUtil.getService("intervalConfigureService");
		String sql = configureService.getConfig("interval.queryViolationInvalid");
		// Reads the same key that getRecordCount resolves for type 3, so for the same condition
		// this count equals getViolationInvalidCount.
		return super.getDataCount(condition, sql);
	}
}
