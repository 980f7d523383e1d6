/*
 * Connects AddExternalContentFragment to its inflated layout. The constructor finds each required
 * view by id, casts it to the field's type and stores it in the fragment. It also attaches
 * debounced click listeners that call the fragment's workspace, channel or conversation, and post
 * handlers. unbind later clears those fields and listeners, and a second call throws.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallano.R;

public class AddExternalContentFragment_ViewBinding implements Unbinder
{
    /**
     * Non-null while bound. unbind uses it to detect a repeated call.
     */
    public AddExternalContentFragment fragment;

    /**
     * Views that hold click listeners, kept so unbind can detach them.
     */
    public View postContainerView;
    public View workspaceContainerView;
    public View channelConversationContainerView;

    @UiThread
    public AddExternalContentFragment_ViewBinding(final AddExternalContentFragment target, View source)
    {
        this.fragment = target;

        // findRequiredView fails when the id is absent, naming the field in its message. castView
        // checks the view against the field's type.
        target.mToolbar = Utils.castView(
            Utils.findRequiredView(
                source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        target.mWorkspaceDescriptionView = Utils.castView(
            Utils.findRequiredView(
                source, R.id.tv_workspace_description, "field 'mWorkspaceDescriptionView'"), R.id.tv_workspace_description, "field 'mWorkspaceDescriptionView'", TextView.class);

        target.mChannelConversationDescriptionView = Utils.castView(
            Utils.findRequiredView(source, R.id.tv_channel_conversation_description, "field 'mChannelConversationDescriptionView'"), R.id.tv_channel_conversation_description, "field 'mChannelConversationDescriptionView'", TextView.class);

        target.mPostDescriptionView = Utils.castView(
            Utils.findRequiredView(
                source, R.id.tv_post_description, "field 'mPostDescriptionView'"), R.id.tv_post_description, "field 'mPostDescriptionView'", TextView.class);

        // The post row is both a bound field and a click target.
        View view = Utils.findRequiredView(source, R.id.ll_post_container, "field 'mPostContainer' and method 'onPostClick'");
        target.mPostContainer = view;
        postContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view)
            {
                target.onPostClick();
            }
        });

        target.mPostDivider = Utils.findRequiredView(source, R.id.post_divider, "field 'mPostDivider'");
        target.mContentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
        target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");

        // The workspace and channel or conversation rows are click targets only and have no field
        // on the fragment.
        view = Utils.findRequiredView(source, R.id.ll_workspace_container, "method 'onWorkspaceClick'");
        workspaceContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view)
            {
                target.onWorkspaceClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_channel_conversation_container, "method 'onChannelConversationClick'");
        channelConversationContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view)
            {
                target.onChannelConversationClick();
            }
        });
    }

    /**
     * Clears the fragment reference first so a repeat call throws. It then nulls every bound view
     * and removes the three click listeners.
     */
    @Override public void unbind()
    {
        AddExternalContentFragment target = fragment;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        fragment = null;

        target.mToolbar = null;
        target.mWorkspaceDescriptionView = null;
        target.mChannelConversationDescriptionView = null;
        target.mPostDescriptionView = null;

        target.mPostContainer = null;
        target.mPostDivider = null;

        target.mContentContainer = null;
        target.mProgress = null;

        postContainerView.setOnClickListener(null);
        postContainerView = null;

        workspaceContainerView.setOnClickListener(null);
        workspaceContainerView = null;

        channelConversationContainerView.setOnClickListener(null);
        channelConversationContainerView = null;
    }
}
