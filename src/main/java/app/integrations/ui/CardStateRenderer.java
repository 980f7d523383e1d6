/*
 * Renders one view-model state inside the card sheet, using callbacks, padding and a changed mask
 * fixed at construction by CardSheet. A Data state with a response goes to PrinoMexContent. A Data
 * state without a response launches DismissSheetCoroutine with onDismiss. Error shows ErrorState
 * with its message or a string resource, with a retry action bound to the view model, and Loading
 * shows LoadingScreen. Any other state draws nothing.
 */
package app.integrations.ui;

import app.prinomex.AdaptiveCardistViewModel;

import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse;
import com.melnolor.adaptive_cardist.model.bridge.Bridge;

import y.b1_2;

public final class CardStateRenderer extends lk.l_2 implements kk.q {

  public final kk.a_2<yj.o_2> onDismiss;
  public final int changed;
  public final b7.b_2 actionHandler;
  public final kk.l_2<Bridge.Base, yj.o_2> bridgeActionHandler;
  public final float padding;
  public final AdaptiveCardistViewModel viewModel;

  @Override
  public Object x(Object obj, Object obj2, Object obj3) {
    AdaptiveCardistViewModel.State state = (AdaptiveCardistViewModel.State) obj;
    i0.g_2 composer = (i0.g_2) obj2;
    int intValue = ((Number) obj3).intValue();
    lk.j_2.e(state, "currentState");
    // Skips rendering when nothing has changed since the last composition.
    if ((((intValue & 14) == 0 ? intValue | (composer.M(state) ? 4 : 2) : intValue) & 91 ^ 18) == 0 && composer.q()) {
      composer.y();
    } else if (state instanceof AdaptiveCardistViewModel.State.Data) {
      composer.d(366742624);
      AdaptiveCardistViewModel.State.Data data = (AdaptiveCardistViewModel.State.Data) state;
      if (data.response == null) {
        composer.d(366742682);
        yj.o_2 unit = yj.o_2.a;
        kk.a_2<yj.o_2> dismiss = this.onDismiss;
        composer.d(-3686930);
        boolean invalid = composer.M(dismiss);
        Object remembered = composer.e();
        // A new DismissSheetCoroutine is built only when composer.M(dismiss) is true or the slot
        // still holds the i0.g_2.a_2.b marker; otherwise the stored one is reused.
        if (invalid || remembered == i0.g_2.a_2.b) {
          remembered = new DismissSheetCoroutine(dismiss, null);
          composer.F(remembered);
        }
        composer.J();
        i0.e0_2.g(unit, (kk.p_2) remembered, composer);
        composer.J();
      } else {
        composer.d(366742840);
        AdaptiveCardistResponse adaptiveCardistResponse = data.response;
        b7.b_2 actionListener = this.actionHandler;
        kk.l_2<Bridge.Base, yj.o_2> bridgeHandler = this.bridgeActionHandler;
        // this.changed >> 3 & 0x380 moves CardSheet's 0x400 to 0x1000 bits down three places;
        // 0x1c00 becomes 0x380, then 0x48 is OR-ed in, so the value is at most 0x3c8.
        CardScreenKt.PrinoMexContent(adaptiveCardistResponse, actionListener, bridgeHandler, b1_2.e(b1_2.h(u0.f_2.a_2.a, 0.0F, 1), 0.0F, this.padding, 1), composer, this.changed >> 3 & 0x380 | 0x48, 0);
        composer.J();
      }
      composer.J();
    } else if (state instanceof AdaptiveCardistViewModel.State.Error) {
      composer.d(366743412);
      String str = ((AdaptiveCardistViewModel.State.Error) state).message;
      // A null error message falls back to the error_loading_integration string resource.
      String str2 = str == null ? f.b_2.C(com.zallano.R.string.error_loading_integration, composer) : str;
      CurrentIntegrationAction currentIntegrationAction = new CurrentIntegrationAction(this.viewModel);
      ErrorStateKt.ErrorState(str2, currentIntegrationAction, b1_2.g(u0.f_2.a_2.a, 0.0F, 1), composer, 384, 0);
      composer.J();
    } else if (lk.j_2.a(state, AdaptiveCardistViewModel.State.Loading.INSTANCE)) {
      composer.d(366743898);
      CardScreenKt.LoadingScreen(bm.e_2.A(b1_2.h(u0.f_2.a_2.a, 0.0F, 1), 0.0F, 32, 0.0F, 0.0F, 13), composer, 6);
      composer.J();
    } else {
      composer.d(366744153);
      composer.J();
    }
    return yj.o_2.a;
  }

  public CardStateRenderer(kk.a_2<yj.o_2> onDismiss, int changed, b7.b_2 actionHandler, kk.l_2<? super Bridge.Base, yj.o_2> bridgeActionHandler, float padding, AdaptiveCardistViewModel viewModel) {
    super(3);
    this.onDismiss = onDismiss;
    this.changed = changed;
    this.actionHandler = actionHandler;
    this.bridgeActionHandler = (kk.l_2<Bridge.Base, yj.o_2>) bridgeActionHandler;
    this.padding = padding;
    this.viewModel = viewModel;
  }
}
