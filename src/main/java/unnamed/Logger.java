/*
 * Sends messages to android.util.Log through static methods that all funnel into print, which puts
 * the calling site, found from a stack trace, in front of the text. The static fields showLog and
 * defaultTag are shared by every call: showLog gates all output, and defaultTag is used whenever a
 * call passes no tag. init may be called at any time to change them; until then logging is on
 * under the tag "Logger". The public methods differ only in priority, tag and message arguments.
 */
package unnamed;

import android.util.Log;

/**
 * The app's static logger onto android.util.Log (KLog-style): a call without a message logs where it was made,
 * d(tag, msgs...) logs under the given tag, init(showLog, tag) switches logging and sets the default tag.
 */
public final class Logger {
    private static boolean showLog = true;
    private static String defaultTag = "Logger";

    private Logger() {
    }

    public static void init(boolean isShowLog, String tag) {
        showLog = isShowLog;
        // A null tag keeps the current default, so init(false, null) only switches logging off.
        if (tag != null) {
            defaultTag = tag;
        }
    }

    private static void print(int priority, String tag, Object... msgs) {
        if (!showLog) {
            return;
        }
        StringBuilder sb = new StringBuilder(caller()).append(' ');
        if (msgs == null || msgs.length == 0) {
            sb.append("execute");
        } else {
            // Messages are joined with ", " and appended through StringBuilder, so a null element
            // prints as "null".
            for (int i = 0; i < msgs.length; i++) {
                sb.append(i > 0 ? ", " : "").append(msgs[i]);
            }
        }
        // The priority constant is passed straight to Log.println, so no per-level Log method is
        // needed.
        Log.println(priority, tag == null ? defaultTag : tag, sb.toString());
    }

    private static String caller() {
        // Frames run from innermost outward; the first one whose class is not Logger is the code
        // that called the public method, since print, caller and the public method itself are all
        // skipped by class-name comparison.
        for (StackTraceElement el : new Throwable().getStackTrace()) {
            if (!el.getClassName().equals(Logger.class.getName())) {
                return "[ (" + el.getFileName() + ":" + el.getLineNumber() + ")#" + el.getMethodName() + " ]";
            }
        }
        // Reached only when every frame belongs to Logger.
        return "";
    }

    // verbose
    public static void v() { print(Log.VERBOSE, null); }
    public static void verbose() { print(Log.VERBOSE, null); }
    public static void verbose(Object msg) { print(Log.VERBOSE, null, msg); }
    public static void logVerbose(Object msg) { print(Log.VERBOSE, null, msg); }

    // debug
    public static void d() { print(Log.DEBUG, null); }
    public static void d(Object msg) { print(Log.DEBUG, null, msg); }
    /**
     * d("x") does not reach this overload: Java picks d(Object) before trying varargs, so "x" is
     * logged as the message under the default tag. A tag needs at least one message after it, as
     * in d("Net", "x"); log and debug resolve the same way.
     */
    public static void d(String tag, Object... msgs) { print(Log.DEBUG, tag, msgs); }
    public static void debug() { print(Log.DEBUG, null); }
    public static void debug(Object msg) { print(Log.DEBUG, null, msg); }
    public static void debug(String tag, Object... msgs) { print(Log.DEBUG, tag, msgs); }
    public static void log() { print(Log.DEBUG, null); }
    public static void log(Object msg) { print(Log.DEBUG, null, msg); }
    public static void log(String tag, Object... msgs) { print(Log.DEBUG, tag, msgs); }
    public static void logTag(String tag, Object... msgs) { print(Log.DEBUG, tag, msgs); }
    public static void logDebug() { print(Log.DEBUG, null); }
    public static void logDebug(Object msg) { print(Log.DEBUG, null, msg); }
    public static void logObject(Object msg) { print(Log.DEBUG, null, msg); }
    public static void logMessage(Object msg) { print(Log.DEBUG, null, msg); }
    public static void logText(Object msg) { print(Log.DEBUG, null, msg); }
    /**
     * The stack trace is logged as message text at DEBUG and also includes Logger's own frames.
     */
    public static void trace() { print(Log.DEBUG, null, Log.getStackTraceString(new Throwable("trace"))); }
    public static void trace(Object msg) { print(Log.DEBUG, null, msg, Log.getStackTraceString(new Throwable("trace"))); }
    /**
     * Like the methods below it, this logs only the caller location and "execute", with no stack
     * trace.
     */
    public static void traceDebug() { print(Log.DEBUG, null); }
    public static void logTrace() { print(Log.DEBUG, null); }
    public static void logStep() { print(Log.DEBUG, null); }
    public static void logCreate() { print(Log.DEBUG, null); }
    public static void logClose() { print(Log.DEBUG, null); }
    public static void logEvent() { print(Log.DEBUG, null); }
    public static void logLifecycle() { print(Log.DEBUG, null); }
    public static void logReceive() { print(Log.DEBUG, null); }
    public static void logTap() { print(Log.DEBUG, null); }
    public static void logLongPress() { print(Log.DEBUG, null); }
    public static void logMenuInflated() { print(Log.DEBUG, null); }
    public static void logInitialized() { print(Log.DEBUG, null); }
    public static void logMobileAdsInit() { print(Log.DEBUG, null); }
    public static void logAdLoaded() { print(Log.DEBUG, null); }
    public static void logDismissed() { print(Log.DEBUG, null); }
    public static void onDismissed() { print(Log.DEBUG, null); }
    public static void logPermissionClosed() { print(Log.DEBUG, null); }
    public static void logPermissionDenied() { print(Log.DEBUG, null); }
    public static void logPermissionGuaranteed() { print(Log.DEBUG, null); }
    public static void logDeny() { print(Log.DEBUG, null); }
    public static void logGuarantee() { print(Log.DEBUG, null); }

    // info
    public static void i() { print(Log.INFO, null); }
    public static void i(Object msg) { print(Log.INFO, null, msg); }
    public static void info() { print(Log.INFO, null); }
    public static void info(Object msg) { print(Log.INFO, null, msg); }
    public static void logInfo(Object msg) { print(Log.INFO, null, msg); }
    public static void infoTrace() { print(Log.INFO, null); }

    // warn
    public static void w() { print(Log.WARN, null); }
    public static void w(Object msg) { print(Log.WARN, null, msg); }
    public static void warn(Object msg) { print(Log.WARN, null, msg); }
    public static void logWarning(Object msg) { print(Log.WARN, null, msg); }
    /**
     * Both log only the caller location and "execute" at WARN, as infoTrace does at INFO.
     */
    public static void warnTrace() { print(Log.WARN, null); }
    public static void traceWarn() { print(Log.WARN, null); }

    // error
    public static void e() { print(Log.ERROR, null); }
    public static void e(Object msg) { print(Log.ERROR, null, msg); }
    public static void error(Object msg) { print(Log.ERROR, null, msg); }
    public static void logError() { print(Log.ERROR, null); }
    public static void logError(Object msg) { print(Log.ERROR, null, msg); }
    public static void showError(Object msg) { print(Log.ERROR, null, msg); }
    public static void logAdError(Object msg) { print(Log.ERROR, null, msg); }
}
