/*
 * Shows one image from a URL inside an ImagePreviewView by loading a small HTML page whose img tag
 * centres and scales the image. The progress bar is hidden when the page reports either success or
 * an error. Touches are passed to a GestureDetector. A confirmed single tap calls the host's
 * onSingleTap, while double taps, scrolls and flings call onInteraction. The host context must
 * implement ImageViewerListener. It is cast in onAttach and again in onViewCreated, and dropped in
 * onDestroyView.
 */
package com.zallano.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.base3.BaseButterKnifeSupportFragment;
import app.util2.ToolbarUtils;
import app.util2.TwistWebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;
import com.zallano.ui.widgets.ImagePreviewView;

public class ImageViewerFragment extends BaseButterKnifeSupportFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.image_view)
    ImagePreviewView mImageView;

    @BindView(R.id.progress)
    ProgressBar mProgress;

    /**
     * url becomes the img source and title becomes the toolbar text.
     */
    private String url;
    private String backupUrl;
    private String title;

    /**
     * This is null from onDestroyView until the next onViewCreated, so every gesture callback
     * checks it first.
     */
    private ImageViewerListener listener;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement ImageViewerListener.
        listener = (ImageViewerListener) context;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        title = arguments.getString("extras.title");
        url = arguments.getString("extras.url");
        backupUrl = arguments.getString("extras.backup_url");
    }

    @Override public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_image_viewer, container, false);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that gestures arriving after the view is gone never reach the host.
        listener = null;
    }

    @Override @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // Set again because onDestroyView cleared it, and onAttach does not run again when only
        // the view is rebuilt.
        listener = (ImageViewerListener) getContext();

        ToolbarUtils.setupToolbar((AppCompatActivity) getActivity(), mToolbar, title);

        mImageView.setWebViewClient(new TwistWebViewClient());
        mImageView.setBackgroundColor(Color.TRANSPARENT);
        mImageView.setOnLoadFinishedListener(new ImagePreviewView.OnLoadFinishedListener() {
            // Either way the page has finished loading, so the progress goes away.
            @Override public void onLoadError() {
                mProgress.setVisibility(View.GONE);
            }

            @Override public void onLoadSuccess() {
                mProgress.setVisibility(View.GONE);
            }
        });
        mImageView.setOnTouchListener(new View.OnTouchListener() {

            // The detector is created once per touch listener, using the activity as its context.
            private GestureDetector detector = new GestureDetector(getActivity(), new GestureListener());

            @Override public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning false lets the view handle the touch itself; the detector only
                // observes.
                return false;
            }

            class GestureListener extends GestureDetector.SimpleOnGestureListener {
                /**
                 * This fires only after the detector rules out a double tap, so a double tap calls
                 * onInteraction alone and not onSingleTap as well.
                 */
                @Override public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (listener != null) {
                        listener.onSingleTap();
                    }
                    return true;
                }

                @Override public boolean onDoubleTap(MotionEvent e) {
                    if (listener != null) {
                        listener.onInteraction();
                    }
                    return true;
                }

                @Override public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
                    if (listener != null) {
                        listener.onInteraction();
                    }
                    return true;
                }

                @Override public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                    if (listener != null) {
                        listener.onInteraction();
                    }
                    return true;
                }
            }
        });

        // Escape the URL so it cannot break out of the src attribute
        String safeUrl = url == null ? null : TextUtils.htmlEncode(url);
        // String.format turns each %% into a literal percent, giving max-width: 100%. The single
        // %s takes the escaped URL, and becomes the text null when url is null.
        String imageTag = String.format("<html>" +
                        "<head>" +
                        "<meta name=\"viewport\" content=\"width=device-width, height=device-height\" />" +
                        "</head>" +
                        "<body>" +
                        "<img style=\"max-width: 100%%; max-height: 100%%; overflow:auto; margin: auto; position: absolute; top: 0; left: 0; bottom: 0; right: 0;\" src=\"%s\"" +
                        "onload=\"window.JavaScriptInterface.onLoad();\"" +
                        "onerror=\"window.JavaScriptInterface.onError();\"" +
                        "/>" +
                        "</body>" +
                        "</html>",
                safeUrl);
        // A null base URL makes the page load from about:blank. The markup is passed as text/html
        // in UTF-8.
        mImageView.loadDataWithBaseURL(null, imageTag, "text/html", "UTF-8", null);
    }

    /**
     * The host activity implements this. onSingleTap receives confirmed single taps, and
     * onInteraction receives every double tap, scroll and fling.
     */
    public interface ImageViewerListener {
        void onSingleTap();

        void onInteraction();
    }
}
