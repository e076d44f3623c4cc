/*
 * Tests the run rules of FMABLEPIPScheduleFactory, built from schedule info that
 * FPIPScheduleInfoHelper parses out of a NODE XML fragment. In each test a first isTime call sets
 * up the plan, then setters move the next or start time and later isTime calls show whether a run
 * fires. The times come from the clock, so the assertions check ranges rather than exact values.
 */
package com.quavizo.mable.pip.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavizo.mable.pip.helpers.configuration.FPIPScheduleInfoHelper;
import java.util.Date;
import org.junit.Test;

/** The schedule rules of a PIP node, its schedule read from node XML as the servlet reads it. */
public class FMABLEPIPScheduleFactoryTest {

    private static final long HOUR = 3600000L;

    /**
     * Wraps the elements in a NODE named N and parses them with the "mable:" prefix.
     */
    private static FMABLEPIPScheduleFactory schedule(String elements) throws Exception {
        String node = "<mable:NODE name=\"N\">" + elements + "</mable:NODE>";
        return new FMABLEPIPScheduleFactory(new FPIPScheduleInfoHelper(node, "mable:").getSchedule(null));
    }

    /**
     * A millisecond timestamp offset from now, as text for a START or END value.
     */
    private static String at(long offset) {
        return String.valueOf(System.currentTimeMillis() + offset);
    }

    @Test
    public void firstCheckOnlyPlansOneIntervalOfMinutesHoursAndDaysAhead() throws Exception {
        FMABLEPIPScheduleFactory factory = schedule("<mable:MIN value=\"30\"></mable:MIN><mable:HOUR value=\"1\"></mable:HOUR>"
                + "<mable:MDAY value=\"2\"></mable:MDAY><mable:MON value=\"5\"></mable:MON><mable:DOW value=\"3\"></mable:DOW>");
        long before = System.currentTimeMillis();
        assertFalse(factory.isTime());
        // 30 min + 1 h + 2 days (MDAY 2 × 24 h) = 1,800,000 + 3,600,000 + 172,800,000 =
        // 178,200,000 ms; MON and DOW add nothing to the expected interval.
        long interval = 30 * 60000L + HOUR + 48 * HOUR;
        long planned = factory.getNextTime().getTime();
        // The planned time must lie between the interval added to the clock before the check and
        // the interval added to the clock after it.
        assertTrue(planned >= before + interval && planned <= System.currentTimeMillis() + interval);
        assertFalse(factory.isTime());
        // The second check neither fires nor moves the plan.
        assertEquals(planned, factory.getNextTime().getTime());
    }

    @Test
    public void dueCheckFiresAndPlansTheNextRunFromNow() throws Exception {
        FMABLEPIPScheduleFactory factory = schedule("<mable:MIN value=\"1\"></mable:MIN>");
        factory.isTime();
        // After the first check has planned a run, the next time is moved 1 ms into the past to
        // make it due.
        factory.setNextTime(new Date(System.currentTimeMillis() - 1));
        long before = System.currentTimeMillis();
        assertTrue(factory.isTime());
        assertTrue(factory.getLastTime().getTime() >= before);
        // After firing, the next run is planned at least one minute (the MIN value) after the
        // check started.
        assertTrue(factory.getNextTime().getTime() >= before + 60000L);
        assertFalse(factory.isTime());
    }

    @Test
    public void nothingFiresBeforeTheStartAndTheRunStaysDue() throws Exception {
        FMABLEPIPScheduleFactory factory = schedule("<mable:START value=\"" + at(HOUR) + "\"></mable:START>");
        factory.isTime();
        Date due = factory.getNextTime();
        assertFalse(factory.isTime());
        // Before the start, the due time stays exactly as planned.
        assertEquals(due, factory.getNextTime());
        factory.setStartTime(new Date(System.currentTimeMillis() - 1));
        // Once the start is in the past, the still-due run fires on the next check.
        assertTrue(factory.isTime());
    }

    @Test
    public void nothingFiresFromTheEndOn() throws Exception {
        // The end lies 1 ms in the past, so no check may fire.
        FMABLEPIPScheduleFactory factory = schedule("<mable:END value=\"" + at(-1) + "\"></mable:END>");
        factory.isTime();
        assertFalse(factory.isTime());
    }
}
