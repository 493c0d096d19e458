/*
 * Integration tests of IntervalRecordService and the record, valid, invalid, plate and power DAOs,
 * with all seeding and checking done through TestApp's sql() and query() helpers. Before each
 * test, start() looks up the service and IntervalRecordDao through ServiceUtil and reads
 * yesterday's date key from the database. It then seeds pending rows P1 and P2 for 苏A1 on 20261201
 * with the same picture link, pending row P3 for 浙B2 on 20261202, and account a1. It also seeds a
 * valid row V1 verified by a1 and an invalid row I1 verified by zz, both timed yesterday. Each
 * test then calls service or DAO methods and checks either the returned objects or the tables.
 */
package com.belterex.Interval.service;

import static com.belterex.Interval.TestApp.query;
import static com.belterex.Interval.TestApp.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belterex.Interval.TestApp;
import com.belterex.Interval.dao.DimPowerDao;
import com.belterex.Interval.dao.IntervalInvalidRecordDao;
import com.belterex.Interval.dao.IntervalPlateRecordDao;
import com.belterex.Interval.dao.IntervalRecordDao;
import com.belterex.Interval.dao.IntervalValidRecordDao;
import com.belterex.Interval.po.DimPower;
import com.belterex.Interval.vo.DeleteRecordReq;
import com.belterex.Interval.vo.IllegalRecord;
import com.belterex.Interval.vo.IllegalRecordQueryConditionReq;
import com.belterex.Interval.vo.PicImageResp;
import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IntervalRecordServiceTest {
    private IntervalRecordService service;
    private IntervalRecordDao recordDao;
    /**
     * Yesterday as yyyyMMdd, computed by the database itself so it matches the day that the
     * reviewed rows get from DATEADD on CURRENT_TIMESTAMP rather than the JVM clock.
     */
    private String yesterday;

    /**
     * Builds an INSERT for one pending row at facility '7' with plate type '2', REAL_VALUE 100 and
     * STANDARD_VALUE 80, LINK1 set to link and LINK2 to exit/<id>; the arguments are pasted
     * between quotes unescaped, so none may contain a single quote.
     */
    private static String pending(String id, int dateKey, String plate, String link) {
        return "INSERT INTO DIM_VIOLATION_RECORD (ID, FACILITY_ID, DATE_KEY, VIOLATION_TIME, LICENSE_PLATE, PLATE_TYPE_ID,"
                + " REAL_VALUE, STANDARD_VALUE, VIOLATION_TYPE, LICENSE_PLATE_LINK1, LICENSE_PLATE_LINK2) VALUES ('" + id
                + "', '7', " + dateKey + ", CURRENT_TIMESTAMP, '" + plate + "', '2', 100, 80, '1636', '" + link + "', 'exit/"
                + id + "')";
    }

    /**
     * Builds an INSERT for one reviewed row into the named table, timed one day before
     * CURRENT_TIMESTAMP, with LINK0 a/<id>, LINK3 b/<id> and the given verifier; no DATE_KEY is
     * written, so tests that match these rows on a date use yesterday.
     */
    private static String reviewed(String table, String id, String plate, String verifier) {
        return "INSERT INTO " + table + " (VIOLATION_ID, COLLECTION_DEVICE_ID, VIOLATION_TIME, LICENSE_PLATE, PLATE_TYPE_ID,"
                + " REAL_VALUE, STANDARD_VALUE, LICENSE_PLATE_LINK0, LICENSE_PLATE_LINK3, VERIFY_PERSON) VALUES ('" + id
                + "', '7', DATEADD('DAY', -1, CURRENT_TIMESTAMP), '" + plate + "', '2', 100, 80, 'a/" + id + "', 'b/" + id
                + "', '" + verifier + "')";
    }

    /**
     * As the tests below show, process state 1 selects pending rows, 2 the valid table and 3 the
     * invalid one; each page holds ten entries.
     */
    private static IllegalRecordQueryConditionReq condition(int processState) {
        IllegalRecordQueryConditionReq condition = new IllegalRecordQueryConditionReq();
        condition.setProcessState(processState);
        condition.setPageCount(10);
        return condition;
    }

    /**
     * A raw connection for the DAO methods that work on the caller's connection; each caller
     * closes it with try-with-resources.
     */
    private static Connection connection() throws Exception {
        return ((ConnectionFactory) ServiceUtil.getService("laneConnectionFactory")).getConnection();
    }

    @BeforeEach
    void start() throws Exception {
        TestApp.start();
        service = (IntervalRecordService) ServiceUtil.getService(IntervalRecordService.class);
        recordDao = (IntervalRecordDao) ServiceUtil.getService(IntervalRecordDao.class);
        yesterday = query("SELECT TO_CHAR(DATEADD('DAY', -1, CURRENT_TIMESTAMP), 'yyyyMMdd') FROM DUAL");
        sql(pending("P1", 20261201, "苏A1", "pic/1"), pending("P2", 20261201, "苏A1", "pic/1"),
                pending("P3", 20261202, "浙B2", "pic/3"), "INSERT INTO DIM_SYS_ACCOUNT VALUES ('a1', '张三')",
                reviewed("DIM_VIOLATION_VALID", "V1", "苏A1", "a1"), reviewed("DIM_VIOLATION_INVALID", "I1", "浙B2", "zz"));
    }

    @Test
    void recordsAreListedAndCountedByState() throws Exception {
        // P1 and P2 share date, plate, facility and picture, so the three pending rows come back
        // as two entries, with the 20261202 entry first.
        List<IllegalRecord> pendingList = service.queryRecord(condition(1));
        assertEquals(2, pendingList.size());
        assertEquals("浙B2", pendingList.get(0).getLicensePlate());
        assertEquals(1, pendingList.get(1).getIllegalCount());
        assertEquals(2, service.getRecordCount(condition(1)));

        // With one entry per page, index 1 returns the second entry, 苏A1, so page indexes start at
        // 0; start date 20261201 still covers both entries.
        IllegalRecordQueryConditionReq page = condition(1);
        page.setPageCount(1);
        page.setPageIndex(1);
        page.setStartDate("20261201");
        assertEquals("苏A1", service.queryRecord(page).get(0).getLicensePlate());
        // The partial plate narrows the count to the 浙B2 entry, and the count is 1 even with page
        // size 1 and index 1 set, so getRecordCount ignores paging.
        page.setLicensePlate("浙");
        assertEquals(1, service.getRecordCount(page));

        // The pending rows were seeded without any verifier, and filtering them by a1 returns
        // none.
        IllegalRecordQueryConditionReq approver = condition(1);
        approver.setApproveUser("a1");
        assertTrue(service.queryRecord(approver).isEmpty());

        // Verifier a1 resolves to its DIM_SYS_ACCOUNT name, and the date key, never inserted,
        // comes out as yesterday, the day of the row's VIOLATION_TIME.
        IllegalRecord valid = service.queryRecord(condition(2)).get(0);
        assertEquals("张三", valid.getVerifyPersonName());
        assertEquals(yesterday, valid.getDateKey());
        assertEquals(2, valid.getProcessState());
        // Verifier zz has no DIM_SYS_ACCOUNT row, so the invalid entry gets the fixed name
        // asserted here.
        assertEquals("未配置", service.queryRecord(condition(3)).get(0).getVerifyPersonName());
        assertEquals(1, service.getRecordCount(condition(3)));
    }

    /**
     * Counts open database sessions; equal counts before and after a call show that the call
     * closed every connection it opened.
     */
    private static String sessions() throws Exception {
        return query("SELECT COUNT(1) FROM INFORMATION_SCHEMA.SESSIONS");
    }

    @Test
    void deleteRecordRemovesTheApprovalsOfEachState() throws Exception {
        DeleteRecordReq req = new DeleteRecordReq();
        // Entries are date:plate:third-field joined by commas; the second entry gives 8 where P3
        // holds FACILITY_ID 7, so P1 and P2 are removed and P3 stays.
        req.setDelStr("20261201:苏A1:7,20261202:浙B2:8");
        String open = sessions();
        service.deleteRecord(req.getDatas(), 1);
        assertEquals(open, sessions());
        assertEquals("P3", query("SELECT LISTAGG(ID, ',') FROM DIM_VIOLATION_RECORD"));
        // States 2 and 3 delete from the valid and invalid tables, whose rows match yesterday's
        // date although they hold only a VIOLATION_TIME.
        req.setDelStr(yesterday + ":苏A1:7");
        service.deleteRecord(req.getDatas(), 2);
        assertEquals("0", query("SELECT COUNT(1) FROM DIM_VIOLATION_VALID"));
        req.setDelStr(yesterday + ":浙B2:7");
        service.deleteRecord(req.getDatas(), 3);
        assertEquals("0", query("SELECT COUNT(1) FROM DIM_VIOLATION_INVALID"));
    }

    @Test
    void exportIsCheckedAgainstTheLimitAndWritten() throws Exception {
        // Three pending rows are under the limit, so the check returns without throwing.
        service.checkExportRecord(condition(1));
        // The export is an in-memory .xls workbook: row 0 holds the headers and row 1 the 苏A1
        // valid row, whose plate type code '2' is written as a name.
        byte[] xls = service.exportRecord(condition(2)).toByteArray();
        try (HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(xls))) {
            HSSFSheet sheet = workbook.getSheet("导出单行道抓拍数据统计");
            assertEquals("车牌号", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("苏A1", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("小型车辆", sheet.getRow(1).getCell(1).getStringCellValue());
            assertEquals(2, sheet.getRow(1).getCell(6).getNumericCellValue());
        }
        // SYSTEM_RANGE adds 5000 pending rows with distinct plates X1 to X5000; with the fixture
        // that makes 5003 rows in 5002 entries, past the 5000 limit.
        sql("INSERT INTO DIM_VIOLATION_RECORD (ID, FACILITY_ID, DATE_KEY, LICENSE_PLATE) SELECT 'X' || X, '7', 20261203,"
                + " 'X' || X FROM SYSTEM_RANGE(1, 5000)");
        ServiceException e = assertThrows(ServiceException.class, () -> service.checkExportRecord(condition(1)));
        assertEquals("query count > 5000", e.getMessage());
    }

    @Test
    void verifyMarksAreTakenAndReset() throws Exception {
        List<IllegalRecord> free = recordDao.extractPassRecord(condition(1));
        assertEquals(2, free.size());
        // Marking the first free entry with 1 hides it from extractPassRecord, which then returns
        // only the other entry.
        recordDao.updateVerifyMark(free.subList(0, 1), 1);
        assertEquals(1, recordDao.extractPassRecord(condition(1)).size());
        // extractPassRecord1 returns the marked entry, 浙B2, and running UpdateVerifyMarkTask on it
        // clears the mark, so both entries are free again.
        List<IllegalRecord> taken = recordDao.extractPassRecord1(condition(1));
        assertEquals("浙B2", taken.get(0).getLicensePlate());
        new UpdateVerifyMarkTask(taken, condition(1)).run();
        assertEquals(2, recordDao.extractPassRecord(condition(1)).size());
        // With both entries marked, initUpdateVerifyMark clears every mark at once, leaving a
        // maximum of 0, and it must close each connection it opens.
        recordDao.updateVerifyMark(free, 1);
        String open = sessions();
        recordDao.initUpdateVerifyMark();
        assertEquals(open, sessions());
        assertEquals("0", query("SELECT MAX(VERIFY_MARK) FROM DIM_VIOLATION_RECORD"));
    }

    @Test
    void picturesAndApprovalIntoTheValidList() throws Exception {
        // Lookup by date, plate, plate type and facility: P1 and P2 each give LINK1 and LINK2,
        // four images in all.
        PicImageResp pass = recordDao.getPassPic(20261201, "苏A1", "2", "7");
        assertEquals(4, pass.getImgList().size());
        assertEquals(100, pass.getRealValue());
        // Lookup by id returns P3's images, with its LINK2, exit/P3, second.
        PicImageResp one = recordDao.getPassPic("P3");
        assertEquals("exit/P3", one.getImgList().get(1).getUrl());
        int date = Integer.parseInt(yesterday);
        // The invalid lookup finds I1 on yesterday's date; its second image is LINK3, b/I1.
        PicImageResp invalid = ((IntervalInvalidRecordDao) ServiceUtil.getService(IntervalInvalidRecordDao.class))
                .getInvalidPic(date, "浙B2", "2", "7");
        assertEquals("I1", invalid.getId());
        assertEquals("b/I1", invalid.getImgList().get(1).getUrl());

        IntervalValidRecordDao validDao = (IntervalValidRecordDao) ServiceUtil.getService(IntervalValidRecordDao.class);
        assertEquals("a/V1", validDao.getViolationPic(date, "苏A1", "2", "7").getImgList().get(0).getUrl());
        DeleteRecordReq req = new DeleteRecordReq();
        req.setDelStr("20261202:浙B2:7");
        // insertViolationValid runs on the caller's connection and copies pending row P3 into the
        // valid table, carrying its LINK1 into LINK0.
        try (Connection con = connection()) {
            validDao.insertViolationValid(con, req.getDatas().get(0));
        }
        assertEquals("pic/3", query("SELECT LICENSE_PLATE_LINK0 FROM DIM_VIOLATION_VALID WHERE VIOLATION_ID = 'P3'"));
    }

    @Test
    void pendingRecordUpkeep() throws Exception {
        // On 20261201, 苏A1 has two rows, and this call leaves all three rows in place.
        recordDao.deleteRecordOnlyOnePic(20261201);
        assertEquals("3", query("SELECT COUNT(1) FROM DIM_VIOLATION_RECORD"));
        // P1 and P2 share picture link pic/1, and only P1 of the two is kept.
        recordDao.delteRepeatingPicData(20261201);
        assertEquals("2", query("SELECT COUNT(1) FROM DIM_VIOLATION_RECORD"));
        assertEquals(Arrays.asList("浙B2"), recordDao.getNonlocalRecord(20261202));
        // On 20261202, 浙B2 has the single row P3, which this call removes, leaving P1.
        recordDao.deleteRecordOnlyOnePic(20261202);
        assertEquals("P1", query("SELECT LISTAGG(ID, ',') FROM DIM_VIOLATION_RECORD"));
        int date = Integer.parseInt(yesterday);
        assertFalse(recordDao.isPassRecordFromWjwf(date, date, "苏A1"));
        assertTrue(recordDao.isPassRecordFromWjwf(date, date, "浙B2"));
        // Removes the listed plates' rows on the given date, here the last row, P1.
        recordDao.deleteRecord(Arrays.asList("苏A1"), 20261201);
        assertEquals("0", query("SELECT COUNT(1) FROM DIM_VIOLATION_RECORD"));

        // P4 and P5 are copied into the history table, so both tables hold both rows before the
        // deletes.
        sql(pending("P4", 20261204, "苏C3", "pic/4"), pending("P5", 20261205, "苏C3", "pic/5"),
                "INSERT INTO DIM_VIOLATION_RECORD_HIS SELECT * FROM DIM_VIOLATION_RECORD");
        // Each delete touches only its own table: the live table loses P4 and the history table
        // loses P5.
        recordDao.deltePassRecordByDate(20261204);
        recordDao.delteHisPassRecordByDate(20261205);
        assertEquals("P5", query("SELECT LISTAGG(ID, ',') FROM DIM_VIOLATION_RECORD"));
        assertEquals("P4", query("SELECT LISTAGG(ID, ',') FROM DIM_VIOLATION_RECORD_HIS"));
        // rebuildIndex runs the DDL text it is given.
        recordDao.rebuildIndex("CREATE INDEX IF NOT EXISTS IDX_RECORD_DATE ON DIM_VIOLATION_RECORD (DATE_KEY)");
        assertEquals("1", query("SELECT COUNT(1) FROM INFORMATION_SCHEMA.INDEXES WHERE INDEX_NAME = 'IDX_RECORD_DATE'"));
    }

    @Test
    void powersAndPlateReadsAreDeleted() throws Exception {
        sql("INSERT INTO DIM_POWER (AUDITOR_ID, ACCOUNT_ID, POWER_TYPE) VALUES (91, 'u1', 0), (92, 'u2', 1), (93, 'u3', 1)",
                "INSERT INTO INTERVAL_PLATE_RECORD (ID) VALUES ('r1'), ('r2')");
        DimPowerDao powerDao = (DimPowerDao) ServiceUtil.getService("DimPowerDao");
        DimPower power = new DimPower();
        power.setAuditorId(92);
        // Only the auditor id is set on the DimPower, and only u2, auditor 92, is deleted.
        powerDao.deleteAccountPowerMore(Arrays.asList(power));
        assertEquals("u1,u3", query("SELECT LISTAGG(ACCOUNT_ID, ',') WITHIN GROUP (ORDER BY ACCOUNT_ID) FROM DIM_POWER"));
        // Both deletes run on one caller-owned connection, which is closed before the tables are
        // checked; DIM_POWER is emptied, while INTERVAL_PLATE_RECORD loses only the listed id r1.
        try (Connection con = connection()) {
            powerDao.deleteAllAccountPower(con);
            ((IntervalPlateRecordDao) ServiceUtil.getService(IntervalPlateRecordDao.class)).deletePlateRecodrs(con,
                    Arrays.asList("r1"));
        }
        assertEquals("0", query("SELECT COUNT(1) FROM DIM_POWER"));
        assertEquals("r2", query("SELECT LISTAGG(ID, ',') FROM INTERVAL_PLATE_RECORD"));
    }
}
