/*
 * Checks that TimeUtils.formatTimeAgo gives a text ending in 年前 for a moment 400 days back. The
 * text itself is the failure message.
 */
package app.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void timeAgoPastAYearSaysYears() {
        // The L keeps the product in long arithmetic: 400 days is 34,560,000,000 ms, far beyond
        // int.
        String longAgo = TimeUtils.formatTimeAgo(System.currentTimeMillis() - 400 * 24 * 3600 * 1000L);
        assertTrue(longAgo, longAgo.endsWith("年前"));
    }
}
