/*
 * Routes debug, trace, message, error and exception output through per-application Logger objects
 * kept in a named vector on one static FDEBUG instance. setDebug (or setConfig) reads an XML
 * configuration into a Logger: global switches for debug, verbosity, time format, log target and
 * production, plus a package/class/method tree that overrides debug and verbosity for chosen code.
 * Each static output method picks a Logger by the current thread's application name, falling back
 * to a common default, and hands it the text. The Logger finds the calling method from the stack
 * trace, looks up its tree entry, decides from type and verbosity whether to print, and writes a
 * formatted line to standard output and, when a log file is configured, to that file.
 */
package com.quavizo.mable.util;

import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * FDEBUG.java
 * Purpose: Used for all DEBUG simplifying issues
 **/
public final class FDEBUG {

    /**
     * Maps application name to its Logger as FNamedValue pairs; getNamedLogger and setDebug add
     * entries and nothing here removes them.
     */
    private FNamedVector loggers = new FNamedVector();

    /**
     * Used only for the static instance; the public constructors build separate FDEBUG objects
     * whose loggers the static output methods do not see unless the object is passed to
     * setSingleton.
     */
    private FDEBUG() {
    }

    /**
     * Constructor
     * configuration file address
     *
     * @param path
     */
    public FDEBUG(String path) {
        setDebug(path);
    }

    public FDEBUG(String path, String appName) {
        setDebug(path, appName);
    }

    public synchronized void setDebug(String path) {
        // The two-argument form turns the null name into DEFAULT_NAME, so this configures the
        // common logger.
        setDebug(path, null);
    }

    /** Here is the place where the differentiation on applications occurs */
    /** It is done by appName string - is thread dependent  */
    public synchronized static Logger getLogger(String appName) {
        // Locks the class, while getNamedLogger locks the instance it is called on.
        Logger curLogger = null;
        try {
            if (appName == null) {
                String threadAppName = FThreadUtils.getAppName();
                FDEBUG.Logger l = null;
                // getNamedLogger creates and registers a new Logger on a miss, so it is asked only
                // for a thread app name that has a Logger. Any other falls back to the default one.
                if (threadAppName != null && getInstance().loggers.ifNamedElement(threadAppName) != -1)
                    l = getInstance().getNamedLogger(threadAppName);
                if (l == null) {
                    l = getInstance().getNamedLogger(appName);
                }
                curLogger = l;
            } else {
                curLogger = getInstance().getNamedLogger(appName);
            }
        } catch (Exception e) {
            // If reading the thread's application name fails, the appName passed in is used, so a
            // null still ends at the default Logger.
            curLogger = getInstance().getNamedLogger(appName);
        }
        return curLogger;
    }

    /** Returns the logger registered under appName, creating it if needed */
    public synchronized Logger getNamedLogger(String appName) {
        // Null and empty names share the default entry, so getNamedLogger(null) and
        // getNamedLogger("") return the same Logger.
        if (appName == null || appName.length() == 0) {
            appName = DEFAULT_NAME;
        }
        Logger debug = null;
        try {
            int index = -1;
            if ((index = loggers.ifNamedElement(appName)) != -1) {
                debug = (Logger) ((FNamedValue) loggers.get(index)).getValue();
            }
        } catch (Exception e) {
        }
        // A miss registers a Logger with field defaults only: debug off, verbosity 0, production
        // on, and no time format or appname until setDebug fills them in.
        if (debug == null) {
            debug = new Logger();
            try {
                FNamedValue l = new FNamedValue(appName, debug);
                loggers.add(l);
            } catch (Exception e) {
            }
        }
        return debug;
    }


