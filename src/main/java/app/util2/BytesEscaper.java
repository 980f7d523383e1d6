/*
 * Turns an okio ByteString into C-style escaped text, one byte at a time. Quote, apostrophe,
 * backslash and the named control bytes get two-character escapes. Other bytes outside printable
 * ASCII get a backslash and three octal digits, and the rest are copied as characters. A second
 * helper builds an Intent flow from the app's LocalBroadcastManager.
 */
package app.util2;

import android.content.Context;

public final class BytesEscaper {

    /**
     * Hands the strings array unchanged to receiverFlow, along with the LocalBroadcastManager for
     * the given context; context must not be null.
     */
    public static final kotlinx.coroutines.flow.Flow<android.content.Intent> observeStrings(Context context, String[] strings) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        androidx.localbroadcastmanager.content.LocalBroadcastManager manager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(manager, "getInstance(context)");
        return ReceiverFlowBlockKt.receiverFlow(manager, strings);
    }

    public static String escapeBytes(okio.ByteString byteString) {
        // Sized to the byte count, which is the final length only when no byte needs escaping.
        StringBuilder sb = new StringBuilder(byteString.size());
        for (int i = 0; i < byteString.size(); i++) {
            byte b = byteString.getByte(i);
            if (b == 34) {
                sb.append("\\\"");
            } else if (b == 39) {
                sb.append("\\'");
            } else if (b == 92) {
                sb.append("\\\\");
            } else if (b == 7) {
                sb.append("\\a");
            } else if (b == 8) {
                sb.append("\\b");
            } else if (b != 9) {
                switch (b) {
                    case 10:
                        sb.append("\\n");
                        break;
                    case 11:
                        sb.append("\\v");
                        break;
                    case 12:
                        sb.append("\\f");
                        break;
                    case 13:
                        sb.append("\\r");
                        break;
                    default:
                        // Bytes outside printable ASCII become three-digit octal escapes
                        if (b < 32 || b > 126) {
                            sb.append('\\');
                            // The masks undo the sign extension from int promotion: for byte -1
                            // (0xFF) the digits are 3, 7, 7, giving \377, and 127 gives \177.
                            sb.append((char) (((b >>> 6) & 3) + '0'));
                            sb.append((char) (((b >>> 3) & 7) + '0'));
                            sb.append((char) ((b & 7) + '0'));
                        } else {
                            sb.append((char) b);
                        }
                        break;
                }
            } else {
                // Reached only for byte 9, the one value the b != 9 test sends here.
                sb.append("\\t");
            }
        }
        return sb.toString();
    }
}
