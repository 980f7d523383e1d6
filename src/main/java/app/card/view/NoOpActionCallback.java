package app.card.view;

import com.melnolor.adaptive_cardist.model.action.Action;

/**
 * Single shared instance; every call leaves the action untouched and returns yj.o_2.a.
 */
public final class NoOpActionCallback extends lk.l_2 implements kk.l_2 {
    public static final NoOpActionCallback INSTANCE = new NoOpActionCallback();

    public NoOpActionCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Action.Base base = (Action.Base) obj;
        lk.j_2.e(base, "it");
        return yj.o_2.a;
    }
}