    /**
     * create "logger" object
     *
     * @param path
     */
    public synchronized void setDebug(String path, String applicationName) {
        if (applicationName == null || applicationName.length() == 0) {
            applicationName = DEFAULT_NAME;
        }
        FDEBUG.Logger debug = null;
        try {
            // If no entry exists the lookup or the cast fails, and the catch leaves debug null so
            // a new Logger is registered below.
            debug = (FDEBUG.Logger) ((FNamedValue) loggers.getNamed(applicationName)).getValue();
        } catch (Exception e) {
        }
        if (debug == null) {
            debug = new FDEBUG.Logger();
            // Only Loggers created here get an appname, which print uses as a line prefix when the
            // thread has none.
            debug.setAppname(applicationName);
            try {
                loggers.addNamedValue(applicationName, debug);
            } catch (Exception e) {
            }
        }
        // Holding the Logger's lock for the whole reload keeps print, which is synchronized on the
        // same Logger, from writing while fin is closed and fields change.
        synchronized (debug) {
        // The previous stream is closed first, so no stream from an earlier configuration stays
        // open once a new target is set.
        if (debug.fin != null) {
            try {
                debug.fin.close();
            } catch (Exception fe) {
                fe.printStackTrace();
            }
            debug.fin = null;
        }
        //***** read XML ******
        loadConfiguration(debug, path);
        //**** pick parameters
        try {
            // Each read takes the first matching tag of xmlContent. On a first load that failed,
            // xmlContent is still null, so this throws and the catch reports it while the Logger
            // keeps its field defaults.
            debug.debug = readDebug(debug);
            debug.verbosity = readVerbosity(debug);
            String log = readLog(debug);
            debug.timeFormat = readTimeFormat(debug);
            debug.production = readProduction(debug);
            // An empty or missing TIMEFORMAT tag falls back to the built-in pattern.
            if (debug.timeFormat == null || debug.timeFormat.length() == 0) {
                debug.timeFormat = DEFAULT_TIME_FORMAT;
            }
            // STDOUT in any case, or an empty or missing log tag, means console output only and no
            // file is opened.
            if (log != null && log.length() > 0 && !log.equalsIgnoreCase(STDOUT_TARGET)) {
                // The path under MABLE_LOG is kept, so a print that reopens the file finds it there.
                // It is set only once resolved, since resolving it traces too. Writing the header
                // opens the log file. The returned stream is kept in fin and reused by later prints.
                log = FEnvironmentUtils.getLogFullPath(log, "MABLE_LOG");
                debug.fin = FFileUtils.setFileContent("\r\n-----------" + (new Date()) + "--------------", log, debug.fin);
            }
            // Stored even when it is STDOUT, empty or null; print repeats the same test before
            // writing to a file.
            debug.log = log;
        } catch (Exception e) {
            System.out.println("FDEBUG: setDebug: " + debug.log + " not found ! " + e);
        }
        }
    }

    /**
     * Returns the shared instance every static method works on; setSingleton can replace it.
     */
    public static FDEBUG getInstance() {
        return instance;
    }

    /**
     * create logger object
     * from XML file
     *
     * @param path
     */
    private synchronized void loadConfiguration(Logger debug, String path) {
        // A path containing META-INF in any case is first read as a class-path resource and, if
        // that fails, as a file resolved under MABLE_BASE; any other path goes straight to the
        // file form.
        try {
            /*Path analysis for package resources*/
            if (path.toUpperCase().indexOf("META-INF") != -1) {
                /*Try path as a name for resource*/
                try {
                    debug.xmlContent = FFileUtils.getFileContent(this.getClass(), path);
                } catch (Exception e2) {
                    /*Try path for a file*/
                    debug.xmlContent = FFileUtils.getFileContent(this.getClass(), FEnvironmentUtils.getFullPath(path, "MABLE_BASE"));
                }
            } else {
                debug.xmlContent = FFileUtils.getFileContent(this.getClass(), FEnvironmentUtils.getFullPath(path, "MABLE_BASE"));
            }
            // Parsing starts at level 0, where only package tags are read, and appends to the
            // Logger's existing classTree.
            parseClassTree(debug.getClassTree(), debug.xmlContent.toString(), 0);
        } catch (Exception e) {
            // Failures are only printed; setDebug goes on and reads whatever xmlContent now holds.
            e.printStackTrace();
            System.out.println("---FDEBUG: setConfigurationContent: " + e.getMessage() + ": " + e);
        }

    }


    /**
     * Only the text true, in any case, turns debug on; a missing tag or any other value gives
     * false.
     */
    private static boolean readDebug(Logger debug) {
        boolean res = false;
        String tmp = FXMLTools.getXMLTagElementBody(debug.xmlContent.toString(), DEBUG_KEY, 1);
        if (tmp != null && tmp.length() > 0) {
            res = Boolean.valueOf(FXMLTools.getXMLTagBodyValue(tmp)).booleanValue();
        }
        return (res);
    }

