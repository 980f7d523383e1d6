/*
 * Supplies the content of a text button: the held item's label, upper-cased and shown through
 * TextLabel.show.
 */
package app.card.view;

import app.strings.CardistTheme;
import app.utils.TextLabel;

import core.Unit;
import functions.Function3;
import jvm.Intrinsics;
import jvm.Lambda;
import layouts.RowScope;
import runtime.Composer;

import java.util.Locale;

public final class ButtonLabel extends Lambda implements Function3 {
    public final CardistTheme item;

    @Override
    public Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        RowScope rowScope = (RowScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        Intrinsics.checkNotNullParameter(rowScope, "$this$TextButton");
        // Recomposition is skipped when the flags report nothing changed and the composer allows
        // skipping; the row scope itself is never read.
        if (((changed & 0x51) ^ 0x10) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Locale.ROOT keeps the casing the same whatever the device locale, so a label such as
            // title becomes TITLE under any language setting.
            String upperCase = this.item.getLabel().toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
            TextLabel.show(upperCase, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 64, 65534);
        }
        return Unit.INSTANCE;
    }

    public ButtonLabel(CardistTheme item) {
        super(3);
        this.item = item;
    }
}
