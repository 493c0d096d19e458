/*
 * Turns camera plate reads into interval speed violations and purges old reads, calling
 * IntervalPlateRecordService directly. Each test first creates a group and a 10 km interval with
 * an upper limit of 80, entered at C1 and left at C2. It then inserts entry and exit reads and
 * runs the conversion. The checks cover the speed band chosen, which reads are skipped, and what
 * gets written to the violation, history and read tables.
 */
package com.belterex.Interval.service;

import static com.belterex.Interval.TestApp.post;
import static com.belterex.Interval.TestApp.query;
import static com.belterex.Interval.TestApp.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.belterex.Interval.TestApp;
import com.fasterxml.jackson.databind.JsonNode;
import com.jsits.commons.util.ServiceUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IntervalPlateRecordServiceTest {
    private IntervalPlateRecordService service;
    /**
     * The new group's id, which the conversion stores as the violation's facility id.
     */
    private String group;

    @BeforeEach
    void start() throws Exception {
        TestApp.start();
        service = (IntervalPlateRecordService) ServiceUtil.getService(IntervalPlateRecordService.class);
        post("insterIntervalGroup.json", "{\"groupName\":\"北环\"}");
        group = query("SELECT MAX(INTERVAL_GROUP_ID) FROM DIM_INTERVAL_GROUP");
        post("insterInterval.json", "{\"intervalGroupId\":" + group + ",\"startAddress\":\"东门\",\"endAddress\":\"西门\","
                + "\"length\":10,\"upperLimit\":80,\"startDevices\":\"C1\",\"endDevices\":\"C2\"}");
    }

    /** A read of the plate at the camera, the given milliseconds after 08:00 on 2026-12-01. */
    private static String read(String device, String plate, long millis) {
        // The id is plate plus device, so each plate gets one read per camera, and the picture
        // link names the read too.
        return "INSERT INTO INTERVAL_PLATE_RECORD (ID, DEVICE_ID, DATE_KEY, TIME_KEY, PLATE_TIME, LICENSE_PLATE, PLATE_TYPE_ID,"
                + " LICENSE_PLATE_LINK1) VALUES ('" + plate + device + "', '" + device + "', 20261201, 80000,"
                + " DATEADD('MILLISECOND', " + millis + ", TIMESTAMP '2026-12-01 08:00:00'), '" + plate + "', '2',"
                + " 'http://pic/" + plate + device + "')";
    }

    private static String type(String plate) throws Exception {
        return query("SELECT VIOLATION_TYPE FROM DIM_VIOLATION_RECORD WHERE LICENSE_PLATE = '" + plate + "'");
    }

    @Test
    void entryAndExitReadsBecomeAPendingViolation() throws Exception {
        // 10 km in 6 minutes is 100 km/h, which is 25% over 80 and falls in type 1636.
        sql(read("C1", "苏A1", 0), read("C2", "苏A1", 6 * 60 * 1000));
        service.plateRecordToViolation();
        assertEquals("1636", type("苏A1"));
        assertEquals("100", query("SELECT REAL_VALUE FROM DIM_VIOLATION_RECORD"));
        assertEquals(25.0, Double.parseDouble(query("SELECT OVER_SPEED_PER FROM DIM_VIOLATION_RECORD")));
        assertEquals(group, query("SELECT FACILITY_ID FROM DIM_VIOLATION_RECORD"));
        // The exit read's picture becomes the violation's second link.
        assertEquals("http://pic/苏A1C2", query("SELECT LICENSE_PLATE_LINK2 FROM DIM_VIOLATION_RECORD"));
        // Each violation also gets a history row.
        assertEquals("1", query("SELECT COUNT(1) FROM DIM_VIOLATION_RECORD_HIS"));
        // No read is left with IS_DEAL = 0 after the run.
        assertEquals("0", query("SELECT COUNT(1) FROM INTERVAL_PLATE_RECORD WHERE IS_DEAL = 0"));

        JsonNode pending = post("SelectIntervalViolation.json", "{\"processState\":1,\"pageIndex\":0,\"pageCount\":10}");
        assertEquals(1, pending.get("page").get("totalRecords").asInt());
        assertEquals(25.0, pending.get("result").get(0).get("overSpeedPer").asDouble());
    }

    @Test
    void speedBandsAndSkipRules() throws Exception {
        // Speeds follow from 10 km over the gap. For example, 409000 ms is about 0.1136 h, so 10 /
        // 0.1136 gives about 88 km/h, 10% over 80.
        sql(read("C1", "B88", 0), read("C2", "B88", 409000), // 88 km/h: 10% over
                read("C1", "B87", 0), read("C2", "B87", 413700), // 87 km/h: under 10%
                read("C1", "B96", 0), read("C2", "B96", 374900), // 96 km/h: 20%
                read("C1", "B120", 0), read("C2", "B120", 299900), // 120 km/h: 50%
                read("C1", "B136", 0), read("C2", "B136", 264500), // 136 km/h: 70%
                read("C1", "B999", 0), read("C2", "B999", 36000), // 1000 km/h: over the cap
                read("C2", "B0", 100000), // exit without entry
                "INSERT INTO INTERVAL_PLATE_RECORD (ID, DEVICE_ID, DATE_KEY, PLATE_TIME, LICENSE_PLATE) VALUES"
                        + " ('U1', 'C1', 20261201, TIMESTAMP '2026-12-01 08:00:00', '未识别')");
        // The unrecognized plate 未识别 has no plate type and yields no violation.
        service.plateRecordToViolation();
        // Bands: 10% to under 20% is 13523, 20% to under 50% is 1636, 50% to under 70% is 17211,
        // and 70% or more is 17212.
        assertEquals("13523", type("B88"));
        // Below 10% over, no violation is written.
        assertNull(type("B87"));
        assertEquals("1636", type("B96"));
        assertEquals("17211", type("B120"));
        assertEquals("17212", type("B136"));
        // A speed past the cap and an exit with no entry are both skipped.
        assertNull(type("B999"));
        assertNull(type("B0"));
        // Only B88, B96, B120 and B136 become violations.
        assertEquals("4", query("SELECT COUNT(1) FROM DIM_VIOLATION_RECORD"));
        assertEquals("0", query("SELECT COUNT(1) FROM INTERVAL_PLATE_RECORD WHERE IS_DEAL = 0"));
    }

    @Test
    void readsOlderThanTenDaysArePurged() throws Exception {
        // One read is 11 days old and one is 9 days old, with date keys built as yyyyMMdd
        // integers.
        sql("INSERT INTO INTERVAL_PLATE_RECORD (ID, DATE_KEY) VALUES"
                + " ('old', CAST(TO_CHAR(DATEADD('DAY', -11, CURRENT_DATE), 'yyyyMMdd') AS INT)),"
                + " ('new', CAST(TO_CHAR(DATEADD('DAY', -9, CURRENT_DATE), 'yyyyMMdd') AS INT))");
        service.deletePlateRecord();
        // Only the 9-day-old read remains, so reads older than ten days are deleted.
        assertEquals("new", query("SELECT LISTAGG(ID, ',') FROM INTERVAL_PLATE_RECORD"));
    }
}
