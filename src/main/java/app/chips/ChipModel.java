/*
 * Plain data holder for one chip: its item, label, width and height, icon drawables and icon URI.
 * It has no behaviour.
 */
package app.chips;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;

public class ChipModel<T extends Parcelable> {
    public int height;
    public T item;
    public Drawable layerIcon;
    public CharSequence label;
    public int width;
    public Uri iconUri;
    public Drawable errorIcon;
    public Drawable defaultIcon;
}
