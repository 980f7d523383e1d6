/*
 * Hosts an ImageViewerFragment and toggles a full-screen look on taps. The fragment's arguments
 * come from one of two intent shapes: a parcelable attachment under "extras.attachment", or a
 * plain title and URL as newIntent builds. For an attachment, the displayed URL may be a resized
 * one, and the attachment's own URL is always passed as "extras.backup_url". Taps relayed by the
 * fragment switch between low-profile mode with the action bar hidden and normal mode with it
 * shown.
 */
package com.zallano.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util.AppHelpers;

import com.zallano.R;
import com.zallano.ui.fragments.ImageViewerFragment;

import app.observers.FragmentHostActivity;

import com.zallano.util.ResizeistUtils;

import app.model.Attachment;
import androidx.appcompat.app.ActionBar;

public class ImageViewerActivity extends FragmentHostActivity implements ImageViewerFragment.ImageViewerListener {


    /**
     * This never sets "extras.attachment", so createFragment takes its title and URL branch for
     * intents built here.
     */
    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("extras.title", title);
        intent.putExtra("extras.url", url);
        return intent;
    }

    @Override
    public Fragment createFragment() {
        Attachment attachment = getIntent().getParcelableExtra("extras.attachment");
        if (attachment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("extras.title", attachment.title);
            Integer width = attachment.imageWidth;
            Integer height = attachment.imageHeight;
            String url;
            // with known dimensions, request the image sized to its larger side
            if (!AppHelpers.needsOriginalUrl(attachment) && width != null && height != null) {
                // For an 800 by 1200 image, max is 1200, and both size bounds passed to
                // buildResizeUrl are 1200.
                int max = Math.max(width.intValue(), height.intValue());
                url = ResizeistUtils.INSTANCE.buildResizeUrl(attachment.url, null, null, max, max);
            } else {
                // This branch is taken when needsOriginalUrl says so or when either dimension is
                // missing.
                url = attachment.url;
            }
            bundle.putString("extras.url", url);
            // The backup is always the attachment's own URL, even when it equals the URL chosen
            // above.
            bundle.putString("extras.backup_url", attachment.url);
            Fragment fragment = new ImageViewerFragment();
            fragment.setArguments(bundle);
            return fragment;
        } else {
            // Either extra may be absent; whatever getStringExtra returns, including null, goes to
            // the fragment unchanged.
            String title = getIntent().getStringExtra("extras.title");
            String url = getIntent().getStringExtra("extras.url");
            Bundle bundle = new Bundle();
            bundle.putString("extras.title", title);
            bundle.putString("extras.url", url);
            Fragment fragment = new ImageViewerFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_viewer;
    }

    @Override
    public void onSingleTap() {
        // This compares the visibility flags for exact equality with LOW_PROFILE. Any other
        // combination of flags counts as visible, so the tap hides the UI.
        if (getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LOW_PROFILE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.show();
            }
        } else {
            onInteraction();
        }
    }

    @Override
    public void onInteraction() {
        // Entering low-profile mode sets exactly the value that onSingleTap checks for, so the
        // next single tap restores the visible state.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
    }


}
