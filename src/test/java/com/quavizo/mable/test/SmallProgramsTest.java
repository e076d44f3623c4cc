/*
 * Checks that two command-line entry points write the expected text to standard output. Each one
 * runs through run, which captures System.out in memory for the length of the call.
 */
package com.quavizo.mable.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavizo.mable.fbo.Version;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

/** M1 and M2: the two small programs print their output. */
public class SmallProgramsTest {

    /**
     * Swaps System.out for an autoflushing in-memory stream, runs main, and returns whatever it
     * printed.
     */
    private static String run(Runnable main) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    public void versionPrintsTheBanner() {
        String out = run(() -> Version.main(new String[0]));
        assertTrue(out, out.contains("MABLE II v2.5.257 Build 12/09/2006 16:38"));
        assertTrue(out, out.contains("#####"));
    }

    @Test
    public void testerPrintsTheExtractedElement() {
        String out = run(() -> tester.main(new String[0]));
        // trim drops the trailing line break of the print; the lines inside the expected element
        // are joined with CRLF.
        assertEquals("Result: <alfa:CLASS name=\"class1\" included=\"true\" excluded=\"false\" verbosity=\"2001\">\r\n"
                + " <alfa:METHOD name=\"method1\" included=\"true\" excluded=\"false\" verbosity=\"1947\"/>\r\n"
                + "</alfa:CLASS>", out.trim());
    }
}
