package app.utils;

import app.model.InboxZeroMetadata;

/**
 * Small helpers the app code calls under this name (an array check, the inbox-zero image urls); it is
 * also the type of the host state that HostStateProvider hands to the view model factory.
 */
public class ComposeStateUtils {

    public static boolean isNullOrEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static String getImageLight(InboxZeroMetadata metadata) {
        return metadata.imageLight;
    }

    public static String getImageDark(InboxZeroMetadata metadata) {
        return metadata.imageDark;
    }
}
