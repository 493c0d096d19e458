/*
 * Tests of the service registered as selectIntervalViolationService: getPictureList counts
 * violation pictures and getPagePicture pages them, filtered by process state, plate, facility and
 * date range. start() seeds interval 11 at facility 7 and, for each of 2026-12-01 to 03, one
 * pending row P<day> with LINK1 in/<day> plus one VALID<day> and one INVALID<day> row at 08:00
 * that day, all for 苏A1. Date bounds may be given as yyyyMMdd or yyyyMMddHHmmss.
 */
package com.belterex.Interval.service;

import static com.belterex.Interval.TestApp.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belterex.Interval.TestApp;
import com.belterex.Interval.po.ImgDetail;
import com.belterex.Interval.vo.SelectIntervalViolationReq;
import com.jsits.commons.util.ServiceUtil;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SelectIntervalViolationServiceTest {
    private SelectIntervalViolationService service;

    @BeforeEach
    void start() throws Exception {
        TestApp.start();
        service = (SelectIntervalViolationService) ServiceUtil.getService("selectIntervalViolationService");
        sql("INSERT INTO DIM_INTERVAL VALUES (11, 7, '东门', '西门', 10, 80)");
        for (String day : new String[] { "01", "02", "03" }) {
            sql("INSERT INTO DIM_VIOLATION_RECORD (ID, FACILITY_ID, DATE_KEY, LICENSE_PLATE, PLATE_TYPE_ID, REAL_VALUE,"
                    + " STANDARD_VALUE, OVER_SPEED_PER, LICENSE_PLATE_LINK1) VALUES ('P" + day + "', '7', 202612" + day
                    + ", '苏A1', '2', 100, 80, 25, 'in/" + day + "')");
            for (String table : new String[] { "VALID", "INVALID" }) {
                sql("INSERT INTO DIM_VIOLATION_" + table + " (VIOLATION_ID, VIOLATION_TIME, LICENSE_PLATE, PLATE_TYPE_ID,"
                        + " REAL_VALUE, STANDARD_VALUE, LICENSE_PLATE_LINK0, INTERVAL_ID) VALUES ('" + table + day
                        + "', TIMESTAMP '2026-12-" + day + " 08:00:00', '苏A1', '2', 100, 80, '" + table + "/" + day + "', 11)");
            }
        }
    }

    /**
     * The partial plate 苏A matches every seeded row; the request asks for page 0 with ten rows.
     */
    private static SelectIntervalViolationReq req(int processState, String startDate, String endDate) {
        SelectIntervalViolationReq req = new SelectIntervalViolationReq();
        req.setProcessState(processState);
        req.setLicensePlate("苏A");
        req.setFacilityId("7");
        req.setStartDate(startDate);
        req.setEndDate(endDate);
        req.setPageIndex(0);
        req.setPageCount(10);
        return req;
    }

    @Test
    void pendingPicturesAreCountedAndPaged() throws Exception {
        // Both DATE_KEY bounds are included, giving P02 and P03, and the first page starts with
        // the latest day.
        SelectIntervalViolationReq req = req(1, "20261202", "20261203");
        assertEquals(2, service.getPictureList(req));
        List<ImgDetail> page = service.getPagePicture(req);
        assertEquals("in/03", page.get(0).getLicensePlateLink1());
        assertEquals(25.0, page.get(0).getOverSpeedPer());
        // With one row per page, index 1 is the second row, P02.
        req.setPageCount(1);
        req.setPageIndex(1);
        assertEquals("in/02", service.getPagePicture(req).get(0).getLicensePlateLink1());
    }

    @Test
    void validAndInvalidPicturesAreCountedAndPaged() throws Exception {
        // The end bound 20261203000000 is midnight, before VALID03's 08:00, so only VALID02 is
        // counted.
        SelectIntervalViolationReq valid = req(2, "20261202000000", "20261203000000");
        assertEquals(1, service.getPictureList(valid));
        assertEquals("VALID/02", service.getPagePicture(valid).get(0).getLicensePlateLink0());

        SelectIntervalViolationReq invalid = req(3, "20261201000000", "20261231000000");
        assertEquals(3, service.getPictureList(invalid));
        List<ImgDetail> page = service.getPagePicture(invalid);
        assertEquals("INVALID/03", page.get(0).getLicensePlateLink0());
        assertEquals(80, page.get(2).getStandardValue());

        // Eight-digit bounds work for the reviewed tables too: 20261202 to 20261231 catches
        // VALID02 and VALID03.
        assertEquals(2, service.getPictureList(req(2, "20261202", "20261231")));
        assertEquals(3, service.getPictureList(req(3, "20261201", "20261231")));
    }
}