    /**
     * A missing tag or non-numeric text such as "high" yields 0, at which print suppresses every
     * type except exceptions.
     */
    private static int readVerbosity(Logger debug) {
        int res = 0;
        String tmp = FXMLTools.getXMLTagElementBody(debug.xmlContent.toString(), VERBOSITY_KEY, 1);
        if (tmp != null && tmp.length() > 0) {
            String tmp1 = FXMLTools.getXMLTagBodyValue(tmp);
            try {
                res = Integer.parseInt(tmp1);
            } catch (Exception e) {
                res = 0;
            }
        }
        return (res);
    }

    /**
     * May return null or empty; setDebug then uses DEFAULT_TIME_FORMAT.
     */
    private static String readTimeFormat(Logger debug) {
        String res = null;
        String tmp = FXMLTools.getXMLTagElementBody(debug.xmlContent.toString(), TIMEFORMAT_KEY, 1);
        res = FXMLTools.getXMLTagBodyValue(tmp);
        return (res);
    }

    /**
     * The value may be a file path, STDOUT or empty; setDebug decides which applies.
     */
    private static String readLog(Logger debug) {
        String res = null;
        String tmp = FXMLTools.getXMLTagElementBody(debug.xmlContent.toString(), LOG_KEY, 1);
        res = FXMLTools.getXMLTagBodyValue(tmp);
        return (res);
    }

