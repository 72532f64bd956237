/*
 * Writes log lines under one tag, each prefixed with the calling class, method and line taken from
 * the stack trace. Info is printed at DEBUG priority and only when both flags are on, verbose
 * needs only loggingEnabled, and warnings are always printed.
 */
package net.zaldatra.android;

import android.support.annotation.Nullable;
import android.util.Log;

/**
 * ログ出力を管理するクラス。[Log.println]を使いやすくしただけ。
 *
 */
class ZaldatraLog {

    /**
     * デバックログ表示フラグ。
     */
    private static boolean debugEnabled = true;

    /**
     * ログ表示フラグ。
     */
    private static boolean loggingEnabled = true;

    static void setDebugEnabled(boolean isDebug) {
        debugEnabled = isDebug;
    }

    static void logInfo(@Nullable String message) {
        print(Log.DEBUG, message);
    }

    static void logWarning(@Nullable String message) {
        print(Log.WARN, message);
    }

    static void logVerbose(@Nullable String message) {
        print(Log.VERBOSE, message);
    }

    private static void print(int priority, @Nullable String message) {

        String tag = "zaldatra-Log";
        String callStack = callerTag();
        String msg = (message != null) ? callStack + message : callStack;
        switch (priority) {
            case Log.DEBUG:
                if (debugEnabled && loggingEnabled) Log.println(priority, tag, msg);
                break;
            case Log.VERBOSE:
                if (loggingEnabled) Log.println(priority, tag, msg);
                break;
            default:
                Log.println(priority, tag, msg);
                break;
        }
    }

    private static String callerTag() {
        // The fixed index assumes the chain of a public log method, then print, then callerTag;
        // calling print or callerTag from another depth reports the wrong frame. Keeping the text
        // after the last dot turns net.zaldatra.android.UnityAdsAdapter$1 into UnityAdsAdapter$1,
        // and a name with no dot is kept whole because -1 + 1 is 0.
        final StackTraceElement caller = Thread.currentThread().getStackTrace()[5];

        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf(".") + 1);
        String methodName = caller.getMethodName();
        int line = caller.getLineNumber();

        return "[" + className + " #" + methodName + " :" + line + "]";
    }
}
