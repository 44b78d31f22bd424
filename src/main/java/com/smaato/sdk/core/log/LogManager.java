package com.smaato.sdk.core.log;

import android.util.Log;

import com.smaato.sdk.core.util.Objects;

final class LogManager {

    public static final LogLevel defaultLevel = LogLevel.WARNING;

    private static volatile Logger logger;

    private LogManager() {
    }

    /**
     * Initializes the Logger that is used for logging all messages of the SDK. If it's not called it will be automatically called
     * with {@link LogManager#defaultLevel}. Once a Logger exists, further calls have no effect.
     *
     * @param level level that is used to determine what information should be logged. Not {@code null}
     */
    public static void initialize(LogLevel level) {
        Objects.requireNonNull(level);

        // Double-checked locking. The volatile field lets the unlocked check see a fully built
        // config, and the lock keeps two threads from building it twice.
        if (LogManager.logger == null) {
            synchronized (LogManager.class) {
                if (LogManager.logger == null) {
                    final LogConfig.Environment environment = LogConfig.Environment.RELEASE;
                    final LogConfig config = new LogConfig(environment);
                    final LogcatLogger logcatLogger = new LogcatLogger(level);
                    Objects.requireNonNull(logcatLogger);
                    config.loggers.add(logcatLogger);
                    // Published only after the logcat logger is added, so readers never see a
                    // config without it.
                    LogManager.logger = config;
                }
            }
        }
    }

    public static Logger getLogger() {
        if (LogManager.logger == null) {
            synchronized (LogManager.class) {
                if (LogManager.logger == null) {
                    // initialize takes this same lock again while it is held. This is allowed
                    // because Java monitors are reentrant.
                    Log.e(LogManager.class.getName(), "Logger was not initialized! Going to initialize with a default console log level");
                    initialize(defaultLevel);
                }
            }
        }

        return LogManager.logger;
    }
}
