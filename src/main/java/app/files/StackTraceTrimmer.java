/*
 * Caps stack traces at limit frames, 2 by default. It also acts as a report logger whose error and
 * warn calls are ignored.
 */
package app.files;

import errors.StackTraceFilter;
import reporting.ReportLogger;

public class StackTraceTrimmer implements ReportLogger, StackTraceFilter {
  public int limit;

  @Override
  public void error(String message) {
  }

  @Override
  public void warn(String message) {
  }

  public StackTraceTrimmer(int limit) {
    this.limit = limit;
  }

  public StackTraceTrimmer() {
    limit = 2;
  }

  @Override
  public int getLimit() {
    return limit;
  }

  /** Keeps the first and last frames of a trace that is longer than the limit. */
  @Override
  public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
    if (stackTrace.length <= limit) {
      return stackTrace;
    }
    // keepInEnd frames are copied from the start and keepInBeginning frames from the end. For
    // example, limit 5 on a 10-frame trace gives 2 and 3, copying frames 0 to 2 and then 8 to 9. A
    // limit of 0 returns an empty array.
    int keepInBeginning = limit / 2;
    int keepInEnd = limit - keepInBeginning;
    StackTraceElement[] filtered = new StackTraceElement[limit];
    System.arraycopy(stackTrace, 0, filtered, 0, keepInEnd);
    System.arraycopy(stackTrace, stackTrace.length - keepInBeginning, filtered,
            keepInEnd, keepInBeginning);
    return filtered;
  }
}
