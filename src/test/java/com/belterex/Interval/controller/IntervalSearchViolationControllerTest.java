/*
 * Exercises the violation list, delete and export services over HTTP on a fixed data set. Before
 * each test, it creates group 7, interval 11 and account a1, which holds power 0. It adds three
 * pending records: two for 苏A1 on 20261201 and one for 苏B2 on 20261202. It also adds two valid
 * records, one a day old and verified by a1 and one 200 days old by an unknown verifier, plus one
 * invalid record two days old. The tests then check totals, ordering, filters, paging,
 * permissions, required fields, delete keys and the exported workbook.
 */
package com.belterex.Interval.controller;

import static com.belterex.Interval.TestApp.post;
import static com.belterex.Interval.TestApp.postBytes;
import static com.belterex.Interval.TestApp.query;
import static com.belterex.Interval.TestApp.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belterex.Interval.TestApp;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IntervalSearchViolationControllerTest {

    /**
     * Builds a pending record with facility '7', standard value 80, 25.0 percent over, type 1636
     * and interval 11. Only id, date key, plate and real value vary.
     */
    private static String pending(String id, int dateKey, String plate, int realValue) {
        return "INSERT INTO DIM_VIOLATION_RECORD (ID, FACILITY_ID, DATE_KEY, TIME_KEY, VIOLATION_TIME, LICENSE_PLATE,"
                + " PLATE_TYPE_ID, REAL_VALUE, STANDARD_VALUE, OVER_SPEED_PER, VIOLATION_TYPE, INTERVAL_ID) VALUES ('"
                + id + "', '7', " + dateKey + ", 80000, CURRENT_TIMESTAMP, '" + plate + "', '2', " + realValue
                + ", 80, 25.0, '1636', 11)";
    }

    /**
     * Builds a reviewed record timed the given number of days before now. No OVER_SPEED_PER column
     * is inserted here.
     */
    private static String reviewed(String table, String id, String plate, int daysAgo, String verifier) {
        return "INSERT INTO " + table + " (VIOLATION_ID, COLLECTION_DEVICE_ID, VIOLATION_TIME, LICENSE_PLATE, PLATE_TYPE_ID,"
                + " REAL_VALUE, STANDARD_VALUE, VIOLATION_TYPE, VERIFY_PERSON, INTERVAL_ID) VALUES ('" + id + "', '7',"
                + " DATEADD('DAY', -" + daysAgo + ", CURRENT_TIMESTAMP), '" + plate + "', '2', 100, 80, '1636', '"
                + verifier + "', 11)";
    }

    @BeforeEach
    void start() throws Exception {
        TestApp.start();
        sql("INSERT INTO DIM_INTERVAL_GROUP (INTERVAL_GROUP_ID, GROUP_NAME) VALUES (7, '北环')",
                "INSERT INTO DIM_INTERVAL VALUES (11, 7, '东门', '西门', 10, 80)",
                "INSERT INTO DIM_SYS_ACCOUNT VALUES ('a1', '张三')",
                "INSERT INTO DIM_POWER (ACCOUNT_ID, POWER_TYPE) VALUES ('a1', 0)",
                pending("P1", 20261201, "苏A1", 100), pending("P2", 20261201, "苏A1", 110),
                pending("P3", 20261202, "苏B2", 120),
                reviewed("DIM_VIOLATION_VALID", "V1", "苏A1", 1, "a1"), reviewed("DIM_VIOLATION_VALID", "V2", "苏A1", 200, "x"),
                reviewed("DIM_VIOLATION_INVALID", "I1", "苏B2", 2, "x"));
    }

    private JsonNode select(String filter) throws Exception {
        return post("SelectIntervalViolation.json", "{\"pageIndex\":0,\"pageCount\":10," + filter + "}");
    }

    @Test
    void pendingListsGroupedRowsForAReviewerAndSingleRowsOtherwise() throws Exception {
        // A reviewer holding power 0 sees rows grouped per date, facility and plate: P1 and P2
        // form one group and P3 another, so the total is 2.
        JsonNode grouped = select("\"processState\":1,\"powerType\":0,\"account\":\"a1\"");
        assertEquals(2, grouped.get("page").get("totalRecords").asInt());
        // The 20261202 group comes first, so groups are ordered newest date first.
        assertEquals("苏B2", grouped.get("result").get(0).get("licensePlate").asText());
        // The interval name shown is the interval's start address.
        assertEquals("东门", grouped.get("result").get(1).get("intervalName").asText());
        assertEquals("未上传", grouped.get("result").get(1).get("uploadState").asText());
        assertEquals(1, grouped.get("result").get(1).get("illegalCount").asInt());

        // Without an account, each pending record is its own row: 3 in all, with P3's 120 first.
        JsonNode single = select("\"processState\":1");
        assertEquals(3, single.get("page").get("totalRecords").asInt());
        assertEquals(120, single.get("result").get(0).get("realValue").asInt());

        // 苏A matches 苏A1 in part, and the range 20261201 to 20261201 includes that day, so P1 and
        // P2 give 2.
        JsonNode filtered = select("\"processState\":1,\"licensePlate\":\"苏A\",\"facilityId\":\"7\","
                + "\"startDate\":\"20261201\",\"endDate\":\"20261201\"");
        assertEquals(2, filtered.get("page").get("totalRecords").asInt());
        // A start date after every record leaves nothing.
        assertEquals(0, select("\"processState\":1,\"startDate\":\"20261203\"").get("page").get("totalRecords").asInt());
    }

    @Test
    void validAndInvalidListsNameTheirVerifier() throws Exception {
        JsonNode valid = select("\"processState\":2");
        assertEquals(2, valid.get("page").get("totalRecords").asInt());
        JsonNode newest = valid.get("result").get(0);
        // V1, one day old, is listed before V2, 200 days old.
        assertEquals("V1", newest.get("violationId").asText());
        // The verifier's name comes from DIM_SYS_ACCOUNT.
        assertEquals("张三", newest.get("verifyPersonName").asText());
        // 25.0 matches (100 - 80) / 80 as a percent.
        assertEquals(25.0, newest.get("overSpeedPer").asDouble());
        // Verifier x has no account, so the placeholder 未配置 appears.
        assertEquals("未配置", valid.get("result").get(1).get("verifyPersonName").asText());

        // Today's date is taken from the database so that it matches the server's clock.
        String today = query("SELECT TO_CHAR(CURRENT_DATE, 'yyyyMMdd') FROM DUAL");
        // The range from 20000101 to today spans V1 at one day old and V2 at 200 days, and both
        // match plate 苏A and type 2.
        JsonNode recent = select("\"processState\":2,\"facilityId\":\"7\",\"startDate\":\"20000101\",\"endDate\":\"" + today + "\","
                + "\"licensePlate\":\"苏A\",\"plateTypeId\":\"2\"");
        assertEquals(2, recent.get("page").get("totalRecords").asInt());
        assertEquals(0, select("\"processState\":2,\"facilityId\":\"8\"").get("page").get("totalRecords").asInt());

        // A start date of today excludes I1, which is two days old.
        JsonNode invalid = select("\"processState\":3,\"startDate\":\"" + today + "\"");
        assertEquals(0, invalid.get("page").get("totalRecords").asInt());
        invalid = select("\"processState\":3");
        assertEquals(1, invalid.get("page").get("totalRecords").asInt());
        assertEquals("未配置", invalid.get("result").get(0).get("verifyPersonName").asText());
    }

    @Test
    void reviewerWithoutThePowerIsRefused() throws Exception {
        // a1 holds power 0 but not 1, so the request is refused and the message names the account.
        JsonNode rsp = select("\"processState\":1,\"powerType\":1,\"account\":\"a1\"");
        assertEquals(-1, rsp.get("retCode").asInt());
        assertEquals("该账户a1无校正权限", rsp.get("retMessage").asText());
        // b2 holds no power at all.
        assertEquals("该账户b2无审核权限", select("\"processState\":1,\"powerType\":0,\"account\":\"b2\"")
                .get("retMessage").asText());
    }

    @Test
    void requiredFieldsAreChecked() throws Exception {
        assertEquals("PageCount is empty", post("SelectIntervalViolation.json", "{\"pageIndex\":0,\"processState\":1}")
                .get("retMessage").asText());
        assertEquals("PageIndex is empty", post("SelectIntervalViolation.json", "{\"pageCount\":5,\"processState\":1}")
                .get("retMessage").asText());
        assertEquals("ProcessState is empty", select("\"account\":\"a1\"").get("retMessage").asText());
        assertEquals("DelStr is empty", post("deleteIntervalViolation.json", "{\"processState\":2}").get("retMessage").asText());
        assertEquals("ProcessState is empty", post("deleteIntervalViolation.json", "{\"delStr\":\"V1\"}").get("retMessage").asText());
    }

    @Test
    void pagesAreBoundedByIndexAndCount() throws Exception {
        // Index 1 of 2-row pages is the third row. It is dated 20261201 because the 20261202 row
        // sorts first, and the total still counts all 3 rows.
        JsonNode second = post("SelectIntervalViolation.json", "{\"pageIndex\":1,\"pageCount\":2,\"processState\":1}");
        assertEquals(1, second.get("result").size());
        assertEquals("20261201", second.get("result").get(0).get("dateKey").asText());
        assertEquals(3, second.get("page").get("totalRecords").asInt());
        assertEquals(0, post("SelectIntervalViolation.json", "{\"pageIndex\":2,\"pageCount\":2,\"processState\":1}")
                .get("result").size());
    }

    @Test
    void deleteRemovesByStateAndKey() throws Exception {
        // Pending records are deleted by a date:facility:plate:plate-type key, which removes P1
        // and P2 and leaves P3.
        assertEquals(0, post("deleteIntervalViolation.json", "{\"processState\":1,\"delStr\":\"20261201:7:苏A1:2\"}")
                .get("retCode").asInt());
        assertEquals("P3", query("SELECT LISTAGG(ID, ',') FROM DIM_VIOLATION_RECORD"));
        // Valid and invalid records are deleted by id, with ids separated by semicolons.
        post("deleteIntervalViolation.json", "{\"processState\":2,\"delStr\":\"V1;V2\"}");
        assertEquals("0", query("SELECT COUNT(1) FROM DIM_VIOLATION_VALID"));
        post("deleteIntervalViolation.json", "{\"processState\":3,\"delStr\":\"I1\"}");
        assertEquals("0", query("SELECT COUNT(1) FROM DIM_VIOLATION_INVALID"));
    }

    @Test
    void exportWritesTheWholeListAsAWorkbook() throws Exception {
        // The export returns the raw bytes of an .xls workbook, without paging.
        byte[] xls = postBytes("exportRecord.export", "{\"processState\":2}");
        try (HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(xls))) {
            HSSFSheet sheet = workbook.getSheet("导出违法信息");
            assertEquals("区间组", sheet.getRow(0).getCell(3).getStringCellValue());
            // Row 0 is the header, so a last row index of 2 means both valid records were
            // exported.
            assertEquals(2, sheet.getLastRowNum());
            assertEquals("苏A1", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("北环", sheet.getRow(1).getCell(3).getStringCellValue());
            // Speed carries its unit, and state is shown as text.
            assertEquals("100km/h", sheet.getRow(1).getCell(6).getStringCellValue());
            assertEquals("审核有效", sheet.getRow(1).getCell(9).getStringCellValue());
        }
    }
}
