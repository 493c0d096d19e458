/*
 * Timer job that, when run, passes its stored list of illegal records to
 * IntervalRecordDao.updateVerifyMark with a mark of 0.
 */
package com.belterex.Interval.service;

import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.dao.IntervalRecordDao;
import com.belterex.Interval.vo.IllegalRecord;
import com.belterex.Interval.vo.IllegalRecordQueryConditionReq;

import java.util.List;
import java.util.TimerTask;

import org.apache.commons.collections4.CollectionUtils;

public class UpdateVerifyMarkTask extends TimerTask {
	private List<IllegalRecord> records;
	public UpdateVerifyMarkTask(List<IllegalRecord>ret, IllegalRecordQueryConditionReq condition){
		records = ret;
	}
	@Override
	public void run() {
		// CollectionUtils.isNotEmpty treats null and empty alike, so neither reaches the dao.
		if(CollectionUtils.isNotEmpty(records))
				((IntervalRecordDao)ServiceUtil.getService(IntervalRecordDao.class)).
				updateVerifyMark(records,0);
		
	}
	
}
