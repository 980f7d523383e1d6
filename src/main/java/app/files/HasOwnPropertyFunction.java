/*
 * Implements a has-own-property check for script values, taking exactly two arguments, target and
 * key, neither null nor undefined. Arrays and strings answer true for "length" and for integer
 * index keys in range. Strings answer false for anything else, while arrays and every other value
 * fall back to the target's getProperty result.
 */
package app.files;

import app.utils.AppUtils;
import checks.Preconditions;

public final class HasOwnPropertyFunction extends Function2 {
  /**
   * Shared stateless instance.
   */
  public static final HasOwnPropertyFunction INSTANCE = new HasOwnPropertyFunction();

  @Override
  public final Value<?> evaluate(EvalContext execContext, Value<?>... args) {
    Preconditions.check(args.length == 2);
    Value<?> target = args[0], key = args[1];

    Preconditions.check(!ValueUtils.isNullOrUndefined(target));
    Preconditions.check(!ValueUtils.isNullOrUndefined(key));
    String propName = AppUtils.toStringValue(key);

    if (target instanceof ArrayValue) {
      if ("length".equals(propName)) {
        return new BoolValue(Boolean.TRUE);
      }

      double index = AppUtils.toNumber(key);
      // The key counts as an index only if its number is integral, prints back as the same string,
      // and lies in 0 <= index < size. For example, on a three-element array "2" gives true, while
      // "3" falls through to getProperty.
      if (index == Math.floor(index)
          && propName.equals(Integer.toString((int) index))
          && (int) index >= 0
          && (int) index < ((ArrayValue) target).elements.size()) {
        return new BoolValue(Boolean.TRUE);
      }
    } else if (target instanceof StringValue) {
      if ("length".equals(propName)) {
        return new BoolValue(Boolean.TRUE);
      }

      double index = AppUtils.toNumber(key);
      if (index == Math.floor(index)
          && propName.equals(Integer.toString((int) index))
          && (int) index >= 0
          && (int) index < ((StringValue) target).value.length()) {
        return new BoolValue(Boolean.TRUE);
      }

      // Strings stop here and never reach getProperty.
      return new BoolValue(Boolean.FALSE);
    }

    return new BoolValue(target.getProperty(propName));
  }
}
