/*
 * Checks DateTest's helpers: turning a server timestamp into date and time, the countdown left of
 * a number of days, and order and refund state labels.
 */
package com.drasalin.xiaoniu.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateTestTest {

    @Test
    public void splitsTheServersTimeIntoDateAndTime() {
        assertEquals("2016-05-06 15:41:28", DateTest.getdate("2016-05-06T15:41:28.071+08:00"));
    }

    @Test
    public void countdownIsWhatIsLeftOfTheDaysAndNeverNegative() {
        long start = ActivityUtil.dateToStrLong("2016-05-06T15:41:28.071+08:00");
        long day = 24L * 60 * 60 * 1000;
        // Starting at start + 2 days + 1 s with 3 days allowed leaves one day minus 1000 ms; at
        // exactly start + 3 days the result is 0.
        assertEquals(day - 1000, DateTest.getLongTime(start + 2 * day + 1000, "2016-05-06T15:41:28.071+08:00", 3));
        assertEquals(0, DateTest.getLongTime(start + 3 * day, "2016-05-06T15:41:28.071+08:00", 3));
    }

    @Test
    public void orderStateNamesFollowTheRole() {
        assertEquals("待付款", DateTest.StringOrder("canceling_generation", false));
        // The same "uncomplete" state reads differently by the boolean role flag.
        assertEquals("待完成", DateTest.StringOrder("uncomplete", true));
        assertEquals("待收货", DateTest.StringOrder("uncomplete", false));
        assertEquals("退款成功", DateTest.FreeState("finished"));
    }
}
