/*
 * Script function that takes no arguments and returns the device's Android release string from
 * Build.VERSION.RELEASE.
 */
package app.files;

import android.os.Build;
import checks.Preconditions;

public final class PlatformVersionFunction implements Function {
  @Override
  public final Value<?> evaluate(EvalContext execContext, Value<?>... args) {
    Preconditions.check(args != null);
    Preconditions.check(args.length == 0);
    return new StringValue(Build.VERSION.RELEASE);
  }
}
