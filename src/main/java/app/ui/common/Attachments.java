/*
 * Carries a share or compose payload: either a text, or a list of uris with a matching list of
 * display names. It passes between components through a Parcel, written and read in the same
 * order: text, uris, names.
 */
package app.ui.common;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Attachments implements Parcelable {

    public List<Uri> uris;
    public List<String> attachmentNames;

    public String text;

    public Attachments() {
        uris = new ArrayList<>();
        attachmentNames = new ArrayList<>();
    }

    /**
     * Whether no text is set.
     */
    public boolean isTextMissing() {
        return text == null;
    }

    /**
     * Whether text is set, or there is a name for every uri.
     */
    public boolean isValid() {
        // True whenever text is non-null; with no text, true only when each uri has a name, e.g. 2
        // uris and 2 names.
        return !isTextMissing() || (isTextMissing() && attachmentNames.size() == uris.size());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeList(this.uris);
        dest.writeList(this.attachmentNames);
    }

    /**
     * Must read in writeToParcel's order; each list is created fresh before readList fills it.
     */
    public Attachments(Parcel in) {
        this.text = in.readString();
        this.uris = new ArrayList<>();
        in.readList(this.uris, Uri.class.getClassLoader());
        this.attachmentNames = new ArrayList<>();
        in.readList(this.attachmentNames, String.class.getClassLoader());
    }

    public static final Creator<Attachments> CREATOR = new Creator<Attachments>() {
        @Override
        public Attachments createFromParcel(Parcel source) {
            return new Attachments(source);
        }

        @Override
        public Attachments[] newArray(int size) {
            return new Attachments[size];
        }
    };
}
