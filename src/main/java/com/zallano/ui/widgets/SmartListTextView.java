/*
 * Text view whose text is built by an ItemListFormatter. The constructor fills in the formatter's
 * resource ids and fallback text, from styled attributes or from defaults. An item factory is
 * supplied afterwards, and each size change rebuilds the text once everything it needs is present.
 */
package com.zallano.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;


import com.zallano.R;

import app.text.list.ItemListFormatter;

public class SmartListTextView extends AppCompatTextView {

    public final ItemListFormatter smartListText;

    public SmartListTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        smartListText = new ItemListFormatter(this, null);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartListTextView);
        try {
            // Indices 2, 1 and 0 give the overflow text, the plural and the empty fallback.
            // getResourceId returns the default when an attribute is unset.
            final int moreTextRes =
                a.getResourceId(2, R.string.recipient_text_default_text);
            final int quantityRes =
                a.getResourceId(1, R.plurals.recipient_text_default_fallback);
            final int fallbackRes =
                a.getResourceId(0, R.string.recipient_text_default_empty);

            smartListText.moreTextRes = moreTextRes;
            smartListText.quantityRes = quantityRes;
            smartListText.fallbackText = getContext().getText(fallbackRes);
        } finally {
            a.recycle();
        }
    }

    public void setSmartListListener(ItemListFormatter.ItemFactory listFactory) {
        smartListText.setItemFactory(listFactory);
        // refresh runs right after the factory changes, rather than waiting for the next
        // onSizeChanged.
        smartListText.refresh();
    }

    /** setSmartListListener under the name the Kotlin adapters call it by. */
    public void setItemFactory(ItemListFormatter.ItemFactory listFactory) {
        setSmartListListener(listFactory);
    }

    public ItemListFormatter getSmartListText() {
        return smartListText;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped until a factory is set. The zero checks matter only if the public ids were
        // cleared after construction.
        if (smartListText.itemFactory != null && smartListText.moreTextRes != 0 && smartListText.quantityRes != 0) {
            setText(smartListText.buildSummary());
        }
    }
}
