/*
 * Lets an avatar holder hand out the single Uri its image is loaded from.
 */
package app.util2;

import android.net.Uri;

public interface AvatarSource {
    Uri getUri();
}
