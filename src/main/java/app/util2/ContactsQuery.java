package app.util2;

import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

/**
 * Дополнительные данные для загрузки списка контактов.
 */
public final class ContactsQuery {
    /**
     * Uri контакта (Data).
     */
    public static final Uri dataUri  = ContactsContract.Data.CONTENT_URI;

    /**
     * Набор полей для запроса.
     */
    public static final String[] projection =
            {
                    BaseColumns._ID,
                    CommonDataKinds.Contactables.CONTACT_ID,
                    CommonDataKinds.Contactables.MIMETYPE,
                    CommonDataKinds.Contactables.DISPLAY_NAME,
                    CommonDataKinds.Contactables.PHOTO_THUMBNAIL_URI,
                    CommonDataKinds.Contactables.DATA1
            };

    /** The single-contact load's name for it. */
    public static final String[] PROJECTION = projection;
}
