/*
 * Exercises the helpers below the configuration readers and the log. FXMLTools lookups and edits
 * are driven by element name and a zero-based index. FTools.getClassPath returns a folder or a
 * jar. FDEBUG falls back to a default logger. The logger test needs the MABLE_LOG and MABLE_BASE
 * environment variables and writes a configuration file into the MABLE_LOG folder.
 */
package com.quavizo.mable.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.Test;

/** The rules under the configuration readers and the log: XML lookups and edits, class paths, loggers. */
public class UtilRulesTest {

    @Test
    public void elementsAreFoundByTheirNumberAndASelfClosingOneHasNoValue() {
        // Index 1 selects the second A, so counting starts at zero, and the returned body keeps
        // its own tags.
        assertEquals("<A>2</A>", FXMLTools.getXMLTagElementBodyEx("<A>1</A><A>2</A>", "A", 1, 0).sValue);
        assertEquals("<A x=\"2\"/>", FXMLTools.getXMLTagElementBodyEx("<A x=\"1\"/><A x=\"2\"/>", "A", 1, 0).sValue);
        // Both getters return an empty value for a self-closing element rather than its
        // attributes.
        assertEquals("", FXMLTools.getTagValue("<c><cursor a=\"1\"/></c>", "cursor", 0));
        assertEquals("", FXMLTools.getXMLTagElementBodyValue("<c><cursor a=\"1\"/></c>", "cursor", 0));
        // With index 1, the new text goes in just after the first element's closing tag.
        assertEquals("<R><A>1</A><A></R>", FXMLTools.insertXMLTagBody("<R><A>1</A></R>", "A", "<A>", 1));
    }

    @Test
    public void attributeEditsTouchOnlyTheNamedAttribute() {
        String row = "<T><ROW subname=\"a\" name=\"b\" /></T>";
        // Only the standalone name attribute goes, although subname ends with the same word. The
        // space before it stays, leaving two spaces.
        assertEquals("<T><ROW subname=\"a\"  /></T>", FXMLTools.dropXMLParameter(row, "ROW", "name", 1));
        assertEquals("<T><ROW subname=\"a\" name=\"z\" /></T>", FXMLTools.setValueOfXMLParameter(row, "ROW", 1, "name", "z"));
    }

    @Test
    public void classPathNamesTheFolderOrTheJarOfAClass() {
        // A class compiled into a folder yields that folder, while the H2 driver yields the path
        // of its jar file.
        String folder = FTools.getClassPath(new FXMLTools());
        assertTrue(folder, new File(folder, "com/quavizo/mable/util/FXMLTools.class").isFile());
        String jar = FTools.getClassPath(new org.h2.Driver());
        assertTrue(jar, jar.endsWith(".jar") && new File(jar).isFile());
    }

    @Test
    public void anAppWithoutItsOwnLoggerLogsThroughTheDefaultOne() throws Exception {
        Path config = Paths.get(System.getenv("MABLE_LOG"), "default-debug.xml");
        Files.write(config, "<mable:CONFIG><mable:DEBUG>false</mable:DEBUG></mable:CONFIG>".getBytes("UTF-8"));
        // setConfig takes the configuration path relative to MABLE_BASE.
        FDEBUG.setConfig(Paths.get(System.getenv("MABLE_BASE")).relativize(config).toString(), null);
        // The thread name and System.out are saved so finally can restore both, since the thread
        // name picks the logger.
        String name = Thread.currentThread().getName();
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // No logger is configured under this thread name, so output must come from the default
            // configuration.
            FThreadUtils.setThreadName("UNCONFIGURED");
            FDEBUG.exception(new Exception("test"), "logged for UNCONFIGURED");
        } finally {
            System.setOut(console);
            Thread.currentThread().setName(name);
        }
        assertTrue(printed.toString("UTF-8").contains("logged for UNCONFIGURED"));
    }
}
