/*
 * Bridges java.util.logging to logcat. reset makes one handler the root logger's only handler.
 * publish turns each loggable record into one logcat line, with a tag taken from the logger name
 * and a priority chosen by getAndroidLevel.
 */
package com.solrovex.excluslive.util;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Sends java.util.logging records (socket.io logs through it) to logcat.
 */
public class AndroidLoggingHandler extends Handler {

    /**
     * Replaces every handler of the root logger with the given one.
     */
    public static void reset(Handler rootHandler) {
        Logger rootLogger = LogManager.getLogManager().getLogger("");
        // Every existing root handler is removed first, so records are not printed twice by a
        // leftover console handler.
        for (Handler handler : rootLogger.getHandlers()) {
            rootLogger.removeHandler(handler);
        }
        rootLogger.addHandler(rootHandler);
    }

    @Override
    public void publish(LogRecord record) {
        if (!isLoggable(record)) {
            return;
        }
        String name = record.getLoggerName();
        // The tag is the last dotted segment of the logger name, so io.socket.client.Socket gives
        // Socket. A logger with no name gets the fixed fallback tag.
        String tag = name == null ? "java.util.logging" : name.substring(name.lastIndexOf('.') + 1);
        // The tag is cut to 23 characters, the limit older Android versions enforce for log tags.
        if (tag.length() > 23) {
            tag = tag.substring(0, 23);
        }
        String message = record.getMessage();
        if (record.getThrown() != null) {
            // Any attached throwable's full stack trace is added on new lines below the message.
            message += "\n" + Log.getStackTraceString(record.getThrown());
        }
        Log.println(getAndroidLevel(record.getLevel()), tag, message);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    static int getAndroidLevel(Level level) {
        // The level is mapped by threshold: SEVERE and above give ERROR, WARNING gives WARN, and
        // INFO gives INFO. CONFIG, FINE and lower all give DEBUG. A custom level of 850 lies
        // between INFO (800) and WARNING (900), so it gives INFO.
        int value = level.intValue();
        if (value >= Level.SEVERE.intValue()) {
            return Log.ERROR;
        } else if (value >= Level.WARNING.intValue()) {
            return Log.WARN;
        } else if (value >= Level.INFO.intValue()) {
            return Log.INFO;
        }
        return Log.DEBUG;
    }
}
