/*
 * Checks LogcatLogger's level filter against Robolectric's log buffer, and SdkCheck's comparison
 * with the running SDK level. logged() reads only the entries tagged "T" and formats each as
 * "priority:message", using the Log constants VERBOSE 2 through ERROR 6.
 */
package app.support;

import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.compat.SdkCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogcatLoggerTest {

    /**
     * ShadowLog keeps its entries across tests, so clearing it first limits each test's list to
     * that test's own writes.
     */
    @Before
    public void clear() {
        ShadowLog.clear();
    }

    private static List<String> logged() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T")) {
            out.add(item.type + ":" + item.msg);
        }
        return out;
    }

    @Test
    public void writesOnlyFromItsLevelUp() {
        Logger logger = new LogcatLogger();
        logger.verbose("T", "v");
        logger.debug("T", "d");
        logger.info("T", "i");
        logger.warn("T", "w");
        logger.error("T", "e", new RuntimeException());
        logger.println(Log.DEBUG, "T", "pd");
        ((LogcatLogger) logger).println(Log.DEBUG, "T", "forced", true);
        // The default logger drops verbose, debug and the plain DEBUG println, and keeps info (4)
        // and above; the println with a final true writes at DEBUG (3) despite the level.
        assertEquals("[4:i, 5:w, 6:e, 3:forced]", logged().toString());

        ShadowLog.clear();
        // A logger built with VERBOSE writes its verbose line, while a logger built with ERROR
        // drops a warn, which leaves only "2:v".
        new LogcatLogger(Log.VERBOSE).verbose("T", "v");
        new LogcatLogger(Log.ERROR).warn("T", "w");
        assertEquals("[2:v]", logged().toString());
    }

    @Test
    public void sdkCheckComparesWithTheRunningLevel() {
        // Together with 36 returning false, these assertions pass only when the running SDK level
        // is exactly 35; the check with 16 shows that lower levels count as reached.
        assertTrue(SdkCheck.isSdkAtLeast(35));
        assertTrue(SdkCheck.isSdkAtLeast(16));
        assertFalse(SdkCheck.isSdkAtLeast(36));
    }
}
