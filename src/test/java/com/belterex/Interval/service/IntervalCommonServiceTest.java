/*
 * Calls IntervalCommonService directly, using the instance the running application registered. One
 * test checks the violation-type lookup. It checks that a failed load does not block later loads,
 * and that rows added after a load go unseen, which shows the types are cached. The other test
 * checks that cameras are grouped into a tree keyed by agency name, position and direction label.
 */
package com.belterex.Interval.service;

import static com.belterex.Interval.TestApp.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.belterex.Interval.TestApp;
import com.belterex.Interval.po.DimViolationType;
import com.belterex.Interval.vo.CameraVo;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IntervalCommonServiceTest {
    private IntervalCommonService service;

    @BeforeEach
    void start() throws Exception {
        TestApp.start();
        service = (IntervalCommonService) ServiceUtil.getService(IntervalCommonService.class);
    }

    @Test
    void violationTypesByIdFromTheCachedTable() throws Exception {
        // Renaming the column makes the first load fail.
        sql("ALTER TABLE DIM_VIOLATION_TYPE ALTER COLUMN TYPE_NAME RENAME TO TYPE_NAME_OFF");
        assertThrows(ServiceException.class, () -> service.getDriveViolationType("1636"));
        // Restores the column and adds two types before retrying.
        sql("ALTER TABLE DIM_VIOLATION_TYPE ALTER COLUMN TYPE_NAME_OFF RENAME TO TYPE_NAME",
                "INSERT INTO DIM_VIOLATION_TYPE VALUES ('1636', '超速20%以上未达50%'), ('13523', '超速10%以上未达20%')");
        // another thread: the failed load must have released the cache's lock
        List<DimViolationType> known = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> service.getDriveViolationType("1636"));
        // A known id returns just that type.
        assertEquals(1, known.size());
        assertEquals("超速20%以上未达50%", known.get(0).getTypeName());
        // An unknown id such as 9999 returns every cached type, here 2.
        assertEquals(2, service.getDriveViolationType("9999").size());
        // Type 17211 is added after the load, yet null still returns 2, so the list is not reread.
        sql("INSERT INTO DIM_VIOLATION_TYPE VALUES ('17211', '超速50%以上未达70%')");
        assertEquals(2, service.getDriveViolationType(null).size());
    }

    @Test
    void camerasAreGroupedByAgencyPositionAndDirection() throws Exception {
        sql("INSERT INTO DIM_VIOLATION_AGENCY VALUES ('A1', '一大队')",
                "INSERT INTO DIM_LICENSE_CAMERA VALUES ('C1', '东门', 'EB', 'A1'), ('C2', '东门', 'EB', 'A1'),"
                        + " ('C3', '东门', 'XX', 'A1'), ('C4', '西门', 'SB', 'A9')");
        Map<String, Map<String, Map<String, List<CameraVo>>>> tree = service.getAgencyVoList();
        List<CameraVo> east = tree.get("一大队").get("东门").get("EB向东");
        // Cameras sharing agency, position and direction keep their order in one list.
        assertEquals("C1", east.get(0).getLpCameraNumber());
        assertEquals("C2", east.get(1).getLpCameraNumber());
        // The unknown direction code XX is keyed by an empty label.
        assertEquals("C3", tree.get("一大队").get("东门").get("").get(0).getLpCameraNumber());
        // Agency A9 has no agency row, so its cameras sit under a null key.
        assertEquals("C4", tree.get(null).get("西门").get("SB向南").get(0).getLpCameraNumber());
    }
}
