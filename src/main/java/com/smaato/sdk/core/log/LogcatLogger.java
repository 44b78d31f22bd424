/*
 * Writes SDK log messages to Android logcat at the matching priority, one logcat call per line of
 * the message, with long lines cut into pieces of at most 4000 characters. The threshold level
 * goes to the base class, and isLoggable compares against it while print does the output.
 */
package com.smaato.sdk.core.log;

import android.os.Build;
import android.util.Log;

import com.smaato.sdk.core.util.Objects;

class LogcatLogger extends BaseLogger {

    LogcatLogger(LogLevel level) {
        super(level);
    }

    @Override
    protected void print(LogLevel level, String logTag, String message) {
        Objects.requireNonNull(level);
        Objects.requireNonNull(logTag);
        Objects.requireNonNull(message);

        String tag = logTag;
        Objects.requireNonNull(tag);

        // Tags longer than 23 characters are rejected before API 24
        if (Build.VERSION.SDK_INT < 24 && tag.length() > 23) {
            tag = tag.substring(0, 23);
        }

        // i is the start of the current line; each outer pass prints one line and then steps past
        // its newline.
        int i = 0;
        final int length = message.length();
        while (i < length) {

            int newline = message.indexOf('\n', i);
            // A last line with no trailing newline runs to the end of the message, so "ab\ncd"
            // prints "ab" and then "cd", and an empty message prints nothing.
            newline = newline != -1 ? newline : length;

            // Split each line into chunks of at most 4000 characters
            do {
                // A 9000-character line is printed as pieces of 4000, 4000 and 1000. An empty line
                // such as the middle of "a\n\nb" still gets one empty call, because the do-while
                // body runs once.
                final int end = Math.min(newline, i + 4000);
                final String part = message.substring(i, end);

                switch (level) {
                    case DEBUG:
                        Log.println(Log.DEBUG, tag, part);
                        break;
                    case INFO:
                        Log.println(Log.INFO, tag, part);
                        break;
                    case WARNING:
                        Log.println(Log.WARN, tag, part);
                        break;
                    case ERROR:
                        Log.println(Log.ERROR, tag, part);
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown level: " + String.valueOf(level));
                }

                i = end;
            } while (i < newline);

            // Skips the newline character itself. A trailing newline therefore leaves i equal to
            // length, so no empty last line is printed.
            i++;
        }
    }

    @Override
    protected boolean isLoggable(LogLevel level) {
        Objects.requireNonNull(level);

        // Only levels whose enum ordinal is at least the configured level's ordinal pass, so this
        // depends on the declaration order of LogLevel.
        return level.ordinal() >= getLevel().ordinal();
    }
}
