/*
 * Builds a modifier that makes an element trigger a card action and hands the real work to a
 * ComposedActionModifier that runs during composition. The same singleton also serves as a
 * ReactionLongClickListener whose get returns an int read from ContactViewModel.store.
 */
package app.cardstyle;

import androidx.compose.ui.platform.f1_2;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.container.ContainerStyle;
import com.melnolor.adaptive_cardist.model.type.Color;

import app.ReactionLongClickListener;

import common.ContactViewModel;

import functions.Function2;

import ui.ComposedModifiers;
import ui.Modifier;

public final class ActionModifiers implements ReactionLongClickListener {
    public static final ActionModifiers INSTANCE = new ActionModifiers();

    public static Modifier action(Modifier modifier, Action.Base action, Function2 onAction, Color color, ContainerStyle style, int mask) {
        // Bits 4 and 8 of mask mean the caller left color and style unset, so each is replaced by
        // its Accent member; e.g. mask 12 replaces both, while mask 4 replaces only the color.
        if ((mask & 4) != 0) {
            color = Color.Accent;
        }
        if ((mask & 8) != 0) {
            style = ContainerStyle.Accent;
        }

        return ComposedModifiers.composed(modifier, f1_2.a_5, new ComposedActionModifier(action, color, style, onAction));
    }

    @Override
    public Object get() {
        return (int) ContactViewModel.store.current().value();
    }
}
