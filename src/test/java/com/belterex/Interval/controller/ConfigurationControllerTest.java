/*
 * Drives the configuration services over HTTP: account powers, interval groups and intervals with
 * their entry and exit cameras. Each test starts from empty tables via TestApp.start. It posts
 * JSON, then checks the reply's retCode, retMessage and result, or counts rows with SQL. Helpers
 * add groups and intervals and read back their new ids as the largest id in the table.
 */
package com.belterex.Interval.controller;

import static com.belterex.Interval.TestApp.post;
import static com.belterex.Interval.TestApp.query;
import static com.belterex.Interval.TestApp.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belterex.Interval.TestApp;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigurationControllerTest {

    @BeforeEach
    void start() throws Exception {
        TestApp.start();
    }

    /**
     * Takes the largest group id as the new one, which holds only while ids grow with each insert.
     */
    private int addGroup(String name) throws Exception {
        post("insterIntervalGroup.json", "{\"groupName\":\"" + name + "\"}");
        return Integer.parseInt(query("SELECT MAX(INTERVAL_GROUP_ID) FROM DIM_INTERVAL_GROUP"));
    }

    private int addInterval(int groupId, String start, String end) throws Exception {
        JsonNode rsp = post("insterInterval.json", "{\"intervalGroupId\":" + groupId + ",\"startAddress\":\"东门\","
                + "\"endAddress\":\"西门\",\"length\":10,\"upperLimit\":80,\"startDevices\":\"" + start
                + "\",\"endDevices\":\"" + end + "\"}");
        // Fails with the whole reply shown if the service refused the interval.
        assertEquals(0, rsp.get("retCode").asInt(), rsp.toString());
        return Integer.parseInt(query("SELECT MAX(INTERVAL_ID) FROM DIM_INTERVAL"));
    }

    @Test
    void powersReplaceTheAccountsOfTheirType() throws Exception {
        // Posting a type again replaces its accounts: after the third post, type 0 holds u3,u4 and
        // no longer u1,u2, while type 1 keeps c1.
        post("insterAccountPowerMore.json", "{\"powerType\":0,\"accountIdList\":\"u1,u2\"}");
        post("insterAccountPowerMore.json", "{\"powerType\":1,\"accountIdList\":\"c1\"}");
        post("insterAccountPowerMore.json", "{\"powerType\":0,\"accountIdList\":\"u3,u4\"}");
        JsonNode result = post("selectAccountPower.json", "").get("result");
        // Results come back ordered by power type, with 0 before 1.
        assertEquals("u3,u4", result.get(0).get("accountIdList").asText());
        assertEquals("c1", result.get(1).get("accountIdList").asText());
    }

    @Test
    void powerRequiresTypeAndAccounts() throws Exception {
        JsonNode rsp = post("insterAccountPowerMore.json", "{\"accountIdList\":\"u1\"}");
        assertEquals(-1, rsp.get("retCode").asInt());
        assertEquals("权限码不能为空", rsp.get("retMessage").asText());
        // An account list of only spaces counts as empty.
        assertEquals("权限人员不能为空", post("insterAccountPowerMore.json", "{\"powerType\":1,\"accountIdList\":\" \"}")
                .get("retMessage").asText());
    }

    @Test
    void groupsAreAddedRenamedFoundAndDeleted() throws Exception {
        int north = addGroup("北环");
        addGroup("南环");
        post("updateIntervalGroup.json", "{\"intervalGroupId\":" + north + ",\"groupName\":\"北环高架\"}");
        // The name filter matches by part, so "高架" finds only the renamed group and not 南环.
        JsonNode found = post("selectIntervalGroup.json", "{\"groupName\":\"高架\"}").get("result");
        assertEquals(1, found.size());
        assertEquals("北环高架", found.get(0).get("groupName").asText());
        // Delete takes its ids as a string.
        assertEquals(0, post("deleteIntervalGroup.json", "{\"intervalGroupId\":\"" + north + "\"}").get("retCode").asInt());
        assertEquals("0", query("SELECT COUNT(1) FROM DIM_INTERVAL_GROUP WHERE INTERVAL_GROUP_ID = " + north));
    }

    @Test
    void groupInUseIsNotDeleted() throws Exception {
        int free = addGroup("空闲");
        int used = addGroup("在用");
        addInterval(used, "C1", "C2");
        // One group in use fails the whole comma-separated request. The message names the busy id,
        // and both groups remain, which gives the count of 2.
        JsonNode rsp = post("deleteIntervalGroup.json", "{\"intervalGroupId\":\"" + free + "," + used + "\"}");
        assertEquals(-1, rsp.get("retCode").asInt());
        assertEquals(used + " 该区间组正在被使用，无法删除", rsp.get("retMessage").asText());
        assertEquals("2", query("SELECT COUNT(1) FROM DIM_INTERVAL_GROUP"));
        // An update without groupName is refused.
        assertEquals("区间组名称不能为空", post("updateIntervalGroup.json", "{\"intervalGroupId\":" + free + "}")
                .get("retMessage").asText());
    }

    @Test
    void intervalsListTheirDevicesWithCameraDetails() throws Exception {
        // Only C1 gets a camera row, so C1's details come from the agency and camera tables.
        sql("INSERT INTO DIM_VIOLATION_AGENCY VALUES ('A1', '一大队')",
                "INSERT INTO DIM_LICENSE_CAMERA VALUES ('C1', '东门路口', 'EB', 'A1')");
        int group = addGroup("北环");
        // Devices are passed as comma-separated camera numbers and come back in the same form.
        int id = addInterval(group, "C1,C2", "C3");
        JsonNode interval = post("selectInterval.json", "{\"intervalId\":" + id + "}").get("result").get(0);
        assertEquals("C1,C2", interval.get("startDevices").asText());
        assertEquals("C3", interval.get("endDevices").asText());
        JsonNode c1 = interval.get("startDeviceList").get(0);
        // The detail string joins agency name, position, direction code and a direction word: 一大队
        // + 东门路口 + EB + 向东.
        assertEquals("一大队东门路口EB向东", c1.get("detailed").asText());
        assertEquals("东门路口", c1.get("installationPosition").asText());

        // The update replaces the device lists and accepts a fractional length such as 12.5.
        post("updateInterval.json", "{\"intervalId\":" + id + ",\"intervalGroupId\":" + group
                + ",\"length\":12.5,\"upperLimit\":60,\"startDevices\":\"C4\",\"endDevices\":\"C5,C6\"}");
        interval = post("selectInterval.json", "{\"intervalGroupId\":" + group + "}").get("result").get(0);
        assertEquals(12.5, interval.get("length").asDouble());
        assertEquals("C4", interval.get("startDevices").asText());
        assertEquals("C5,C6", interval.get("endDevices").asText());
    }

    @Test
    void intervalRequiresItsFields() throws Exception {
        // Each service checks its required fields and replies with a fixed message.
        assertEquals("距离长度不能为空", post("insterInterval.json", "{\"intervalGroupId\":1,\"upperLimit\":80}")
                .get("retMessage").asText());
        assertEquals("区间编号不能为空", post("updateInterval.json", "{\"intervalGroupId\":1,\"length\":1,\"upperLimit\":80}")
                .get("retMessage").asText());
        assertEquals("区间编号不能为空", post("deleteInterval.json", "{}").get("retMessage").asText());
    }

    @Test
    void deleteIntervalsRollsBackOnABadId() throws Exception {
        int group = addGroup("北环");
        int first = addInterval(group, "C1", "C2");
        int second = addInterval(group, "C3", "C4");
        // The bad id "x" makes the request fail after the first id, and the count of 2 shows that
        // the first delete was rolled back.
        assertEquals(-1, post("deleteInterval.json", "{\"intervalId\":\"" + first + ",x\"}").get("retCode").asInt());
        assertEquals("2", query("SELECT COUNT(1) FROM DIM_INTERVAL"));
        assertEquals(0, post("deleteInterval.json", "{\"intervalId\":\"" + first + "," + second + "\"}").get("retCode").asInt());
        assertEquals("0", query("SELECT COUNT(1) FROM DIM_INTERVAL"));
        // Deleting intervals also removes their device rows.
        assertEquals("0", query("SELECT COUNT(1) FROM DIM_INTERVAL_DEVICE"));
    }
}
