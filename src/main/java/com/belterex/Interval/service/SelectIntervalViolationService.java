/*
 * Serves the interval violation screens: counting, paging, picture lookup, deletion and
 * spreadsheet export of violation records in one of three process states, 1 pending review, 2
 * reviewed valid and 3 reviewed invalid. Each public method picks a SelectIntervalViolationDao
 * query from req.getProcessState(). Before querying, the yyyyMMdd start and end strings are turned
 * into integers for state 1 or into Timestamps for states 2 and 3. getPageViolation adds state,
 * labels, overspeed percentage, reviewer name and, through buildIllegalData, a recent violation
 * count to each row. exportRecord reuses it to fill an Excel sheet. Requests are changed in place,
 * so the converted date fields stay on req after a call.
 */
package com.belterex.Interval.service;

import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ConvertUtils;
import com.belterex.Interval.util.DateUtils;
import com.jsits.commons.util.ExcelUtil;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.dao.DimPowerDao;
import com.belterex.Interval.dao.IntervalValidRecordDao;
import com.belterex.Interval.dao.SelectIntervalViolationDao;
import com.belterex.Interval.po.DimIntervalGroup;
import com.belterex.Interval.po.ImgDetail;
import com.belterex.Interval.po.Power;
import com.belterex.Interval.po.ViolationInvalid;
import com.belterex.Interval.vo.DeleteIntervalViolationReq;
import com.belterex.Interval.vo.SelectIntervalViolationReq;
import com.belterex.dao.CommonDao;
import com.belterex.domain.DimSysAccount;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class SelectIntervalViolationService {
    
    /**
     * @Description:根据条件来删除相应的数据
     * @param req
     * @throws SQLException 
     */
    public void deleteIntervalViolation(DeleteIntervalViolationReq req) throws SQLException {
    	SelectIntervalViolationDao dao = (SelectIntervalViolationDao) ServiceUtil.getService("selectIntervalViolationDao");
    	String delStr = req.getDelStr();
    	// delStr holds entries separated by semicolons; which dao call receives them depends on
    	// the process state.
    	String[] objArry = delStr.split(";");
    	if (req != null && req.getProcessState().equals(1)) { //待审核 
    		// Each pending entry is split on colons into dateKey, facilityId, licensePlate and
    		// plateTypeId, and deleted with one dao call per entry; an entry with fewer than four
    		// parts throws ArrayIndexOutOfBoundsException at key[3].
    		for (String obj : objArry) { // dateKey:facilityId:licensePlate:plateTypeId
    			String[] key = obj.split(":");
    			SelectIntervalViolationReq recordReq = new SelectIntervalViolationReq();
    			recordReq.setDateKey(key[0]);
    			recordReq.setFacilityId(key[1]);
    			recordReq.setLicensePlate(key[2]);
    			recordReq.setPlateTypeId(key[3]);
    			dao.deleteViolationRecord(recordReq);
    		}
    	}
    	// For reviewed records, the semicolon-split entries go to the dao as one array, without
    	// being split into key fields.
    	if (req != null && req.getProcessState().equals(3)) { //审核无效
    		dao.deleteViolationInvalid(objArry);
    	}
    	if (req != null && req.getProcessState().equals(2)) { //审核有效
    		dao.deleteViolationValid(objArry);
    	}
    }
     
    /**
     * Returns 0 when req is null or its state is not 1, 2 or 3, because no branch then assigns
     * result.
     */
    public int getViolationCount(SelectIntervalViolationReq req) throws SQLException, ParseException {
        int result = 0;
        SelectIntervalViolationDao dao = (SelectIntervalViolationDao) ServiceUtil.getService("selectIntervalViolationDao");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        if (req != null && req.getProcessState().equals(1)) { //待审核
            if (StringUtils.isNotEmpty(req.getStartDate())) {
                // Pending records are filtered on numeric date keys, so the yyyyMMdd string is
                // parsed as an Integer; a non-numeric value throws NumberFormatException.
                req.setStartDateNum(Integer.valueOf(req.getStartDate()));
            }
            if (StringUtils.isNotEmpty(req.getEndDate())) {
                req.setEndDateNum(Integer.valueOf(req.getEndDate()));
            }
        	// The flag is 1 when no power type is given and 0 otherwise; getPageViolation passes
        	// the same flag, so counts and pages use matching filters.
        	result = dao.getViolationRecordCount(req, (req.getPowerType()==null?1:0));
        }
        if (req != null && req.getProcessState().equals(3)) { //审核无效
        	if(StringUtils.isNotEmpty(req.getStartDate())) {
        	    // Reviewed records are filtered on timestamps: appending 000000 to the yyyyMMdd
        	    // day gives the midnight that the yyyyMMddHHmmss pattern expects.
        	    req.setStart(new Timestamp(sdf.parse(req.getStartDate()+"000000").getTime()));
            }
            if(StringUtils.isNotEmpty(req.getEndDate())) {
            	// The end day with 000000 is passed through DateUtils.adjustDay with offset 1
            	// before parsing, so the bound comes from the end day shifted by one.
            	String endDate = DateUtils.adjustDay(req.getEndDate()+"000000", 1);
            	req.setEnd(new Timestamp(sdf.parse(endDate).getTime()));
            }
        	result = dao.getViolationInvalidCount(req);
        }
        if (req != null && req.getProcessState().equals(2)) { //审核有效
        	if(StringUtils.isNotEmpty(req.getStartDate())) {
        	    req.setStart(new Timestamp(sdf.parse(req.getStartDate()+"000000").getTime()));
            }
            if(StringUtils.isNotEmpty(req.getEndDate())) {
            	String endDate = DateUtils.adjustDay(req.getEndDate()+"000000", 1);
            	req.setEnd(new Timestamp(sdf.parse(endDate).getTime()));
            }
        	result = dao.getViolationValidCount(req);
        }
        return result;
    }

    
    public List<ViolationInvalid> getPageViolation(SelectIntervalViolationReq req) throws SQLException, ParseException {
        // The permission check runs only when a power type is given. An account with no privilege
        // rows gets a ServiceException that names the account and the audit right (type 0) or the
        // correction right (any other type).
        if (req.getPowerType() != null) {
            List<Power> powerList = ((DimPowerDao) ServiceUtil.getService("DimPowerDao")).getAccountPrivilege(req.getPowerType(), req.getAccount());
            if (CollectionUtils.isEmpty(powerList)) {
                throw new ServiceException(new String[] {"该账户" + req.getAccount() + "无"  + 
                                (req.getPowerType()==0?"审核":"校正") + "权限"
                });
            }
        }
        List<ViolationInvalid> retList = new ArrayList<ViolationInvalid>();
        SelectIntervalViolationDao dao = (SelectIntervalViolationDao) ServiceUtil.getService("selectIntervalViolationDao");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        CommonDao commonDao = (CommonDao) ServiceUtil.getService(CommonDao.class);
        if (req != null && req.getProcessState().equals(1)) { //待审核
            if (StringUtils.isNotEmpty(req.getStartDate())) {
                req.setStartDateNum(Integer.valueOf(req.getStartDate()));
            }
            if (StringUtils.isNotEmpty(req.getEndDate())) {
                req.setEndDateNum(Integer.valueOf(req.getEndDate()));
            }
        	retList = dao.getViolationRecord(req, (req.getPowerType()==null?1:0));
        	//设置processStateId为1
            for (ViolationInvalid vi : retList) {
            	vi.setProcessStateId(req.getProcessState());
            	vi.setUploadState("未上传");
            	vi.setNoticeState("未通知");
            }
        }
        if (req != null && req.getProcessState().equals(3)) { //审核无效
        	if(StringUtils.isNotEmpty(req.getStartDate())) {
        	    req.setStart(new Timestamp(sdf.parse(req.getStartDate()+"000000").getTime()));
            }
            if(StringUtils.isNotEmpty(req.getEndDate())) {
            	String endDate = DateUtils.adjustDay(req.getEndDate()+"000000", 1);
            	req.setEnd(new Timestamp(sdf.parse(endDate).getTime()));
            }
        	retList = dao.getViolationInvalid(req);
        	//设置processStateId为3
            for (ViolationInvalid vi : retList) {
            	vi.setProcessStateId(req.getProcessState());
            	vi.setUploadState("未上传");
            	vi.setNoticeState("未通知");
            	// The overspeed percentage is rounded to two decimals through String.format and
            	// parsed back. For example, real 120 and standard 100 give 100*(120-100)/100 =
            	// 20.00, stored as 20.0. A zero standard leaves the value unset, so there is no
            	// division by zero.
            	if(vi.getStandardValue()!=0){	
            		vi.setOverSpeedPer(Double.valueOf(String.format("%.2f", 100D * (vi.getRealValue()-vi.getStandardValue())/vi.getStandardValue())));
            	}
            	// The reviewer name comes from one system-account lookup per row for verifyPerson,
            	// falling back to 未配置 when no account is found.
            	DimSysAccount dimSysAccount = commonDao.getSysAccount(vi.getVerifyPerson());
            	vi.setVerifyPersonName(dimSysAccount != null ? dimSysAccount.getAccountName() : "未配置");
            }
        }
        if (req != null && req.getProcessState().equals(2)) { //审核有效
        	if(StringUtils.isNotEmpty(req.getStartDate())) {
        	    req.setStart(new Timestamp(sdf.parse(req.getStartDate()+"000000").getTime()));
            }
            if(StringUtils.isNotEmpty(req.getEndDate())) {
            	String endDate = DateUtils.adjustDay(req.getEndDate()+"000000", 1);
            	req.setEnd(new Timestamp(sdf.parse(endDate).getTime()));
            }
        	retList = dao.getViolationValid(req);
        	//设置processStateId为2
        	for (ViolationInvalid vi : retList) {
            	vi.setProcessStateId(req.getProcessState());
                if(vi.getStandardValue()!=0){	
            		vi.setOverSpeedPer(Double.valueOf(String.format("%.2f", 100D * (vi.getRealValue()-vi.getStandardValue())/vi.getStandardValue())));
            	}
            	DimSysAccount dimSysAccount = commonDao.getSysAccount(vi.getVerifyPerson());
            	vi.setVerifyPersonName(dimSysAccount != null ? dimSysAccount.getAccountName() : "未配置");
            }
        }
        
        // Runs for every state and adds the recent violation count to each row; an empty list
        // makes no dao calls.
        buildIllegalData(retList);
        
        return retList;
    }
    
    /**
     * 统计每条记录在配置的月数内的违法次数
     * @param records
     */
    private void buildIllegalData(List<ViolationInvalid> records) {
        // The look-back window in months is read from interval.IllegalCountMouth, with 3 passed to
        // ConvertUtils.parseInt as the fallback.
        int months = ConvertUtils.parseInt(
                        ((ConfigureService)ServiceUtil.getService("intervalConfigureService")).getConfig("interval.IllegalCountMouth"),3);
        // The cutoff is the current time moved back by that many months and formatted as yyyyMMdd;
        // each row's count is fetched with that cutoff, its licence plate and its plate type.
        String time =DateUtils.formater(DateUtils.adjustMonth(DateUtils.getCurrentTime(), -months), "yyyyMMdd");
        int count =  0;
        IntervalValidRecordDao dao  = (IntervalValidRecordDao)ServiceUtil.getService("intervalValidRecordDao");
        for(ViolationInvalid illegalRecord:records){
            count = dao.getViolationCount(time, illegalRecord.getLicensePlate(), 
            		illegalRecord.getPlateTypeId());
            illegalRecord.setIllegalCount(count);
        }
    }

    
    
    /**
     * Counts pictures rather than listing them, using the same per-state date conversion as
     * getViolationCount; returns 0 for a null request or an unknown state.
     */
    public int getPictureList(SelectIntervalViolationReq req) throws SQLException, ParseException {
        int result = 0 ;
        SelectIntervalViolationDao dao = (SelectIntervalViolationDao) ServiceUtil.getService("selectIntervalViolationDao");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        if (req != null && req.getProcessState().equals(1)) { //待审核
            if (StringUtils.isNotEmpty(req.getStartDate())) {
                req.setStartDateNum(Integer.valueOf(req.getStartDate()));
            }
            if (StringUtils.isNotEmpty(req.getEndDate())) {
                req.setEndDateNum(Integer.valueOf(req.getEndDate()));
            }
            result = dao.getPicRecordCount(req);
        }
        if (req != null && req.getProcessState().equals(3)) { //审核无效
        	if(StringUtils.isNotEmpty(req.getStartDate())) {
        	    req.setStart(new Timestamp(sdf.parse(req.getStartDate()+"000000").getTime()));
            }
            if(StringUtils.isNotEmpty(req.getEndDate())) {
            	String endDate = DateUtils.adjustDay(req.getEndDate()+"000000", 1);
            	req.setEnd(new Timestamp(sdf.parse(endDate).getTime()));
            }
        	result = dao.getPicInvalidCount(req);
        }
        if (req != null && req.getProcessState().equals(2)) { //审核有效
        	if(StringUtils.isNotEmpty(req.getStartDate())) {
        	    req.setStart(new Timestamp(sdf.parse(req.getStartDate()+"000000").getTime()));
            }
            if(StringUtils.isNotEmpty(req.getEndDate())) {
            	String endDate = DateUtils.adjustDay( req.getEndDate()+"000000", 1);
            	req.setEnd(new Timestamp(sdf.parse(endDate).getTime()));
            }
        	result = dao.getPicValidCount(req);
        }
        return result;
    }

    
    
    /**
     * Returns null, not an empty list, when req is null or its state is not 1, 2 or 3. Unlike the
     * counting methods it converts no dates, so the dao sees whatever date fields req already
     * holds.
     */
    public List<ImgDetail> getPagePicture(SelectIntervalViolationReq req) throws SQLException {
        List<ImgDetail> retList = null;
        SelectIntervalViolationDao dao = (SelectIntervalViolationDao) ServiceUtil.getService("selectIntervalViolationDao");
        if (req != null && req.getProcessState().equals(1)) { //待审核
        	retList = dao.getPicRecord(req);
        }
        if (req != null && req.getProcessState().equals(3)) { //审核无效
        	retList = dao.getPicInvalid(req);
        }
        if (req != null && req.getProcessState().equals(2)) { //审核有效
        	retList = dao.getPicValid(req);
        }
        return retList;
    }

    
    public ByteArrayOutputStream exportRecord(SelectIntervalViolationReq req) throws SQLException, ParseException {
    	// 取出区间组名称
    	ConfigurationService service = (ConfigurationService)ServiceUtil.getService(ConfigurationService.class);
    	// An empty DimIntervalGroup is passed as the filter. The groups returned are keyed by
    	// their id as a string, so each row can find its group name through facilityId.
    	DimIntervalGroup dig = new DimIntervalGroup();
    	List<DimIntervalGroup> groupList = service.selectIntervalGroup(dig);
    	Map<String, DimIntervalGroup> groupMap = new HashMap<String, DimIntervalGroup>();
    	for (DimIntervalGroup dg : groupList) {
    		groupMap.put(dg.getIntervalGroupId().toString(), dg);
    	}
    	
    	// The page count is set to 0 before getPageViolation is reused; that call also runs the
    	// permission check and may throw ServiceException.
    	req.setPageCount(0);
        List<ViolationInvalid> datas = getPageViolation(req);
        HSSFWorkbook workBook = new HSSFWorkbook();
        HSSFSheet sheet = ExcelUtil.getSheet(workBook, "导出违法信息");
    	int rowIndex = 0;
    	int columnIndex = 0;
        // Row 0 holds twelve headers, and each data row writes twelve values in the same order, so
        // adding a column means changing both lists.
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "车牌号码");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "车辆类型");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "违法日期");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "区间组");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "违法次数");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "所有者");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "真实值");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "标准值");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "超速百分比");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "处理状态");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "上传状态");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "通知状态");
        if(CollectionUtils.isNotEmpty(datas)) {
        	rowIndex = 1;
        	for(ViolationInvalid res : datas) {
        		columnIndex = 0;
        		String dealStatus = "";
        		// The state label depends only on the request, so every row in one export gets the
        		// same label.
        		if(req.getProcessState() == 1 ) {
        		    dealStatus = "待处理";
        		} else if (req.getProcessState() == 3 ) {
        		    dealStatus = "审核无效";
        		} else if (req.getProcessState() == 2 ) {
        		    dealStatus = "审核有效";
        		} 
        		String plateType = "";
        		// Plate type id 1 is labelled as a large vehicle and 2 as a small vehicle; any
        		// other id leaves the cell blank.
        		if("1".equals(res.getPlateTypeId())){
                    plateType = "大型车辆";
                } else if("2".equals(res.getPlateTypeId())){
                    plateType = "小型车辆";
                }
        		String groupName = "";
        		// A facility with no matching group, or a group without a name, gives an empty
        		// group cell.
        		if (groupMap.get(res.getFacilityId()) != null) {
        			groupName = groupMap.get(res.getFacilityId()).getGroupName() == null ? "" : groupMap.get(res.getFacilityId()).getGroupName();
        		}
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getLicensePlate());
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, plateType);
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getDateKey()==null?"":res.getDateKey());
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, groupName);
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getIllegalCount()==null?"0":res.getIllegalCount().toString());
                // The owner column is always written empty.
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "");
                // Speeds get a km/h suffix and the percentage gets a % suffix; a null or zero real
                // value blanks both the real speed and the percentage cells.
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, (res.getRealValue()!=null && res.getRealValue()!=0)?res.getRealValue()+"km/h":"");
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, (res.getStandardValue()!=null && res.getStandardValue()!=0)?res.getStandardValue()+"km/h":"");
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, (res.getRealValue()!=null && res.getRealValue()!=0)?res.getOverSpeedPer()+"%":"");
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, dealStatus);
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getUploadState()==null?"":res.getUploadState());
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getNoticeState()==null?"":res.getNoticeState());
                rowIndex++;
        	}
        }
        return ExcelUtil.getByteArrayOutputStream(workBook);
    }

}
