/*
 * Shows the preview text from the cardConfig local through CardText with a y.b1_2.s modifier. It
 * then registers a restart action, if a scope exists, that calls renderPreview again with bit 1 of
 * changed set.
 */
package app.card.view;

import app.config.ProviderHolder;

import i0.q1_2;

public final class PreviewScreen {
    public static final void renderPreview(i0.g_2 composer, int changed) {
        final i0.g_2 restartComposer = composer.n(203594);
        // The body runs when changed is nonzero or q() is false. For example, with changed 0 and
        // q() true it is skipped. A restart passes 0 | 1 = 1, so on restart the body always runs.
        if (changed != 0 || !restartComposer.q()) {
            String previewText = restartComposer.t(ProviderHolder.cardConfig).getPreviewText();
            int x = u0.f_2.x;
            CardText.renderText(previewText, y.b1_2.s(u0.f_2.a_2.a, null, false, 3), null, null, false, false, restartComposer, 48, 60);
        } else {
            restartComposer.y();
        }
        // Lets the runtime re-run this composable when its scope is invalidated.
        final q1_2 scope = restartComposer.w();
        if (scope != null) {
            final class RenderPreviewAction extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 innerComposer = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    // The captured changed value is reused, so each restart sees the same flags
                    // plus bit 1.
                    renderPreview(innerComposer, changed | 1);
                    return yj.o_2.a;
                }

                public RenderPreviewAction() {
                    super(2);
                }
            }
            scope.a(new RenderPreviewAction());
        }
    }
}
