/*
 * Parcelable value holding a single color int, colorEmptyTint, written to and read from a parcel
 * as one int. Equality, hashing and toString all derive from that one value.
 */
package app.reaction;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ReactionPickerTheme implements Parcelable {

  public final int colorEmptyTint;
  public static final Parcelable.Creator<ReactionPickerTheme> CREATOR = new Parcelable.Creator<ReactionPickerTheme>() {
    public ReactionPickerTheme createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Reads back the single int that writeToParcel writes.
      return new ReactionPickerTheme(parcel.readInt());
    }

    public ReactionPickerTheme[] newArray(int size) {
      return new ReactionPickerTheme[size];
    }

  };

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel out, int flags) {
    Intrinsics.checkNotNullParameter(out, "out");
    out.writeInt(this.colorEmptyTint);
  }

  public ReactionPickerTheme(int colorEmptyTint) {
    this.colorEmptyTint = colorEmptyTint;
  }

  public boolean equals(Object other) {
    if (this != other) {
      if (!(other instanceof ReactionPickerTheme)) {
        return false;
      }

      ReactionPickerTheme that = (ReactionPickerTheme)other;
      if (!(this.colorEmptyTint == that.colorEmptyTint)) {
        return false;
      }
    }

    return true;
  }

  /**
   * The hash is the int itself, so two themes with tint 0xFF808080 hash alike, matching equals,
   * which compares only this field.
   */
  public int hashCode() {
    return this.colorEmptyTint;
  }

  public String toString() {
    return "ReactionPickerTheme(colorEmptyTint=" + this.colorEmptyTint + ')';
  }
}
