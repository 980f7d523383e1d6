/*
 * Runnable that uses its action code to pick one of three jobs on target and argument. Code 0
 * blocks for a FirebaseMessaging token and delivers it to a completion source, and code 1 passes
 * an attachment request to an upload queue's processor. Any other code sets a composer's hint text
 * on a view holder's placeholder.
 */
package app.messaging;

import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallano.ui.util.composer.MessageComposer;

import app.processor.UploadQueue;
import app.request.AttachmentRequest;

public final class TaskRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final Object argument;

    public TaskRunnable(Object obj, Object obj2, int i) {
        this.action = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        int i = this.action;
        Object obj = this.target;
        Object obj2 = this.argument;
        switch (i) {
            case 0: {
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) obj;
                com.google.android.gms.tasks.TaskCompletionSource<String> completion = (com.google.android.gms.tasks.TaskCompletionSource<String>) obj2;
                // run() cannot throw checked exceptions, so any failure while getting the token
                // goes to the completion source instead of escaping.
                try {
                    // Tasks.await blocks the calling thread and throws IllegalStateException on
                    // the main thread, so this case must run on a background thread.
                    String token = com.google.android.gms.tasks.Tasks.await(firebaseMessaging.getToken());
                    completion.setResult(token);
                } catch (Exception e) {
                    completion.setException(e);
                }
                return;
            }
            case 1: {
                UploadQueue queue = (UploadQueue) obj;
                AttachmentRequest request = (AttachmentRequest) obj2;
                // Only the null check on queue.task happens under queue.lock; processTask runs
                // after the lock is released, so the lock is not held while the request is
                // processed.
                synchronized (queue.lock) {
                    if (queue.task == null) {
                        // With no current task in the queue, the request is dropped without being
                        // processed.
                        return;
                    }
                }
                queue.processor.processTask(request);
                return;
            }
            // Covers every action other than 0 and 1, so target and argument must then be a
            // ViewHolder and a MessageComposer.
            default: {
                MessageComposer.ViewHolder holder = (MessageComposer.ViewHolder) obj;
                MessageComposer composer = (MessageComposer) obj2;
                TextView hintView = holder.getPlaceholder();
                MessageComposer.HintProvider hintFactory = composer.getHint();
                // The hint provider receives the placeholder view itself, so it can build the hint
                // from that view's state.
                hintView.setText(hintFactory.createHint(hintView));
                return;
            }
        }
    }
}
