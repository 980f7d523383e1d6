/*
 * Value object pairing a password with a DeleteAccountEvent. Equality, hashing and the text form
 * are all derived from both fields, so two instances holding the same pair are interchangeable as
 * keys.
 */
package app.util2;

import com.zallano.viewmodel.DeleteAccountViewModel;

import com.melnolor.androist.arch.intent.ActivityIntentInterface;

public final class DeleteAccountProgressIntent implements ActivityIntentInterface {
   public final String password;
   public final DeleteAccountViewModel.DeleteAccountEvent event;

   public DeleteAccountProgressIntent(String password, DeleteAccountViewModel.DeleteAccountEvent event) {
      this.password = password;
      this.event = event;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DeleteAccountProgressIntent)) {
         return false;
      } else {
         DeleteAccountProgressIntent that = (DeleteAccountProgressIntent) other;
         // areEqual accepts null on either side, unlike the hashCode below.
         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.password, that.password)) {
            return false;
         } else {
            return kotlin.jvm.internal.Intrinsics.areEqual(this.event, that.event);
         }
      }
   }

   @Override
   public int hashCode() {
      // Calls hashCode on both fields directly, so both must be non-null; the hash is
      // password.hashCode() * 31 + event.hashCode().
      int result = this.password.hashCode();
      return result * 31 + this.event.hashCode();
   }

   @Override
   public String toString() {
      // The printed label is DeleteAccountProgressDialogIntent, not the class name.
      StringBuilder sb = new StringBuilder("DeleteAccountProgressDialogIntent(");
      sb.append("password").append("=").append(this.password);
      sb.append(", ");
      sb.append("event").append("=").append(this.event);
      sb.append(")");
      String sb2 = sb.toString();
      return sb2;
   }
}
