/*
 * Sends every message at SEVERE level to one logger named after this class, with each pattern
 * expanded by MessageFormat. Stack output is built as text and appended to the message. Only
 * logException hands a Throwable to the logger.
 */
package vellavex.log;

import java.text.MessageFormat;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static logging through java.util.logging; patterns are formatted with {@link MessageFormat}.
 */
public final class Log {

    private static final Logger LOGGER = Logger.getLogger(Log.class.getName());

    private Log() {
    }

    /**
     * MessageFormat replaces {0}, {1} and so on with the arguments in order, and treats single
     * quotes in the pattern as escapes.
     */
    public static void errorMessage(String pattern, Object... arguments) {
        LOGGER.severe(MessageFormat.format(pattern, arguments));
    }

    /**
     * Logs the message with the stack of the current thread, or of every thread when allThreads is true.
     */
    public static void errorMessageWithStacktrace(boolean allThreads, String pattern, Object... arguments) {
        StringBuilder message = new StringBuilder(MessageFormat.format(pattern, arguments));
        // getAllStackTraces takes one snapshot of all live threads, in no defined order; otherwise
        // the map holds just the calling thread.
        Map<Thread, StackTraceElement[]> stacks = allThreads ? Thread.getAllStackTraces()
                : Map.of(Thread.currentThread(), Thread.currentThread().getStackTrace());
        // For each thread this appends a "Thread name" line followed by one tab-indented "at" line
        // per frame, innermost frame first.
        stacks.forEach((thread, stack) -> {
            message.append("\nThread ").append(thread.getName());
            for (StackTraceElement element : stack) {
                message.append("\n\tat ").append(element);
            }
        });
        LOGGER.severe(message.toString());
    }

    public static void dumpCurrentThread() {
        // The pattern has no placeholders or quotes, so MessageFormat leaves it unchanged.
        errorMessageWithStacktrace(false, "Stack of the current thread");
    }

    public static void logException(String message, Throwable throwable) {
        LOGGER.log(Level.SEVERE, message, throwable);
    }
}
