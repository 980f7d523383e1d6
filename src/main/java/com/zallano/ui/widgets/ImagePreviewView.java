/*
 * WebView configured for viewing an image, with pinch zoom but no on-screen zoom controls and the
 * page fitted to the view width. Script in the loaded page calls onLoad or onError on the object
 * exposed as JavaScriptInterface. Each call is forwarded to the registered listener.
 */
package com.zallano.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ImagePreviewView extends WebView {
    public OnLoadFinishedListener listener;

    public ImagePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final WebSettings settings = getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);

        addJavascriptInterface(new ImagePreviewJsBridge(), "JavaScriptInterface");
    }

    public void setOnLoadFinishedListener(OnLoadFinishedListener listener) {
        this.listener = listener;
    }

    public interface OnLoadFinishedListener {
        void onLoadError();
        void onLoadSuccess();
    }

    public class ImagePreviewJsBridge {
        @JavascriptInterface
        public void onError() {
            // Bridge methods run off the main thread, so post moves the callback onto the view's
            // UI thread. The listener is read there, so it may have been cleared or replaced
            // meanwhile.
            post(() -> {
                if (listener != null) {
                    listener.onLoadError();
                }
            });
        }

        @JavascriptInterface
        public void onLoad() {
            post(() -> {
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            });
        }
    }

}
