package app.ui.common;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.zallano.R;
import com.zallano.Twist;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Shows a message as a snackbar when a parent view can be found, and otherwise as a toast, but
 * only on the main thread.
 */
public class FeedbackHelper {
    /**
     * Weak reference to the most recent snackbar, so the next call can replace it without keeping
     * its views alive.
     */
    public static WeakReference<Snackbar> snackbarRef;

    /**
     * Find the snackbar parent or null.
     *
     * @param view The view where we start searching for a parent.
     * @return Null or a parent view.
     */
    @Nullable
    public static View findSnackbarParent(View view) {
        // Walks up the tree. A CoordinatorLayout or the content frame is returned at once;
        // otherwise the outermost FrameLayout seen is returned. A null view yields null.
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                return view;
            }

            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return view;
                }
                fallback = (ViewGroup) view;
            }

            if (view != null) {
                final ViewParent ancestor = view.getParent();
                view = ancestor instanceof View ? (View) ancestor : null;
            }
        } while (view != null);

        return fallback;
    }

    public static void showSnackbar(View snackbarParent, CharSequence message, int duration, int actionLabelRes, int actionTextColor, @Nullable View.OnClickListener listener) {

        // Event 3 is the value passed to dispatchDismiss below, so only that dismissal shows this
        // message again.
        final BaseTransientBottomBar.BaseCallback onDisappearCallback = new BaseTransientBottomBar.BaseCallback() {
            @Override
            public void onDismissed(Object transientBottomBar, int event) {
                if (event == 3) {
                    // Show new instance for disappearing one
                    showSnackbar(snackbarParent, message, duration, actionLabelRes, actionTextColor, listener);
                }
            }
        };

        boolean isShown = false;
        if (snackbarRef != null) {
            final Snackbar snackbar = snackbarRef.get();
            // If a snackbar is already up, it is dismissed first and this message is shown from
            // its dismiss callback, not right away.
            if (snackbar != null && snackbar.isShownOrQueued()) {
                snackbar.addCallback(onDisappearCallback);
                snackbar.dismiss();
                isShown = true;
            }
        }
        if (isShown) {
            // With the reference cleared, the call made from the dismiss callback skips this
            // branch and builds a new snackbar.
            snackbarRef = null;
            return;
        }

        final Snackbar snackbar = Snackbar.make(snackbarParent, message, duration);

        // anchor to the navigation or the composer frame if present
        View anchor = snackbarParent.findViewById(R.id.navigation);
        if (anchor == null) {
            anchor = snackbarParent.findViewById(R.id.composer_frame);
        }

        if (anchor != null) {
            snackbar.setAnchorView(anchor);
        }

        // An action needs both a label and a listener. Passing 0 means no label, or no custom
        // color.
        if (actionLabelRes != 0 && listener != null) {
            snackbar.setAction(snackbar.getContext().getText(actionLabelRes), listener);
            if (actionTextColor != 0) {
                // Relies on the first child of the snackbar view being its SnackbarContentLayout.
                final SnackbarContentLayout layout = (SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0);
                layout.getActionView().setTextColor(actionTextColor);
            }
        }

        snackbar.show();

        snackbarRef = new WeakReference<>(snackbar);
    }

    /** Shares the text through the system chooser (ACTION_SEND, text/plain); the join-link screen's share button. */
    public static void shareText(Context context, CharSequence text) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND)
                .setType("text/plain").putExtra(android.content.Intent.EXTRA_TEXT, text);
        context.startActivity(android.content.Intent.createChooser(intent, null));
    }

    /** A snackbar with the message whose OK action runs the listener: the confirmation step before a destructive request. */
    public static void showGeneralConfirmationSnackBar(Context context, View view, CharSequence message, View.OnClickListener listener) {
        showSnackbar(findSnackbarParent(view), message, Snackbar.LENGTH_LONG, android.R.string.ok, 0, listener);
    }

    public static boolean showToastRes(Context context, @StringRes int stringRes) {
        return showToastWithDuration(context, context.getString(stringRes), Snackbar.LENGTH_SHORT);
    }

    public static boolean showToastResWithDuration(Context context, @StringRes int stringRes, int length) {
        return showToastWithDuration(context, context.getString(stringRes), length == Toast.LENGTH_LONG ? Snackbar.LENGTH_LONG : length);
    }

    public static boolean showToast(Context ctx, CharSequence message) {
        return showToastWithDuration(ctx, message, Snackbar.LENGTH_SHORT);
    }

    /** showToastWithDuration under the name the search menu calls it by. */
    public static boolean showToast(@Nullable Context ctx, CharSequence message, int duration) {
        return showToastWithDuration(ctx, message, duration);
    }

    public static boolean showToastWithDuration(@Nullable Context ctx, CharSequence message, int duration) {
        return showMessage(ctx, message, duration, 0, 0, null);
    }

    /**
     * A snackbar is used only for an Activity context whose R.id.frame leads to a parent, and then
     * it returns true. Otherwise a toast is shown on the main thread only, and the result is
     * false.
     */
    public static boolean showMessage(@Nullable Context ctx, CharSequence message, int duration, int actionLabelRes, int actionTextColor, @Nullable View.OnClickListener listener) {
        View snackbarParent = null;
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            final View frame = activity != null ? activity.findViewById(R.id.frame) : null;
            snackbarParent = findSnackbarParent(frame);
        }
        if (snackbarParent != null) {
            showSnackbar(snackbarParent, message, duration, actionLabelRes, actionTextColor, listener);
            return true;
        }

        if (ctx == null) {
            // A null context falls back to Twist.getContext().
            ctx = Twist.getContext();
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Only Snackbar.LENGTH_SHORT maps to a short toast; every other duration becomes a
            // long one.
            Toast.makeText(ctx, message, duration == Snackbar.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
        return false;
    }

    public static boolean showFragmentToastRes(Fragment fragment, @StringRes int stringRes) {
        return showFragmentToastResWithDuration(fragment, stringRes, Snackbar.LENGTH_SHORT);
    }

    public static boolean showFragmentToastResWithDuration(Fragment fragment, @StringRes int stringRes, int length) {
        // The string is resolved through Twist.getContext(), not through the fragment.
        return showFragmentToast(fragment, Twist.getContext().getString(stringRes), length);
    }

    /**
     * Shows a message from a UI fragment.
     *
     * @param fragment The fragment.
     * @param message  The message.
     * @param duration Duration of the toast/snackbar.
     * @return If a snackbar was shown.
     */
    public static boolean showFragmentToast(Fragment fragment, CharSequence message, int duration) {
        return showFragmentMessageWithAction(fragment, message, duration, 0, null);
    }

    /**
     * Shows a message from a UI fragment.
     *
     * @param fragment          The fragment.
     * @param message           The message.
     * @param duration          Duration of the toast/snackbar.
     * @param actionLabelRes    Optional label of the first button.
     * @param actionLabelColor  Optional label color.
     * @param listener          Optional click listener for the first button.
     * @return If a snackbar was shown.
     */
    public static boolean showFragmentMessage(Fragment fragment, CharSequence message, int duration,
                                              int actionLabelRes, int actionLabelColor,
                                              @Nullable View.OnClickListener listener) {
        View snackbarParent = null;
        // Only a visible fragment's view is searched for a snackbar parent.
        if (fragment != null && fragment.isVisible()) {
            snackbarParent = findSnackbarParent(fragment.getView());
        }
        if (snackbarParent != null){
            showSnackbar(snackbarParent, message, duration,
                    actionLabelRes, actionLabelColor, listener);
            return true;
        }

        final Context ctx;
        // The toast uses the activity only while the fragment is added.
        if (fragment != null && fragment.isAdded()) {
            ctx = fragment.requireActivity();
        } else {
            ctx = Twist.getContext();
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final CharSequence msg = message;
            Toast.makeText(ctx, msg,
                    duration == Snackbar.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG
            ).show();
        }
        return false;
    }

    /**
     * Shows a message from a UI fragment.
     *
     * @param fragment          The fragment.
     * @param message           The message.
     * @param duration          Duration of the toast/snackbar.
     * @param actionLabelRes    Label of the first button or 0.
     * @param listener          Click listener for the first button.
     * @return If a snackbar was shown.
     */
    /** showFragmentMessage with no action button. */
    public static boolean showFragmentMessage(Fragment fragment, CharSequence message, int duration) {
        return showFragmentMessage(fragment, message, duration, 0, 0, null);
    }

    /** showMessage of a string resource, with no action button. */
    public static boolean showMessage(@Nullable Context ctx, @StringRes int messageRes, int duration) {
        return ctx != null && showMessage(ctx, ctx.getString(messageRes), duration, 0, 0, null);
    }

    public static boolean showFragmentMessageWithAction(Fragment fragment, CharSequence message, int duration,
                                                        int actionLabelRes, @Nullable View.OnClickListener listener) {
        // No custom action color is applied.
        return showFragmentMessage(fragment, message, duration, actionLabelRes, 0, listener);
    }

    /** showFragmentMessageWithAction under the name the conversation list menu calls it by. */
    public static boolean showSnackbarWithAction(Fragment fragment, CharSequence message, int duration,
                                                 int actionLabelRes, @Nullable View.OnClickListener listener) {
        return showFragmentMessageWithAction(fragment, message, duration, actionLabelRes, listener);
    }

    /** An error message (a long snackbar on the activity's frame, else a toast), as the settings screens show it. */
    public static boolean showError(@Nullable Context ctx, CharSequence message) {
        return showMessage(ctx, message, Snackbar.LENGTH_LONG, 0, 0, null);
    }
}
