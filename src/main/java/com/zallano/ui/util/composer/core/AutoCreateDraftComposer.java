/*
 * Composer base that calls refreshDraft at the end of every refresh and every holder binding, each
 * time after the parent's own handling has run. The constructor only passes its arguments on to
 * SharedContentComposer, and subclasses supply the holder type.
 */
package com.zallano.ui.util.composer.core;

import app.common.ui.composer.ComposerOptions;
import app.common.markup.MarkupProcessor;
import a.c.a.j_2;

import android.content.Context;
import android.os.Bundle;

import f.p.h_2;

public abstract class AutoCreateDraftComposer<H extends AttachmentComposer.AttachmentHolder> extends SharedContentComposer<H> {

    public AutoCreateDraftComposer(
            Context context,
            h_2 lifecycle,
            long conversationId,
            j_2 glide,
            MarkupProcessor markupProcessor,
            Bundle savedInstanceState,
            ComposerOptions options
    ) {
        super(context, lifecycle, conversationId, glide, markupProcessor, savedInstanceState, options);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        refreshDraft();
    }

    @Override
    public void bindHolder(H holder) {
        super.bindHolder(holder);

        refreshDraft();
    }
}
