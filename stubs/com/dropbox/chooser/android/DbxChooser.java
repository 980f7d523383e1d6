// Stand-in for the Dropbox Chooser SDK (com.dropbox.chooser.android; no registry serves it): called members only.
package com.dropbox.chooser.android;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Picks a file from the Dropbox app. Without an app that answers the chooser intent (no chooser app), launch does
 * nothing and the screen stays as it was.
 */
public class DbxChooser {
    /** The intent the Dropbox app answers for a file's preview link. */
    static final String ACTION_PREVIEW_LINK = "com.dropbox.android.intent.action.GET_PREVIEW";

    public enum ResultType { PREVIEW_LINK }

    private final String appKey;
    private ResultType resultType = ResultType.PREVIEW_LINK;

    public DbxChooser(String appKey) {
        this.appKey = appKey;
    }

    public DbxChooser forResultType(ResultType resultType) {
        this.resultType = resultType;
        return this;
    }

    /** Starts the Dropbox app's chooser for a result; returns whether an app took it. */
    public boolean launch(Fragment fragment, int requestCode) {
        Intent intent = new Intent(ACTION_PREVIEW_LINK).putExtra("EXTRA_APP_KEY", appKey)
                .putExtra("EXTRA_RESULT_TYPE", resultType.name());
        if (intent.resolveActivity(fragment.requireContext().getPackageManager()) == null) {
            return false;
        }
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }

    /** The file the user picked, as the chooser hands it back. */
    public static class Result {
        private final Intent intent;

        public Result(Intent intent) {
            this.intent = intent;
        }

        public Uri getLink() {
            return intent.getData();
        }
    }
}
