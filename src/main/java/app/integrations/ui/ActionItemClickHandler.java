package app.integrations.ui;

import app.model.LinkType;

/**
 * Zero-argument callback that passes the captured item to onClick on every g() call.
 */
public final class ActionItemClickHandler extends lk.l_2 implements kk.a_2 {
    public final kk.l_2<LinkType, yj.o_2> onClick;
    public final LinkType item;

    @Override
    public Object g() {
        onClick.invoke(item);
        return yj.o_2.a;
    }

    public ActionItemClickHandler(kk.l_2<? super LinkType, yj.o_2> onClick, LinkType item) {
        super(0);
        this.onClick = (kk.l_2<LinkType, yj.o_2>) onClick;
        this.item = item;
    }
}
