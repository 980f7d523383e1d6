package app.messaging;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallano.R;
import com.zallano.ui.fragments.ImageViewerFragment;
import com.zallano.ui.widgets.ImagePreviewView;

import logging.Logger;

/**
 * The branches of ActionRunnable that nothing in the program creates and that stand on other code's internals under
 * scrambled names: action 0 (Firebase Messaging's own fields), action 3 (an image viewer's load-error path through
 * the web view bridge's synthetic outer reference and Fragment members under scrambled names; the built
 * ImageViewerFragment takes the load error in its own listener). Kept here unchanged and left out of the build
 * (build/excluded.txt, README).
 */
public class ActionRunnableLeftOut extends ActionRunnable {

    public ActionRunnableLeftOut(Object obj, int i) {
        super(obj, i);
    }

    @Override
    public void run() {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) obj;
                // Neither call happens unless the check on firebaseMessaging.g passes, so a failed
                // check makes this run a no-op.
                if (firebaseMessaging.g.b()) {
                    firebaseMessaging.g();
                    return;
                }
                return;
            case 3: {
                ImagePreviewView.LoadListener listener = ((ImagePreviewView.ImagePreviewJsBridge) obj).this$0.loadListener;
                if (listener != null) {
                    // Any listener other than PreviewLoadListener would throw here.
                    ImageViewerFragment.PreviewLoadListener previewListener = (ImageViewerFragment.PreviewLoadListener) listener;
                    if (previewListener.this$0.u0()) {
                        ImageViewerFragment fragment = previewListener.this$0;
                        // Either URL may be null and then shows up as "null" in the message.
                        Logger.logError("ImageViewerFragment", null,
                                new Throwable("image load error: " + fragment.imageUrl + " (" + fragment.fileUrl + ")"));
                        Toast.makeText(fragment.f0(), R.string.error_read_media, Toast.LENGTH_LONG).show();
                        if (fragment.fileUrl != null) {
                            // Lets another app try to open the file.
                            fragment.n1(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.fileUrl)));
                        }
                        // The viewer activity closes on every load error, after the external view
                        // intent has been sent when a file URL exists.
                        fragment.f0().finish();
                    }
                }
                return;
            }
            default:
                super.run();
        }
    }
}
