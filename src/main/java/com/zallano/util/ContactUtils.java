/*
 * The Contacts Data table URI, together with the columns to read from it.
 */
package com.zallano.util;

import android.net.Uri;
import android.provider.ContactsContract;

public final class ContactUtils {

  public static final Uri      CONTENT_URI = ContactsContract.Data.CONTENT_URI;
  /**
   * data1 holds each row's main value, whose meaning depends on the mimetype column.
   */
  public static final String[] PROJECTION  = new String[] {
      "_id",
      "contact_id",
      "mimetype",
      "display_name",
      "photo_thumb_uri",
      "data1"
  };

}
