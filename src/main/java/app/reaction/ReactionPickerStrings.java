/*
 * Immutable bundle of eleven display strings for a reaction picker: a search hint, an empty-search
 * message and nine category titles. It is Parcelable, writing and reading the strings in one fixed
 * order, and gives value equality, hashing and toString over all eleven fields. The constructor
 * rejects null for every field, so a parcel that yields null for any string makes createFromParcel
 * throw.
 */
package app.reaction;

import android.os.Parcel;
import android.os.Parcelable;



import app.hash.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ReactionPickerStrings implements Parcelable {
  public final String searchHint;
  public final String emptySearch;
  public final String categoryRecentlyUsed;
  public final String categorySmileysAndPeople;
  public final String categoryAnimalsAndNature;
  public final String categoryFoodAndDrink;
  public final String categoryTravelAndPlaces;
  public final String categoryActivities;
  public final String categoryObjects;
  public final String categorySymbols;
  public final String categoryFlags;
  /**
   * Rebuilds an instance from a parcel; it must read fields in exactly the order writeToParcel
   * writes them.
   */
  public static final Parcelable.Creator<ReactionPickerStrings> CREATOR = new Parcelable.Creator<ReactionPickerStrings>() {
    public ReactionPickerStrings createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // The eleven reads map by position onto the constructor: searchHint, emptySearch, then the
      // nine categories from recently used to flags. Reordering either this list or writeToParcel
      // swaps labels without any error.
      return new ReactionPickerStrings(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
    }

    // Array factory used by the Parcelable framework for typed arrays; every slot starts null.
    public ReactionPickerStrings[] newArray(int size) {
      return new ReactionPickerStrings[size];
    }

  };

  /**
   * No file descriptors are written, so no content flags are reported.
   */
  public int describeContents() {
    return 0;
  }

  /**
   * Writes all eleven strings in declaration order; the flags argument is not consulted.
   */
  public void writeToParcel(Parcel out, int flags) {
    Intrinsics.checkNotNullParameter(out, "out");
    out.writeString(this.searchHint);
    out.writeString(this.emptySearch);
    out.writeString(this.categoryRecentlyUsed);
    out.writeString(this.categorySmileysAndPeople);
    out.writeString(this.categoryAnimalsAndNature);
    out.writeString(this.categoryFoodAndDrink);
    out.writeString(this.categoryTravelAndPlaces);
    out.writeString(this.categoryActivities);
    out.writeString(this.categoryObjects);
    out.writeString(this.categorySymbols);
    out.writeString(this.categoryFlags);
  }

  /**
   * Each argument must be non-null; checkNotNullParameter throws on the first null and names that
   * parameter, before any field is assigned.
   */
  public ReactionPickerStrings(String searchHint, String emptySearch, String categoryRecentlyUsed, String categorySmileysAndPeople, String categoryAnimalsAndNature, String categoryFoodAndDrink, String categoryTravelAndPlaces, String categoryActivities, String categoryObjects, String categorySymbols, String categoryFlags) {
    Intrinsics.checkNotNullParameter(searchHint, "searchHint");
    Intrinsics.checkNotNullParameter(emptySearch, "emptySearch");
    Intrinsics.checkNotNullParameter(categoryRecentlyUsed, "categoryRecentlyUsed");
    Intrinsics.checkNotNullParameter(categorySmileysAndPeople, "categorySmileysAndPeople");
    Intrinsics.checkNotNullParameter(categoryAnimalsAndNature, "categoryAnimalsAndNature");
    Intrinsics.checkNotNullParameter(categoryFoodAndDrink, "categoryFoodAndDrink");
    Intrinsics.checkNotNullParameter(categoryTravelAndPlaces, "categoryTravelAndPlaces");
    Intrinsics.checkNotNullParameter(categoryActivities, "categoryActivities");
    Intrinsics.checkNotNullParameter(categoryObjects, "categoryObjects");
    Intrinsics.checkNotNullParameter(categorySymbols, "categorySymbols");
    Intrinsics.checkNotNullParameter(categoryFlags, "categoryFlags");
    this.searchHint = searchHint;
    this.emptySearch = emptySearch;
    this.categoryRecentlyUsed = categoryRecentlyUsed;
    this.categorySmileysAndPeople = categorySmileysAndPeople;
    this.categoryAnimalsAndNature = categoryAnimalsAndNature;
    this.categoryFoodAndDrink = categoryFoodAndDrink;
    this.categoryTravelAndPlaces = categoryTravelAndPlaces;
    this.categoryActivities = categoryActivities;
    this.categoryObjects = categoryObjects;
    this.categorySymbols = categorySymbols;
    this.categoryFlags = categoryFlags;
  }

  /**
   * Identity returns true at once; otherwise the other object must be a ReactionPickerStrings
   * whose eleven strings all match under areEqual, compared in field order and stopping at the
   * first mismatch.
   */
  public boolean equals(Object other) {
    if (this != other) {
      if (!(other instanceof ReactionPickerStrings)) {
        return false;
      }

      ReactionPickerStrings that = (ReactionPickerStrings)other;
      if (!Intrinsics.areEqual(this.searchHint, that.searchHint)) {
        return false;
      }

      if (!Intrinsics.areEqual(this.emptySearch, that.emptySearch)) {
        return false;
      }

      if (!Intrinsics.areEqual(this.categoryRecentlyUsed, that.categoryRecentlyUsed)) {
        return false;
      }

      if (!Intrinsics.areEqual(this.categorySmileysAndPeople, that.categorySmileysAndPeople)) {
        return false;
      }

      if (!Intrinsics.areEqual(this.categoryAnimalsAndNature, that.categoryAnimalsAndNature)) {
        return false;
      }

      if (!Intrinsics.areEqual(this.categoryFoodAndDrink, that.categoryFoodAndDrink)) {
        return false;
      }

      if (!Intrinsics.areEqual(this.categoryTravelAndPlaces, that.categoryTravelAndPlaces)) {
        return false;
      }

      if (!Intrinsics.areEqual(this.categoryActivities, that.categoryActivities)) {
        return false;
      }

      if (!Intrinsics.areEqual(this.categoryObjects, that.categoryObjects)) {
        return false;
      }

      if (!Intrinsics.areEqual(this.categorySymbols, that.categorySymbols)) {
        return false;
      }

      if (!Intrinsics.areEqual(this.categoryFlags, that.categoryFlags)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Covers the same eleven fields as equals, so equal instances hash alike. Each HashUtils.combine
   * call receives the next field, the running result and the multiplier 31.
   */
  public int hashCode() {
    // Seed is searchHint's hash times 31; if that hash were 2, result would start at 62.
    int result = this.searchHint.hashCode() * 31;
    result = HashUtils.combine(this.emptySearch, result, 31);
    result = HashUtils.combine(this.categoryRecentlyUsed, result, 31);
    result = HashUtils.combine(this.categorySmileysAndPeople, result, 31);
    result = HashUtils.combine(this.categoryAnimalsAndNature, result, 31);
    result = HashUtils.combine(this.categoryFoodAndDrink, result, 31);
    result = HashUtils.combine(this.categoryTravelAndPlaces, result, 31);
    result = HashUtils.combine(this.categoryActivities, result, 31);
    result = HashUtils.combine(this.categoryObjects, result, 31);
    result = HashUtils.combine(this.categorySymbols, result, 31);
    // categoryFlags is added after the last combine without a further multiply, so its raw hash
    // enters the result.
    return this.categoryFlags.hashCode() + result;
  }

  /**
   * Prints every field by name in declaration order, as ReactionPickerStrings(searchHint=..., ...,
   * categoryFlags=...).
   */
  public String toString() {
    return new StringBuilder("ReactionPickerStrings(searchHint=").append(this.searchHint)
      .append(", emptySearch=").append(this.emptySearch)
      .append(", categoryRecentlyUsed=").append(this.categoryRecentlyUsed)
      .append(", categorySmileysAndPeople=").append(this.categorySmileysAndPeople)
      .append(", categoryAnimalsAndNature=").append(this.categoryAnimalsAndNature)
      .append(", categoryFoodAndDrink=").append(this.categoryFoodAndDrink)
      .append(", categoryTravelAndPlaces=").append(this.categoryTravelAndPlaces)
      .append(", categoryActivities=").append(this.categoryActivities)
      .append(", categoryObjects=").append(this.categoryObjects)
      .append(", categorySymbols=").append(this.categorySymbols)
      .append(", categoryFlags=").append(this.categoryFlags).append(')').toString();
  }
}
