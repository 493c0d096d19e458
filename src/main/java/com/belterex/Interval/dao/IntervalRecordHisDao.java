package com.belterex.Interval.dao;

import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.vo.PicImageResp;

public class IntervalRecordHisDao extends IntervalRecordUtilsDao{

	/**
	 * The history DAO uses record type 3 in the shared base-class queries.
	 */
	@Override
	int getIllegalRecordType() {
		
		return 3;
	}
	
	public PicImageResp getInvalidPic(int date, String licensePlate,
			String plateTypeId, String facilityId) {
		ConfigureService configureService = (ConfigureService) ServiceUtil
				.getService("intervalConfigureService");
		// Uses the same picture helper as getPassPic, but reads a different SQL key.
		String sql = configureService.getConfig("interval.getInvalidPic");
		return getPicImageList(date, licensePlate, plateTypeId, facilityId, sql);
		
	}

}
