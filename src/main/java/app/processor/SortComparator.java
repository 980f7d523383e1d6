/*
 * Compares objects in one of two modes chosen by kind: kind 0 orders requests by ticket priority
 * ascending, and any other kind orders user groups by their text, ignoring case.
 */
package app.processor;

import app.base.BaseDraft;
import app.model.UserGroup;
import app.request.Request;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SortComparator implements Comparator {

  public static final SortComparator BY_ORDER = new SortComparator(0);
  public static final SortComparator BY_NAME = new SortComparator(1);

  public final int kind;

  public SortComparator(int kind) {
    this.kind = kind;
  }

  @Override
  public final int compare(Object o1, Object o2) {
    // Kind is not range-checked, so 1 (BY_NAME) or any other non-zero value takes the name branch,
    // and a mismatched element type throws ClassCastException.
    switch (kind) {
      case 0: {
        Request lhs = (Request) o1;
        Request rhs = (Request) o2;
        return Integer.valueOf(lhs.getTicket().priority).compareTo(Integer.valueOf(rhs.getTicket().priority));
      }

      default: {
        BaseDraft lhs = (UserGroup) o1;
        BaseDraft rhs = (UserGroup) o2;
        String lhsName = lhs.text;
        Intrinsics.checkNotNullExpressionValue(lhsName, "o1.name");
        String rhsName = rhs.text;
        Intrinsics.checkNotNullExpressionValue(rhsName, "o2.name");
        // Ignoring case makes "alpha" and "Alpha" compare equal.
        return StringsKt.compareTo(lhsName, rhsName, true);
      }
    }
  }
}
