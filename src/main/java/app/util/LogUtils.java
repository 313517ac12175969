package app.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LogUtils {
	private static String TAG = "LogUtils";

    /**
     * Defaults to false. While it is false, every logging call does nothing, including the stack
     * walk.
     */
    private static boolean enabled;

    /**
     * 按照当前类名打印日志
     *
     * @param message
     */
    public static void logForClass(Object o, String message) {
        logVerbose(o.getClass().getSimpleName(), message);
    }

    public static void log(String message) {
        logVerbose("", message);
    }

    public static void warn(String message) {
        warnWithTag("", message);
    }

    /**
     * Using Log.v if enabled.
     *
     * @param tag
     * @param message
     */
    public static void logVerbose(String tag, String message) {
        if (enabled) {
            // The tag becomes "LogUtils-" plus the given tag, or just "LogUtils" for an empty tag.
            Log.v(TAG + (tag == null || tag.trim().length() == 0 ? "" : "-") + tag, message + callerStackTrace());
        }
    }

    /**
     * Using Log.w if enabled.
     *
     */
    public static void logException(Throwable throwable) {
        // Logged through warn with the bare "LogUtils" tag, so nothing is written unless logging
        // is enabled.
        warn(stackTraceToString(throwable));
    }

    /**
     * Using Log.w if enabled.
     *
     * @param tag
     * @param message
     */
    public static void warnWithTag(String tag, String message) {
        if (enabled) {
            Log.w(TAG + (tag == null || tag.trim().length() == 0 ? "" : "-") + tag, message + callerStackTrace());
        }
    }

    /**
     * Formats the caller's stack trace and returns up to two lines of it.
     *
     * @return caller's stack trace
     */
    private static String callerStackTrace() {
        try {
            StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();

            // The index points at the last LogUtils frame, so i + 1 is the direct caller.
            int i = findCallerIndex(stackTraces);

            int maxLines = 2;
            // Clamp so that i + index stays inside the array; with 5 frames and i = 3, only one
            // line is printed.
            if (i + maxLines > stackTraces.length) {
                maxLines = stackTraces.length - i - 1;
            }

            StringBuilder sb = new StringBuilder();
            String tabs = "    ";
            // The farther frame is printed first, and indentation grows, so the direct caller
            // comes last and is indented deepest.
            for (int index = maxLines; index > 0; index--) {
                if (index + i < stackTraces.length) {
                    sb.append("\n");
                    sb.append(tabs);
                    sb.append(simpleClassName(stackTraces[i + index].getClassName()) + "." + stackTraces[i + index].getMethodName() + " "
                            + "(" + stackTraces[i + index].getFileName() + ":" + stackTraces[i + index].getLineNumber() + ")");
                    tabs = tabs + "    ";
                }
            }
            return sb.toString();
        } catch (Exception e) {
            // A failure only drops the location suffix; the log call itself still goes through.
            Log.w(TAG, e);
            return "";
        }
    }

    /**
     * Returns of the index of the lowest caller that is a class other than this one.
     *
     * @param stackTraces
     * @return The index or -1 if it's not found in the stack trace.
     */
    private static int findCallerIndex(StackTraceElement[] stackTraces) {
        int result = -1;
        // Scanning starts at 3 to skip the stack-walk and logging frames at the top of the array.
        // -1 is returned when every frame belongs to LogUtils.
        for (int i = 3; i < stackTraces.length; i++) {
            if (!stackTraces[i].getClassName().equals(LogUtils.class.getName())) {
                result = i - 1;
                break;
            }
        }
        return result;
    }

    /**
     * @param fullName
     *            Fully Qualified Class name
     *
     * @return ClassName without package information
     */
    private static String simpleClassName(String fullName) {
        // A name without a dot is returned whole, since lastIndexOf gives -1.
        return fullName.substring(fullName.lastIndexOf(".") + 1);
    }
    /**
     * Converts a stack trace from an exception into a String so that it can be written to a log
     * file. The string will be truncated if it is longer than 128K - 1 characters.
     *
     * @param throwable
     * @return
     */
    public static String stackTraceToString(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String stackTrace = sw.toString();

        // The result never exceeds 131071 characters: 131047 kept plus the 24-character marker.
        if (stackTrace.length() > 1024 * 128 - 1) {
            stackTrace = stackTrace.substring(0, (1024 * 128 - 25)) + " [stack trace too large]";
        }
        pw.close();

        return stackTrace;
    }
}
