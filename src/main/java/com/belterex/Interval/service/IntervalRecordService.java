/*
 * Serves interval violation records for listing, counting, deleting and Excel export. The
 * condition's process state picks the source: 1 uses IntervalRecordDao, 2 uses
 * IntervalValidRecordDao and 3 uses IntervalInvalidRecordDao. Any other state yields null, 0 or no
 * action. Listing and export both add each vehicle's violation count over a configured number of
 * recent months. checkExportRecord is a separate size check that callers can run before
 * exportRecord.
 */
package com.belterex.Interval.service;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.CloseUtils;
import com.jsits.commons.util.ConvertUtils;
import com.belterex.Interval.util.DateUtils;
import com.jsits.commons.util.ExcelUtil;
import com.jsits.commons.util.ServiceAssert;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.dao.IntervalInvalidRecordDao;
import com.belterex.Interval.dao.IntervalRecordDao;
import com.belterex.Interval.dao.IntervalValidRecordDao;
import com.belterex.Interval.vo.IllegalApproval;
import com.belterex.Interval.vo.IllegalRecord;
import com.belterex.Interval.vo.IllegalRecordQueryConditionReq;
import com.belterex.dao.CommonDao;
import com.belterex.domain.DimSysAccount;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class IntervalRecordService {

    public List<IllegalRecord> queryRecord(IllegalRecordQueryConditionReq condition) {
        // The page is fetched first, and only then does each returned record get its per-vehicle
        // violation count.
        List<IllegalRecord> records = getRecordForPage(condition);
        buildIllegalData(records);
        return records;
    }

    private List<IllegalRecord> getRecordForPage(IllegalRecordQueryConditionReq condition) {

        List<IllegalRecord> ret = null;
        if (condition.getProcessState() == 1) {
            // In state 1, a filled-in approve user returns an empty list without querying.
            if (StringUtils.isNotEmpty(condition.getApproveUser())) {
                ret = new ArrayList<IllegalRecord>();
            } else {
                ret = ((IntervalRecordDao) ServiceUtil.getService(IntervalRecordDao.class)).queryPassRecord(condition);
            }
        } else if (condition.getProcessState() == 2) {
            ret = ((IntervalValidRecordDao) ServiceUtil.getService(IntervalValidRecordDao.class))
                    .queryDimViolationValid(condition);
            // States 2 and 3 also resolve the verifier's account name. State 1 records are left
            // without one.
            setVerifyPerson(ret);
        } else if (condition.getProcessState() == 3) {
            ret = ((IntervalInvalidRecordDao) ServiceUtil.getService(IntervalInvalidRecordDao.class))
                    .queryViolationInvalid(condition);
            setVerifyPerson(ret);
        }

        return ret;
    }

    /**
     * 设置审核人员名字
     * @param ret
     */
    private void setVerifyPerson(List<IllegalRecord> ret) {
        CommonDao dao = (CommonDao) ServiceUtil.getService(CommonDao.class);
        if(CollectionUtils.isNotEmpty(ret)) {
            for (IllegalRecord record : ret) {
                // One account lookup per record. When no account is found, the name becomes "未配置"
                // instead of null.
                DimSysAccount dimSysAccount = dao.getSysAccount(record.getVerifyPerson());
                record.setVerifyPersonName(dimSysAccount != null ? dimSysAccount.getAccountName() : "未配置");
            }
        }

    }

    // 统计每条记录的车辆在配置月数内的违法次数
    private void buildIllegalData(List<IllegalRecord> records) {
        // The number of months to look back comes from configuration and defaults to 3. Example:
        // with 3 months, the cutoff is the current date moved back three months, formatted as
        // yyyyMMdd.
        int months = ConvertUtils.parseInt(((ConfigureService) ServiceUtil.getService("laneConfigureService")).getConfig("lane.IllegalCountMouth"), 3);
        String time = DateUtils.formater(DateUtils.adjustMonth(DateUtils.getCurrentTime(), -months), "yyyyMMdd");
        int count = 0;
        // The configuration is read before this check, but a null or empty list returns without
        // any count queries.
        if(records==null || records.size()<=0 ) {
            return;
        }
        for (IllegalRecord illegalRecord : records) {
            // One count query per record, keyed by plate and plate type from the cutoff date.
            count = ((IntervalValidRecordDao) ServiceUtil.getService(IntervalValidRecordDao.class)).getViolationCount(time, illegalRecord.getLicensePlate(),
                    illegalRecord.getPlateTypeId());
            illegalRecord.setIllegalCount(count);
        }
    }

    /**
     * The count follows the same state-to-DAO choice as the listing. States outside 1–3 count as
     * 0.
     */
    public int getRecordCount(IllegalRecordQueryConditionReq condition) {
        if (condition.getProcessState() == 1) {
            return ((IntervalRecordDao) ServiceUtil.getService(IntervalRecordDao.class))
                    .getViolationPassRecordCout(condition);
        } else if (condition.getProcessState() == 2) {
            return ((IntervalValidRecordDao) ServiceUtil.getService(IntervalValidRecordDao.class))
                    .getViolationValidCount(condition);
        } else if (condition.getProcessState() == 3) {
            return ((IntervalInvalidRecordDao) ServiceUtil.getService(IntervalInvalidRecordDao.class))
                    .getViolationInvalidCount(condition);
        }

        return 0;

    }

    /**
     * Deletes every approval on a single connection, calling the delete method that matches
     * processState. Any exception from a delete ends the loop and propagates, and the connection
     * is closed in finally either way.
     */
    public void deleteRecord(List<IllegalApproval> datas, int processState) {
        ConnectionFactory factory = (ConnectionFactory) ServiceUtil.getService("laneConnectionFactory");
        Connection connection = null;
        try {
            // A failure to get a connection is wrapped in ServiceException before any delete is
            // tried.
            connection = factory.getConnection();
        } catch (SQLException e) {
            throw new ServiceException(e,"getConnection error!");
        }
        try {
            for (IllegalApproval illegalApproval : datas) {
                if (processState == 1) {
                    ((IntervalRecordDao) ServiceUtil.getService(IntervalRecordDao.class)).deletePassRecord(connection,illegalApproval);
                } else if (processState == 2) {
                    ((IntervalValidRecordDao) ServiceUtil.getService(IntervalValidRecordDao.class))
                            .deleteViolationValid(connection,illegalApproval);
                } else if (processState == 3) {
                    ((IntervalInvalidRecordDao) ServiceUtil.getService(IntervalInvalidRecordDao.class))
                            .deleteViolationInvalid(connection,illegalApproval);
                }
            }
        } finally {
            CloseUtils.close(connection);
        }
    }

    public ByteArrayOutputStream exportRecord(IllegalRecordQueryConditionReq condition) {
        // Sets the page count to 0 on the caller's condition object itself before running the
        // query.
        condition.setPageCount(0);
        List<IllegalRecord> datas = getPassRecord(condition);
        buildIllegalData(datas);
        HSSFWorkbook workBook = new HSSFWorkbook();
        HSSFSheet sheet = ExcelUtil.getSheet(workBook, "导出单行道抓拍数据统计");
        int rowIndex = 0;
        int columnIndex = 0;

        // Row 0 holds the nine column headers. Data rows start at row 1 and use the same column
        // order.
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "车牌号");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "车辆类型");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "拥有者");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "违法日期");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "违法地点");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "违法次数");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "处理状态");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "上传状态");
        ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "通知状态");
        if (CollectionUtils.isNotEmpty(datas)) {
            rowIndex = 1;
            for (IllegalRecord res : datas) {
                columnIndex = 0;
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getLicensePlate());
                // Plate type "1" gets the first label, and every other value, including null, gets
                // the second.
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "1".equals(res.getPlateTypeId()) ? "大型车辆" : "小型车辆");
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getOwnerName());
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getDateKey());
                // The location column is always written empty.
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "");
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getIllegalCount());
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getProcessState());
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getUploadState());
                ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getNoticeState());
                rowIndex++;
            }
        }
        return ExcelUtil.getByteArrayOutputStream(workBook);
    }

    /**
     * Same state-to-DAO choice as getRecordForPage, but without the approve-user shortcut and
     * without verifier names.
     */
    private List<IllegalRecord> getPassRecord(IllegalRecordQueryConditionReq condition) {
        List<IllegalRecord> ret = null;
        if (condition.getProcessState() == 1) {
            ret = ((IntervalRecordDao) ServiceUtil.getService(IntervalRecordDao.class)).queryPassRecord(condition);
        } else if (condition.getProcessState() == 2) {
            ret = ((IntervalValidRecordDao) ServiceUtil.getService(IntervalValidRecordDao.class))
                    .queryDimViolationValid(condition);
        } else if (condition.getProcessState() == 3) {
            ret = ((IntervalInvalidRecordDao) ServiceUtil.getService(IntervalInvalidRecordDao.class))
                    .queryViolationInvalid(condition);
        }
        return ret;
    }

    public void checkExportRecord(IllegalRecordQueryConditionReq condition) {
        condition.setPageCount(0);
        int count = 0;
        // The maximum defaults to 0 when not configured, so any nonzero count then fails the
        // check.
        int maxRecord = ConvertUtils.parseInt(((ConfigureService) ServiceUtil.getService("laneConfigureService")).getConfig("lane.exportMaxRecord"),
                0);
        if (condition.getProcessState() == 1) {
            count = ((IntervalRecordDao) ServiceUtil.getService(IntervalRecordDao.class)).queryPassRecordCount(condition);
        } else if (condition.getProcessState() == 2) {
            count = ((IntervalValidRecordDao) ServiceUtil.getService(IntervalValidRecordDao.class)).queryValidPassRecordCount(condition);
        } else if (condition.getProcessState() == 3) {
            count = ((IntervalInvalidRecordDao) ServiceUtil.getService(IntervalInvalidRecordDao.class)).queryInvalidPassRecordCount(condition);
        }
        // Fails with code -1 when the count is over the maximum. States outside 1–3 leave the
        // count at 0, so they always pass.
        ServiceAssert.isTrue(count <= maxRecord, -1, "query count > " + maxRecord);
    }

}
