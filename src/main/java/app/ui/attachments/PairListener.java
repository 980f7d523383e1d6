/*
 * Callback that receives two strings at once through onPair.
 */
package app.ui.attachments;

public interface PairListener {
    void onPair(String str, String str2);
}
