/*
 * Declares the logging calls LogcatLogger answers: a raw println with a priority, a loggability
 * check per tag and level, and one method per level, with Throwable overloads for debug, warn and
 * error.
 */
package app.support;

/**
 * Logging calls that LogcatLogger answers.
 */
public interface Logger {

  void println(int priority, String tag, String msg);

  boolean isLoggable(String tag, int level);

  void verbose(String tag, String msg);

  void debug(String tag, String msg);

  void debug(String tag, String msg, Throwable tr);

  void info(String tag, String msg);

  void warn(String tag, String msg);

  void warn(String tag, String msg, Throwable tr);

  void error(String tag, String msg);

  void error(String tag, String msg, Throwable tr);
}
