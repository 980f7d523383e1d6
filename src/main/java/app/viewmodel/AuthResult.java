/*
 * Models the outcome of an authentication step as one of three cases: Completed carries the email
 * and password that succeeded, Error carries the action that failed with its ApiError, and Idle is
 * a shared instance for the case with no result yet. Completed and Error compare by value through
 * equals and hashCode, so two results with the same fields count as the same.
 */
package app.viewmodel;

import app.model.ApiError;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AuthResult {

  public AuthResult() {
  }

  /**
   * Every subclass passes null here, and the marker is never read.
   */
  public AuthResult(DefaultConstructorMarker marker) {
  }


  public static final class Completed extends AuthResult {
    public final String email;

    public final String password;

    public Completed(String email, String password) {
      super(null);
      this.email = email;
      this.password = password;
    }

    public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Completed(email=");
      stringBuilder.append(email);
      stringBuilder.append(", password=");
      stringBuilder.append(password);
      stringBuilder.append(")");
      return stringBuilder.toString();
    }

    public boolean equals(Object object) {
      if (this == object) {
        return true;
      } else if (!(object instanceof Completed)) {
        return false;
      } else {
        Completed other = (Completed) object;
        // Fields are compared with the null-tolerant Intrinsics.areEqual, email first, stopping at
        // the first difference.
        if (!Intrinsics.areEqual(email, other.email)) {
          return false;
        } else {
          return Intrinsics.areEqual(password, other.password);
        }
      }
    }

    public int hashCode() {
      // Needs non-null email and password; for email "a" (97) and password "b" (98) it gives 97 *
      // 31 + 98 = 3105.
      int result = email.hashCode() * 31;
      return password.hashCode() + result;
    }

  }



  public static final class Error extends AuthResult {
    public final String action;

    public final ApiError error;

    public Error(String action, ApiError error) {
      super(null);
      this.action = action;
      this.error = error;
    }

    public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Error(action=");
      stringBuilder.append(action);
      stringBuilder.append(", error=");
      stringBuilder.append(error);
      stringBuilder.append(")");
      return stringBuilder.toString();
    }

    public boolean equals(Object object) {
      if (this != object) {
        if (object instanceof Error) {
          Error other = (Error) object;
          // Equal only when both action and error match; any other type, including another
          // AuthResult case, is unequal.
          if (Intrinsics.areEqual(action, other.action) && Intrinsics.areEqual(error, other.error)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }



    /**
     * Same 31-based mix as Completed, so action and error must be non-null here.
     */
    public int hashCode() {
      int result = action.hashCode() * 31;
      return error.hashCode() + result;
    }

  }


  public static final class Idle extends AuthResult {
    /**
     * Shared instance for the idle case, which holds no fields.
     */
    public static final Idle INSTANCE = new Idle();
    public Idle() {
      super(null);
    }

  }

}