    /**
     * A null value keeps production on; otherwise new Boolean gives true only for "true" in any
     * case, so a PRODUCTION value of "no" turns production off and lets traces through.
     */
    private static boolean readProduction(Logger debug) {
        String tmp = FXMLTools.getXMLTagBodyValue(FXMLTools.getXMLTagElementBody(debug.xmlContent.toString(), PRODUCTION_KEY, 1));
        if (tmp == null)
            return true;
        try {
            return (new Boolean(tmp).booleanValue());
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Output Methods
     */

    public static void log(String output) {
        // Every static output method asks getLogger(null), so the Logger chosen depends on the
        // calling thread's application name, not on an argument.
        FDEBUG.Logger debug = getLogger(null);
        debug.log(output);
    }

    public static void info(String output) {
        FDEBUG.Logger debug = getLogger(null);
        debug.info(output);
    }

    public static boolean isOutput() {
        FDEBUG.Logger debug = getLogger(null);
        return debug.isOutput();
    }


    public static void trace(String output) {
        FDEBUG.Logger debug = getLogger(null);
        // Production is checked here and again inside Logger.trace.
        if (!debug.isProduction())
            debug.trace(output);
    }

    public static void trace(StringBuffer output) {
        FDEBUG.Logger debug = getLogger(null);
        // Checking first also skips the toString call when traces are off.
        if (!debug.isProduction())
            debug.trace(output.toString());
    }

    public static void trace(int output) {
        FDEBUG.Logger debug = getLogger(null);
        if (!debug.isProduction())
            debug.trace(String.valueOf(output));
    }

    public static void trace() {
        FDEBUG.Logger debug = getLogger(null);
        // Prints a line holding just the caller tag, e.g. "[Foo: bar:]  " with the single space as
        // text.
        if (!debug.isProduction())
            debug.trace(" ");
    }

    public static void message(String output) {
        FDEBUG.Logger debug = getLogger(null);
        debug.message(output);
    }

    public static void error(String output) {
        FDEBUG.Logger debug = getLogger(null);
        debug.error(output);
    }


    /**
     * Prints output with the exception text, then the stack trace when the caller's verbosity asks
     * for it.
     */
    public static void exception(Exception e, String output) {
        FDEBUG.Logger debug = getLogger(null);
        debug.exception(e, output);
    }

    public static synchronized void printStackTrace(Exception e) {
        FDEBUG.Logger debug = getLogger(null);
        debug.printStackTrace(e);
    }

    /**
     * The second argument is used as the application name the configuration is registered under,
     * not as a log path; null or empty configures the common logger.
     */
    public static synchronized void setConfig(String path, String log) {
        getInstance().setDebug(path, log);
    }

    public static synchronized void exception(Exception e) {
        FDEBUG.Logger debug = getLogger(null);
        // With empty output the printed text starts with ": " followed by the exception and its
        // message.
        debug.exception(e, "");
    }


    /**
     * Logger object
     * Contains all parameters, file output streams and classtree
     */
    final class Logger {
        /**
         * Global switch; a matching classTree entry overrides it per calling method.
         */
        public boolean debug = false;
        /**
         * Starts true, so traces stay off until a configuration sets PRODUCTION to something other
         * than true.
         */
        private boolean production = true;
        /**
         * Global level that print compares against per-type thresholds; a matching classTree entry
         * overrides it.
         */
        public int verbosity = 0;
        /**
         * Log target from the configuration: a file path, STDOUT, empty or null.
         */
        public String log = null;
        /**
         * Open log stream shared by setDebug's header and every print, and reassigned from
         * FFileUtils.setFileContent's return value.
         */
        public FileOutputStream fin;
        /**
         * Raw configuration text that every read method of FDEBUG searches.
         */
        private StringBuffer xmlContent;
        public String appname = null;
        public String timeFormat = null;
        /**
         * Top level holds package entries, each holding class entries, each holding method
         * entries.
         */
        public FNamedVector classTree;

        public Logger() {
            classTree = new FNamedVector();
        }


        /**
         * Closes the log stream if the garbage collector finalizes this Logger.
         */
        public void finalize() throws java.lang.Throwable {
            if (fin != null) {
                try {
                    fin.close();
                } catch (Exception fe) {
                    fe.printStackTrace();
                }
            }
            super.finalize();
        }

        public FNamedVector getClassTree() {
            return classTree;
        }

        public FileOutputStream getFin() {
            return fin;
        }

        public void setFin(FileOutputStream newFin) {
            fin = newFin;
        }

        public void setVerbosity(int newVerbosity) {
            verbosity = newVerbosity;
        }

        public String getLog() {
            return log;
        }

        public void setLog(String newLog) {
            log = newLog;
        }

        /**
         * If logger was initialized and there were no errors,
         * finds the strategy (class of logs processing) to process logs
         *
         * @return true - process the logs, debug is active
         *         false - don't process the logs
         */
        private boolean isDebug() {
            // Frame 4 here is the code that called FDEBUG.isOutput, reached through isOutput and
            // this method.
            boolean result = debug;
            /* Debug parameters from the XML class tree override
             * the default parameters of this Logger.
             */

            //****** get parameters from classtree *****
            FDEBUG.LoggerInfo curInfo = findCallerInfo();
            if (curInfo != null) {
                result = curInfo.isDebug();
            }
            return result;
        }

        public boolean isProduction() {
            return production;
        }

        /**
         * Same rule as isDebug() with an entry already found, so print looks up the caller only
         * once.
         */
        private boolean isDebug(FDEBUG.LoggerInfo curInfo) {
            boolean result = debug;
            if (curInfo != null) {
                result = curInfo.isDebug();
            }
            return result;
        }

        /**
         * Verbosity for the calling method, resolved the same way as isDebug().
         */
        private int readVerbosity() {
            int result = verbosity;
            FDEBUG.LoggerInfo curInfo = findCallerInfo();
            if (curInfo != null) {
                result = curInfo.getVerbosity();
            }
            return result;
        }

        private int readVerbosity(FDEBUG.LoggerInfo curInfo) {
            int result = verbosity;
            if (curInfo != null) {
                result = curInfo.getVerbosity();
            }
            return result;
        }

        /**
         * Find caller for information in classTree
         */
        private final FDEBUG.LoggerInfo findCallerInfo() {
            // Frame 0 is this method, 1 the Logger helper asking, 2 the public Logger method, 3
            // the static FDEBUG method and 4 the code that called it. The index is right only for
            // that chain; calling a Logger method directly makes frame 4 the caller's caller.
            Exception tmpX = new Exception();
            StackTraceElement[] st0 = tmpX.getStackTrace();

            String className = st0[4].getClassName();
            // E.g. a.b.Foo splits into package a.b and class Foo.
            String packageName = className.substring(0, className.lastIndexOf("."));
            className = className.substring(className.lastIndexOf(".") + 1);
            String methodName = st0[4].getMethodName();
            return findInfo(this, packageName, className, methodName);
        }

        public String getAppname() {
            return appname;
        }

        public void setAppname(String name) {
            appname = name;
        }

        public boolean getDebug() {
            return debug;
        }

        public void setDebug(boolean i) {
            debug = i;
        }

        public void setXmlContext(StringBuffer xmlContent) {
            this.xmlContent = xmlContent;
        }

        public StringBuffer getXmlContext() {
            return xmlContent;
        }

        /**
         * Output methods
         */
        public void log(String output) {
            // An Exception from print is swallowed here so it does not reach the code that logs.
            try {
                print(FDEBUG.TYPE_LOG, output);
            } catch (Exception e) {
            }
        }

        public void info(String output) {
            try {
                print(FDEBUG.TYPE_INFO, output);
            } catch (Exception e) {
            }
        }

        /**
         * Production is tested here as well, so direct calls on the Logger also respect it.
         */
        public void trace(String output) {
            if (!production) {
                try {
                    print(FDEBUG.TYPE_TRACE, output);
                } catch (Exception e) {
                }
            }
        }

        public void message(String output) {
            try {
                print(FDEBUG.TYPE_MESSAGE, output);
            } catch (Exception e) {
            }
        }

        public void error(String output) {
            try {
                print(FDEBUG.TYPE_ERROR, output);
            } catch (Exception e) {
            }
        }

        public void exception(Exception exception, String output) {
            try {
                // print skips the debug and verbosity tests for exceptions, so this line is
                // attempted at any configuration.
                print(FDEBUG.TYPE_EXCEPTION, output + ": " + exception + ": " + exception.getMessage());
                printCallerStackTrace(exception);
            } catch (Exception fe) {
                // If writing fails, the trace still goes to standard error.
                exception.printStackTrace();
            }
        }


        public synchronized void printStackTrace(Exception exception) {
            printCallerStackTrace(exception);
        }

        private synchronized void printCallerStackTrace(Exception exception) {
            try {
                FDEBUG.LoggerInfo curInfo = findCallerInfo();
                int cur_verbosity = readVerbosity(curInfo);
                // Only FULL and STACK verbosity print the trace; e.g. at verbosity 3 the exception
                // line from print appears without a trace.
                if (isDebug(curInfo) && (cur_verbosity == FDEBUG.VERBOSITY_FULL || cur_verbosity == FDEBUG.VERBOSITY_STACK))  /**Output the stack trace only if required*/ {
                    // printStackTrace() writes to standard error; the log file gets a second copy
                    // below.
                    exception.printStackTrace();
                    if (getFin() != null) {
                        // The PrintStream is flushed but not closed, because closing it would
                        // close fin, which later prints reuse.
                        PrintStream p = new PrintStream(getFin());
                        exception.printStackTrace(p);
                        p.flush();
                    }
                }
            } catch (Exception fe) {
                exception.printStackTrace();
            }
        }

        public boolean isOutput() {
            int cur_verbosity = readVerbosity();
            // True only when the caller's effective debug is on and its verbosity is above 0.
            return ((isDebug()) && (cur_verbosity > 0));
        }

        private static final String NONAME_OUTPUT = "";

        public synchronized void print(int type, String output) {
            FDEBUG.LoggerInfo curInfo = findCallerInfo();
            int cur_verbosity = readVerbosity(curInfo);
            // Exceptions print regardless of debug. Other types need debug on and a verbosity that
            // passes their test. E.g. verbosity 3 prints LOG, MESSAGE and ERROR; VERBOSITY_FULL
            // prints LOG and ERROR but not INFO, MESSAGE or TRACE; TRACE_LEVEL_A passes all five.
            if (
                    (isDebug(curInfo)) && (
                            (type == FDEBUG.TYPE_LOG && cur_verbosity > 2)
                                    ||
                                    (type == FDEBUG.TYPE_INFO && (cur_verbosity > 3 && cur_verbosity != FDEBUG.VERBOSITY_FULL))
                                    ||
                                    (type == FDEBUG.TYPE_TRACE && (cur_verbosity == FDEBUG.TRACE_LEVEL_A || cur_verbosity == FDEBUG.TRACE_LEVEL_B))
                                    ||
                                    (type == FDEBUG.TYPE_MESSAGE && (cur_verbosity > 1 && cur_verbosity != FDEBUG.VERBOSITY_FULL))
                                    ||
                                    (type == FDEBUG.TYPE_ERROR && cur_verbosity > 0)
                    ) ||
                            (type == FDEBUG.TYPE_EXCEPTION)
                    ) {
                // The thread's application name wins; this Logger's own name is used only when it
                // is not the default, so lines from the common logger carry no prefix.
                String applicationName = FThreadUtils.getAppName();
                if (applicationName == null && this.appname != null && !this.appname.equalsIgnoreCase(FDEBUG.DEFAULT_NAME))
                    applicationName = this.appname;
                String app_name = (applicationName == null ? "" : applicationName + ": ");
                if (output == null) output = NONAME_OUTPUT;
                Date dt = new Date();
                //Get caller information
                Exception tmpX = new Exception();
                // Frame 3 is the same caller findCallerInfo reads at frame 4, one frame shallower
                // because this runs inside print itself.
                StackTraceElement[] st0 = tmpX.getStackTrace();
                String callercName = st0[3].getClassName();
                // Keeps only the simple class name, except at VERBOSITY_STACK, which keeps the
                // full name.
                if (cur_verbosity != FDEBUG.VERBOSITY_STACK && callercName.indexOf(".") != -1) {
                    callercName = callercName.substring(callercName.lastIndexOf(".") + 1);
                }
                String callerName = st0[3].getMethodName();
                callerName = callercName + ": " + callerName + ":";
                // E.g. caller Foo.bar with output "started" becomes "[Foo: bar:] started"; output
                // that already holds a bracket is handed to FTools.replaceBetween with the caller
                // name instead.
                if (output.indexOf("[") == -1 && output.indexOf("]") == -1) {
                    output = "[" + callerName + "] " + output;
                } else {
                    output = FTools.replaceBetween(new StringBuffer(output), "[", "]", callerName).toString();
                }
                SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);
                // A new SimpleDateFormat is built from timeFormat for each line; the result reads
                // like "ERROR: <time>: app: [Foo: bar:] failed".
                String syst = TYPE_NAMES[type] + ": " + formatter.format(dt) + ": ";
                String output2System = syst + app_name + output;
                if (cur_verbosity != FDEBUG.VERBOSITY_FULL && cur_verbosity != FDEBUG.TRACE_LEVEL_A && cur_verbosity != FDEBUG.VERBOSITY_STACK)
                    /** for all modes except full, stack and first trace mode - make a code alignment*/ {
                    output2System = FTools.makeCode(new StringBuffer(output2System), "[", "]", "--|", "|--", true, null).toString();
                }
                System.out.println(output2System);
                // Errors and exceptions go to both standard output and standard error.
                if (type == TYPE_ERROR || type == TYPE_EXCEPTION)
                    System.err.println(output2System);

                if (log != null && log.length() > 0 && !log.equalsIgnoreCase(STDOUT_TARGET)) {
                    // Each entry is prefixed with the platform line separator, since setDebug's
                    // header and earlier entries end without one.
                    fin = FFileUtils.setFileContent(System.getProperty(LINE_SEPARATOR_PROPERTY) + output2System, log, fin);

                }
            }
        }
    }

    //********Static Classes fields for operation with class tree*******//
    //Singleton realization

    private static FDEBUG instance = new FDEBUG();

    /**
     * print indexes this array by type, so its order must match the TYPE_ constants below.
     */
    private static String[] TYPE_NAMES = {"LOG", "INFO", "TRACE", "MESSAGE", "ERROR", "EXCEPTION"};
    private static int TYPE_LOG = 0;
    private static int TYPE_INFO = 1;
    private static int TYPE_TRACE = 2;
    private static int TYPE_MESSAGE = 3;
    private static int TYPE_ERROR = 4;
    private static int TYPE_EXCEPTION = 5;


    /*Default if appName is null or it's length is 0*/
    private static String DEFAULT_NAME = "--CommonLogger--";

    /**
     * Log value, compared ignoring case, that keeps output on the console only.
     */
    private static String STDOUT_TARGET = "STDOUT";

    /**
     * SimpleDateFormat pattern used when the configuration has no TIMEFORMAT.
     */
    private static String DEFAULT_TIME_FORMAT = "MM/dd/yyyy Z HH:mm:ss:SSS";

    /**
     * Configuration tag names carry this prefix, e.g. VERBOSITY_KEY is the tag mable:VERBOSITY.
     */
    private static String PREFIX = "mable:";
    private static String VERBOSITY_KEY = PREFIX + "VERBOSITY";
    private static String DEBUG_KEY = PREFIX + "DEBUG";
    private static String TIMEFORMAT_KEY = PREFIX + "TIMEFORMAT";
    private static String LOG_KEY = PREFIX + "LOG";
    private static String PRODUCTION_KEY = PREFIX + "PRODUCTION";
    private static String PACKAGES_KEY = PREFIX + "PACKAGES";
    private static String PACKAGE_KEY = PREFIX + "PACKAGE";
    private static String CLASS_KEY = PREFIX + "CLASS";
    private static String METHOD_KEY = PREFIX + "METHOD";
    /**
     * Position is the tree depth: parseClassTree reads TAG_NAMES[level], and typeIndex maps a tag
     * name back to its level.
     */
    private static String[] TAG_NAMES = {PACKAGE_KEY, CLASS_KEY, METHOD_KEY};

    private static String LINE_SEPARATOR_PROPERTY = "line.separator";

    /**
     * Special verbosity values that select modes in print and printCallerStackTrace; each is above
     * 3, so the numeric thresholds treat them as high levels except where one is excluded by name.
     */
    private static int VERBOSITY_FULL = 2005;
    private static int VERBOSITY_STACK = 2001;
    private static int TRACE_LEVEL_A = 1973;
    private static int TRACE_LEVEL_B = 1947;

    /**
     * Methods for operation with class tree
     */

    /**
     * Parse all tags of classtree
     */
    private void parseClassTree(FNamedVector classTree, String inputContent, int level) {
        // Level 0 reads package tags, 1 the class tags inside each package and 2 the method tags
        // inside each class; level 3 or blank content ends the recursion.
        if (level >= TAG_NAMES.length || inputContent == null || inputContent.trim().length() <= 0)
            return;
        int elementNumber = FXMLTools.getNumberOfTags(inputContent, TAG_NAMES[level]);
        // Tags are requested by 1-based index, as readDebug does with 1 for the first tag.
        for (int i = 1; i < elementNumber + 1; i++) {
            String concreteTagElement = FXMLTools.getXMLTagElementBody(inputContent, TAG_NAMES[level], i);
            LoggerInfo curLoggerInfo = new FDEBUG.LoggerInfo(concreteTagElement, TAG_NAMES[level]);
            classTree.add((Object) curLoggerInfo);
            //*****parse inner lead
            parseClassTree(curLoggerInfo.getInnerlevel(), concreteTagElement, level + 1);
        }
    }

    /**
     * E.g. "MABLE:class" gives 1, because the match ignores case; an unknown tag gives -1.
     */
    private static int typeIndex(String tagName) {
        for (int i = 0; i < TAG_NAMES.length; i++) {
            if (TAG_NAMES[i].equalsIgnoreCase(tagName))
                return (i);
        }
        return (-1);
    }

    /**
     * Find LoggerInfo by package, class and method name
     * return null if nothing was found
     *
     * @param logger
     * @param packageName
     * @param className
     * @param methodName
     * @return
     */
    private static LoggerInfo findInfo(
            FDEBUG.Logger logger, String packageName, String className, String methodName) {
        // Walks three levels: exact package name, then class name or "*", then method name or "*";
        // package entries have no wildcard.
        FNamedVector classTree = logger.classTree;
        FNamedVector cur_iVector = null;
        FNamedVector cls_iVector = null;
        FNamedVector clspackage_iVector = null;
        FDEBUG.LoggerInfo mtdcur_lInfo = null;
        FDEBUG.LoggerInfo cls_lInfo = null;
        FDEBUG.LoggerInfo clspackage_lInfo = null;
        /*Find needed LoggerInfo in tree*/
        /*Find needed classVector in tree*/
        if (classTree.size() > 0) {
            try {
                clspackage_lInfo = (FDEBUG.LoggerInfo) classTree.getNamedFast(packageName);
            } catch (Exception e) {
            }
            if (clspackage_lInfo != null)
                cur_iVector = clspackage_lInfo.getInnerlevel();
        }
        /*Find needed methodVector in class*/
        if (cur_iVector != null && cur_iVector.size() > 0) {
            try {
                cls_lInfo = (FDEBUG.LoggerInfo) cur_iVector.getNamedFast(className);
            } catch (Exception e) {
            }
            try {
                if (cls_lInfo == null) {
                    cls_lInfo = (FDEBUG.LoggerInfo) cur_iVector.getNamedFast("*");
                }
            } catch (Exception e) {
            }
            if (cls_lInfo != null) {
                cls_iVector = cls_lInfo.getInnerlevel();
            }
        }
        /*Find needed methodInfo in tree*/
        if (cls_iVector != null && cls_iVector.size() > 0) {
            try {
                mtdcur_lInfo = (FDEBUG.LoggerInfo) cls_iVector.getNamedFast(methodName);
            } catch (Exception e) {
            }
            try {
                if (mtdcur_lInfo == null) {
                    mtdcur_lInfo = (FDEBUG.LoggerInfo) cls_iVector.getNamedFast("*");
                }
            } catch (Exception e) {
            }
        }
        /*Now return the info*/
        FDEBUG.LoggerInfo needed_iVector = null;
        // The most specific level that is included and not excluded wins. E.g. if method bar is
        // excluded but class Foo qualifies, Foo's settings apply; if none qualifies, null makes
        // the Logger use its global debug and verbosity.
        if (mtdcur_lInfo != null && !mtdcur_lInfo.isExcluded() && mtdcur_lInfo.isIncluded()) {
            needed_iVector = mtdcur_lInfo;
        } else if (cls_lInfo != null && !cls_lInfo.isExcluded() && cls_lInfo.isIncluded()) {
            needed_iVector = cls_lInfo;
        } else if (clspackage_lInfo != null && !clspackage_lInfo.isExcluded() && clspackage_lInfo.isIncluded()) {
            needed_iVector = clspackage_lInfo;
        }
        return (needed_iVector);
    }
    //********end of operation with class tree********//
    //*******Singleton Implementation*****//

    public FDEBUG getSingleton() {
        // Instance method returning the shared static instance, not this object.
        return (instance);
    }

    public FNamedVector getLoggers() {
        return (loggers);
    }

    /**
     * Replaces the instance the static methods use; later getLogger calls see only the new
     * object's loggers.
     */
    public void setSingleton(FDEBUG dbg) {
        instance = dbg;
    }

    /**
     * Replaces the whole application-to-Logger map of this object.
     */
    public void setLoggers(FNamedVector lggr) {
        loggers = lggr;
    }
    //*****Singleton Implementation end****//

    /**
     * Class  for logger information objects
     */
    class LoggerInfo implements FNameInterface {
        /**
         * Package, class or method name from the tag's name attribute; "*" at class or method
         * level acts as a wildcard in findInfo.
         */
        private String name;
        /**
         * Tree level from typeIndex: 0 package, 1 class, 2 method.
         */
        private int type;
        /**
         * Child entries: the classes of a package or the methods of a class; empty for methods.
         */
        private FNamedVector innerlevel;
        private boolean debug;
        /**
         * findInfo uses an entry only when included is true and excluded is false.
         */
        private boolean included;
        private boolean excluded;
        private int verbosity;


        LoggerInfo() {
            innerlevel = new FNamedVector();
        }

        public LoggerInfo(String name, int type) {
            this();
            this.name = name;
            this.type = type;
        }

        public LoggerInfo(String name, int type, boolean debug, int verbosity, boolean included, boolean excluded) {
            this(name, type);
            this.debug = debug;
            this.verbosity = verbosity;
            this.included = included;
            this.excluded = excluded;
        }

        public LoggerInfo(String inputContent, String typeName) {
            innerlevel = new FNamedVector();
            // With each FTools call's second argument taken when the attribute is missing, a tag
            // without included or excluded is read as not included and excluded, so findInfo
            // passes over it.
            this.name = FXMLTools.getValueOfXMLTagParameter(inputContent, "name");
            this.type = FDEBUG.typeIndex(typeName);
            this.verbosity = FTools.getInt(FXMLTools.getValueOfXMLTagParameter(inputContent, "verbosity"), 0);
            this.included = FTools.getBoolean(FXMLTools.getValueOfXMLTagParameter(inputContent, "included"), false);
            this.excluded = FTools.getBoolean(FXMLTools.getValueOfXMLTagParameter(inputContent, "excluded"), true);
            // Debug defaults to true, so a qualifying entry without a debug attribute turns debug
            // on for its code.
            this.debug = FTools.getBoolean(FXMLTools.getValueOfXMLTagParameter(inputContent, "debug"), true);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public FNamedVector getInnerlevel() {
            return innerlevel;
        }

        public void setInnerlevel(FNamedVector innerlevel) {
            this.innerlevel = innerlevel;
        }

        public boolean isIncluded() {
            return included;
        }

        public void setIncluded(boolean included) {
            this.included = included;
        }

        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public boolean isExcluded() {
            return excluded;
        }

        public void setExcluded(boolean excluded) {
            this.excluded = excluded;
        }

        public void setVerbosity(int verbosity) {
            this.verbosity = verbosity;
        }

        public int getVerbosity() {
            return verbosity;
        }
    }


}
