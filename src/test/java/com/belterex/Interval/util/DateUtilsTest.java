/*
 * getDayBetween compares only the day part: from 23:59:59 on one day to midnight two days later
 * gives 2.
 */
package com.belterex.Interval.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

    @Test
    void dayBetweenReadsOnlyTheDayOfATimestamp() {
        assertEquals(2, DateUtils.getDayBetween("20240101235959", "20240103000000"));
    }
}
