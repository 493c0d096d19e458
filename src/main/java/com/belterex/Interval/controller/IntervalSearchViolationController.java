/*
 * Serves interval speed violation records through three endpoints: a paged query, a delete and an
 * Excel 2003 export, each delegating to the service looked up as "selectIntervalViolationService".
 * The query and the delete catch any Exception and return code -1 with its message. The export
 * instead logs the error and rethrows it as a ServiceException. The paged query calls the service
 * twice with the same request: once for the page rows and once for the total count.
 */
package com.belterex.Interval.controller;

import com.jsits.commons.util.ServiceAssert;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.po.ViolationInvalid;
import com.belterex.Interval.service.SelectIntervalViolationService;
import com.belterex.Interval.vo.DeleteIntervalViolationReq;
import com.belterex.Interval.vo.IntervalViolationRecordVo;
import com.belterex.Interval.vo.SelectIntervalViolationReq;
import com.belterex.boulevard.service.exporter.WebExporter;
import com.belterex.boulevard.webservice.bean.Page;
import com.belterex.boulevard.webservice.bean.Response;
import com.belterex.boulevard.webservice.export.Excel2003Response;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 区间测速查询
 */
public class IntervalSearchViolationController {
    private static Logger logger = Logger.getLogger(IntervalSearchViolationController.class);

    /**
     * @Title : selectIntervalViolation
     * @Description : 分页查询区间测速违章
     * @Param [req]
     * @Return Response<java.util.List<com.belterex.Interval.po.ViolationInvalid>>
     **/
    @WebExporter(value = "/Service/Interval/SelectIntervalViolation.json")
    public Response<List<ViolationInvalid>> selectIntervalViolation(SelectIntervalViolationReq req) {
        Response<List<ViolationInvalid>> rsps = new Response<List<ViolationInvalid>>();
        try {
            // Page size, page index and process state are mandatory; any other filter in the
            // request is left for the service to apply.
            ServiceAssert.isNotNull(req.getPageCount(), -1, "PageCount is empty");
            ServiceAssert.isNotNull(req.getPageIndex(), -1, "PageIndex is empty");
            ServiceAssert.isNotNull(req.getProcessState(), -1, "ProcessState is empty");
            SelectIntervalViolationService service = (SelectIntervalViolationService) ServiceUtil.getService("selectIntervalViolationService");

            List<ViolationInvalid> retList = service.getPageViolation(req);
            rsps.setResult(retList);
            Page page = new Page();
            // The page echoes the request unchanged. For example, pageIndex 2 and pageCount 20
            // give currentPage 2 and pageRecords 20.
            page.setCurrentPage(req.getPageIndex());
            page.setPageRecords(req.getPageCount());
            // The total comes from a separate count query that runs after the row query, so
            // records changing between the two calls can make the total disagree with the rows
            // returned.
            page.setTotalRecords(service.getViolationCount(req));
            rsps.setPage(page);
        } catch (Exception e) {
            rsps.setRetMessage(e.getMessage());
            rsps.setRetCode(-1);
            logger.error("SelectIntervalViolation error!" + e, e);
        }
        return rsps;
    }
    /**
     * @Title : deleteIntervalViolation
     * @Description : 删除区间测速违章
     * @Param [req]
     * @Return Response<IntervalViolationRecordVo>
     **/
    @WebExporter(value = "/Service/Interval/deleteIntervalViolation.json")
    public Response<IntervalViolationRecordVo> deleteIntervalViolation(DeleteIntervalViolationReq req) {
        Response<IntervalViolationRecordVo> rsps = new Response<IntervalViolationRecordVo>();
        try {
            ServiceAssert.isNotNull(req.getProcessState(), -1, "ProcessState is empty");
            // DelStr is checked only for null; how its content selects records is left to the
            // service.
            ServiceAssert.isNotNull(req.getDelStr(), -1, "DelStr is empty");
            SelectIntervalViolationService service = (SelectIntervalViolationService) ServiceUtil.getService("selectIntervalViolationService");
            service.deleteIntervalViolation(req);
            // Success is set only after the service returns, so a failed delete never reports
            // "操作完成！".
            rsps.setRetCode(0);
            rsps.setRetMessage("操作完成！");
        } catch (Exception e) {
            rsps.setRetMessage(e.getMessage());
            rsps.setRetCode(-1);
            logger.error("deleteIntervalViolation error!" + e, e);
        }
        return rsps;
    }

    @WebExporter(value = "/Service/Interval/exportRecord.export")
    public Excel2003Response exportDriveRecord(SelectIntervalViolationReq req) {
        // The download file name is fixed. It is set before the try block, but a failure throws
        // before the response is returned.
        Excel2003Response response = new Excel2003Response();
        response.setFileName("违章数据查询");
        try {
            // The export requires only the process state and no paging fields, unlike the paged
            // query.
            ServiceAssert.isNotNull(req.getProcessState(), -1, "ProcessState is empty");
            SelectIntervalViolationService service = (SelectIntervalViolationService) ServiceUtil.getService("selectIntervalViolationService");
            // The service builds the whole workbook and returns it as a byte stream, which the
            // response carries to the client.
            response.setByteArrayOutputStream(service.exportRecord(req));

        } catch (Exception e) {
            // On failure the error is logged and rethrown, so the caller gets an error instead of
            // an empty file.
            logger.error("exportViolation error!" + e, e);
            throw new ServiceException(e, e.getMessage());
        }
        return response;
    }


}
