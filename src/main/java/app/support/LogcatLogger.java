/*
 * Writes to Android logcat and drops any message whose priority is below a minimum level, which is
 * INFO unless the constructor sets another level.
 */
package app.support;

import android.util.Log;

public class LogcatLogger implements Logger {

  /**
   * Compared against the Log priority constants, which rise from VERBOSE (2) through DEBUG, INFO
   * and WARN to ERROR (6).
   */
  private int level = Log.INFO;

  public LogcatLogger() {
  }

  public LogcatLogger(int level) {
    this.level = level;
  }

  @Override
  public void println(int priority, String tag, String msg) {
    println(priority, tag, msg, false);
  }

  /**
   * Setting force to true bypasses the level check.
   */
  public void println(int priority, String tag, String msg, boolean force) {
    if (force || isLoggable(tag, priority)) {
      Log.println(priority, tag, msg);
    }
  }

  @Override
  public boolean isLoggable(String tag, int level) {
    // The tag is ignored. With the level at INFO (4), a debug call (3) is dropped and a warn call
    // (5) is written.
    return this.level <= level;
  }

  @Override
  public void verbose(String tag, String msg) {
    // Passing null as the throwable logs the message with no stack trace.
    verbose(tag, msg, null);
  }

  public void verbose(String tag, String msg, Throwable tr) {
    if (isLoggable(tag, Log.VERBOSE)) {
      Log.v(tag, msg, tr);
    }
  }

  @Override
  public void debug(String tag, String msg) {
    debug(tag, msg, null);
  }

  @Override
  public void debug(String tag, String msg, Throwable tr) {
    if (isLoggable(tag, Log.DEBUG)) {
      Log.d(tag, msg, tr);
    }
  }

  @Override
  public void info(String tag, String msg) {
    info(tag, msg, null);
  }

  public void info(String tag, String msg, Throwable tr) {
    if (isLoggable(tag, Log.INFO)) {
      Log.i(tag, msg, tr);
    }
  }

  @Override
  public void warn(String tag, String msg) {
    warn(tag, msg, null);
  }

  @Override
  public void warn(String tag, String msg, Throwable tr) {
    if (isLoggable(tag, Log.WARN)) {
      Log.w(tag, msg, tr);
    }
  }

  @Override
  public void error(String tag, String msg) {
    error(tag, msg, null);
  }

  @Override
  public void error(String tag, String msg, Throwable tr) {
    if (isLoggable(tag, Log.ERROR)) {
      Log.e(tag, msg, tr);
    }
  }

}
