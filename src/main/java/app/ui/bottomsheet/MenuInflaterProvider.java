package app.ui.bottomsheet;

import android.content.Context;

import functions.a_2;

import lk.l_2;

public final class MenuInflaterProvider extends l_2 implements a_2 {
    public final Context context;

    public MenuInflaterProvider(Context context) {
        super(0);
        this.context = context;
    }

    /**
     * Each call builds a new instance bound to the stored context.
     */
    @Override
    public Object g() {
        return new l.f_2(this.context);
    }
}
