/*
 * A FrameLayout that redirects its added children. Subclasses name a content container and a list
 * of child ids. addView keeps children with those ids in this layout and adds every other child to
 * the container instead.
 */
package app.ui.attachments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public abstract class ContentContainerLayout extends FrameLayout implements ContainerHost {

    public ContentContainerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        Function0<Unit> addToSelf = () -> {
            super.addView(child, index, params);
            return Unit.INSTANCE;
        };
        // views listed as own children stay here, all others go into the content container
        if (getSelfViewIdList().contains(Integer.valueOf(child.getId()))) {
            addToSelf.invoke();
        } else {
            // The index is dropped here, so redirected children are appended to the container in
            // the order they are added.
            getContentContainerView().addView(child, params);
        }
    }

    public ContentContainerLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public abstract ViewGroup getContentContainerView();

    @Override
    public abstract List<Integer> getSelfViewIdList();
}
