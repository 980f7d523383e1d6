/*
 * Glide target that installs a loaded drawable as a chip's icon. It records the drawable on the
 * chip model, swaps it into the span's layered drawable, then refreshes the chips view's editor
 * text.
 */
package app.chips;

import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import com.zallano.ui.widgets.chips.core.AbstractChipsView;
import com.zallano.ui.widgets.chips.core.ChipImageSpan;

public class ChipIconTarget extends SimpleTarget {
    public final AbstractChipsView chipsView;
    public final ChipImageSpan holder;

    public ChipIconTarget(AbstractChipsView abstractChipsView, ChipImageSpan chipImageSpan) {
        this.chipsView = abstractChipsView;
        this.holder = chipImageSpan;
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        // The loaded resource must be a Drawable; any other type fails this cast.
        Drawable drawable = (Drawable) obj;
        ChipImageSpan chipImageSpan = this.holder;
        chipImageSpan.chip.layerIcon = drawable;
        chipImageSpan.drawable.setDrawableByLayerId(1, drawable);
        EditText editText = this.chipsView.mEditText;
        // Setting the editor's text to its own content makes it lay out its spans again, so the
        // new icon appears.
        editText.setText(editText.getText());
    }
}
