/*
 * Builds an integration card sheet: CardSheet lays out a column, runs SheetBody, then copies the
 * view model's state LiveData into a remembered state that starts at Loading. ScrollContainer runs
 * SheetContent, which reads that state each time and hands it to a CardStateRenderer. The renderer
 * calls PrinoMexContent for a response, LoadingScreen while loading, or other screens for the
 * remaining states. When n.w() returns non-null, each of the three functions passes it a
 * recomposer object that calls the same function again with its captured arguments and changed |
 * 1.
 */
package app.integrations.ui;

import app.prinomex.AdaptiveCardistViewModel;

import androidx.compose.ui.platform.r0_2;
import androidx.compose.ui.platform.z1_2;
import androidx.lifecycle.LiveData;

import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse;
import com.melnolor.adaptive_cardist.model.bridge.Bridge;

import app.utils.n3_2;
import app.utils.w1_2;

import ga.b5_2;

import i0.f2_2;
import i0.j2_2;
import i0.q1_2;
import i0.s0_2;
import i0.s1_2;

import java.util.Objects;

import y.b1_2;

public final class CardScreenKt {

  public static final void CardSheet(AdaptiveCardistViewModel adaptiveCardistViewModel, float height, b7.b_2 actionListener, kk.l_2<? super Bridge.Base, yj.o_2> bridgeActionHandler, kk.a_2<yj.o_2> onDismiss, u0.f_2 modifier, i0.g_2 composer, int changed, int defaults) {
    lk.j_2.e(adaptiveCardistViewModel, "viewModel");
    lk.j_2.e(actionListener, "actionHandler");
    lk.j_2.e(bridgeActionHandler, "bridgeActionHandler");
    lk.j_2.e(onDismiss, "onDismiss");
    i0.g_2 n = composer.n(-1427236005);
    u0.f_2 modifier2;
    // Bit 32 of defaults selects u0.f_2.a_2.a in place of the modifier argument; defaults 32
    // ignores what was passed, while defaults 0 keeps it.
    if ((defaults & 32) != 0) {
      modifier2 = u0.f_2.a_2.a;
    } else {
      modifier2 = modifier;
    }
    // The content area is 20 less than height; for example, height 400 gives padding 380, which
    // both the scroll container and CardStateRenderer reuse.
    float padding = height - 20;
    u0.f_2 fillWidth = b1_2.h(modifier2, 0.0F, 1);
    y.c_2 arrangement = y.c_2.a;
    y.c_2.e_2 vertical = y.c_2.f;
    u0.a_2.b_2 horizontal = u0.a_2.a_3.o;
    n.d(-1113030915);
    l1.s_2 measurePolicy = y.o_2.a(vertical, horizontal, n, 54);
    n.d(1376089394);
    f2.b_2 density = n.t(r0_2.e_4);
    f2.j_2 layoutDirection = n.t(r0_2.j_3);
    z1_2 viewConfiguration = n.t(r0_2.n_3);
    n1.a_2.a_3 nodeCompanion = n1.a_2.v;
    Objects.requireNonNull(nodeCompanion);
    kk.a_2<n1.a_2> constructor = n1.a_2.a_3.b_4;
    kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> content = l1.o_2.b(fillWidth);
    // Unless n.v() is an i0.d_2, f.d_2.n() runs, and if it returns, throw null raises a
    // NullPointerException, so the layout below is never reached in that case.
    if (!(n.v() instanceof i0.d_2)) {
      f.d_2.n();
      throw null;
    }
    n.p();
    if (n.k()) {
      n.r(constructor);
    } else {
      n.E();
    }
    n.s();
    Objects.requireNonNull(nodeCompanion);
    j2_2.b(n, measurePolicy, n1.a_2.a_3.e_4);
    Objects.requireNonNull(nodeCompanion);
    j2_2.b(n, density, n1.a_2.a_3.d_4);
    Objects.requireNonNull(nodeCompanion);
    j2_2.b(n, layoutDirection, n1.a_2.a_3.f);
    Objects.requireNonNull(nodeCompanion);
    j2_2.b(n, viewConfiguration, n1.a_2.a_3.g);
    n.g();
    s1_2 scope = new s1_2<>(n);
    // The column content is invoked with flags 0, whatever CardSheet's own changed mask is.
    Integer integer = 0;
    ((p0.b_2) (Object) content).x(scope, n, integer);
    n.d(2058660585);
    n.d(276693625);
    IntegrationsSheetBodies.SheetBody(null, 0.0F, 0.0F, n, 0, 7);
    LiveData<AdaptiveCardistViewModel.State> liveData = adaptiveCardistViewModel.state;
    AdaptiveCardistViewModel.State.Loading loading = AdaptiveCardistViewModel.State.Loading.INSTANCE;
    lk.j_2.e(liveData, "<this>");
    // Observes the view model state, starting from the loading state.
    n.d(-2027639486);
    androidx.lifecycle.s_2 lifecycleOwner = n.t(androidx.compose.ui.platform.z_2.d_4);
    n.d(-3687241);
    Object remembered = n.e();
    // A new state holder starting at Loading is built only while the slot still holds the
    // i0.g_2.a_2.b marker; after that the stored s0_2 is reused, and it is also the one given to
    // q0.c_2.
    if (remembered == i0.g_2.a_2.b) {
      remembered = n3_2.x(loading, null, 2, null);
      n.F(remembered);
    }
    n.J();
    s0_2 mutableState = (s0_2) remembered;
    f2_2 stateHolder = mutableState;
    i0.e0_2.c(liveData, lifecycleOwner, new q0.c_2((LiveData) liveData, lifecycleOwner, mutableState), n);
    n.J();
    // The two-argument body handed to ScrollContainer reads stateHolder each time it runs and
    // passes the value to t.j_2.a, along with a CardStateRenderer built from CardSheet's
    // callbacks, changed mask, padding and view model.
    final class SheetContent extends lk.l_2 implements kk.p_2 {
      @Override
      public Object W(Object obj, Object obj2) {
        i0.g_2 innerComposer = (i0.g_2) obj;
        // (x & 0xb) ^ 2 is zero only when x & 0xb equals 2, for example x = 2 or x = 6; the body
        // is skipped only if innerComposer.q() is also true.
        if ((((Number) obj2).intValue() & 0xb ^ 2) == 0 && innerComposer.q()) {
          innerComposer.y();
        } else {
          t.j_2.a(stateHolder.getValue(), null, null, b5_2.j(innerComposer, -819892568, true, new CardStateRenderer(onDismiss, changed, actionListener, bridgeActionHandler, padding, adaptiveCardistViewModel)), innerComposer, 3072, 6);
        }
        return yj.o_2.a;
      }

      public SheetContent() {
        super(2);
      }
    }
    // The container receives the same padding value derived from height, so the container and the
    // renderer inside it agree on the content height.
    ScrollContainerKt.ScrollContainer(b1_2.f(b1_2.e(u0.f_2.a_2.a, 0.0F, padding, 1), 0.0F, 1), (kk.p_2) b5_2.j(n, -819892599, true, new SheetContent()), n, 48);
    n.J();
    n.J();
    n.K();
    n.J();
    n.J();
    q1_2 scopeUpdate = n.w();
    if (scopeUpdate != null) {
      // modifier3 captures the resolved modifier2, so a replay passes the default modifier
      // whenever bit 32 chose it on this call.
      u0.f_2 modifier3 = modifier2;
      final class CardSheetRecomposer extends lk.l_2 implements kk.p_2 {
        @Override
        public Object W(Object obj, Object obj2) {
          i0.g_2 innerComposer = (i0.g_2) obj;
          ((Number) obj2).intValue();
          // The low bit is set on changed, and defaults is passed unchanged, so bit 32 still picks
          // the default modifier on the replay.
          CardScreenKt.CardSheet(adaptiveCardistViewModel, height, actionListener, bridgeActionHandler, onDismiss, modifier3, innerComposer, changed | 1, defaults);
          return yj.o_2.a;
        }

        public CardSheetRecomposer() {
          super(2);
        }
      }
      scopeUpdate.a(new CardSheetRecomposer());
    }
  }

  public static final void LoadingScreen(u0.f_2 modifier, i0.g_2 composer, int changed) {
    i0.g_2 n = composer.n(-845360311);
    int dirty;
    // If bits 0x2, 0x4 and 0x8 of changed are all clear, 4 or 2 is OR-ed in depending on
    // n.M(modifier); changed 0 becomes 4 or 2, while changed 6 is kept as is.
    if ((changed & 0xe) == 0) {
      dirty = (n.M(modifier) ? 4 : 2) | changed;
    } else {
      dirty = changed;
    }
    // The body is skipped only when dirty & 0xb equals 2 and n.q() holds; dirty 2 can skip, but
    // dirty 4 never does.
    if ((dirty & 0xb ^ 2) == 0 && n.q()) {
      n.y();
    } else {
      u0.a_2 alignment = u0.a_2.a_3.f;
      // flags keeps dirty's 0x2, 0x4 and 0x8 bits and adds 0x30; for example, dirty 2 gives 0x32.
      int flags = dirty & 0xe | 0x30;
      n.d(-1990474327);
      int shifted = flags >> 3;
      // For flags 0x32, shifted is 6, so the last argument is 6 & 0x70 | 6 & 0xe = 6.
      l1.s_2 measurePolicy = y.g_2.d(alignment, false, n, shifted & 0x70 | shifted & 0xe);
      n.d(1376089394);
      f2.b_2 density = n.t(r0_2.e_4);
      f2.j_2 layoutDirection = n.t(r0_2.j_3);
      z1_2 viewConfiguration = n.t(r0_2.n_3);
      Objects.requireNonNull(n1.a_2.v);
      kk.a_2<n1.a_2> constructor = n1.a_2.a_3.b_4;
      kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> content = l1.o_2.b(modifier);
      // For flags 0x32, flags << 3 & 0x70 is 0x10; shifting that left by 9 gives 0x2000, which &
      // 0x1c00 clears, leaving contentFlags 6.
      int contentFlags = (flags << 3 & 0x70) << 9 & 0x1c00 | 6;
      if (!(n.v() instanceof i0.d_2)) {
        f.d_2.n();
        throw null;
      }
      n.p();
      if (n.k()) {
        n.r(constructor);
      } else {
        n.E();
      }
      n.s();
      j2_2.b(n, measurePolicy, n1.a_2.a_3.e_4);
      j2_2.b(n, density, n1.a_2.a_3.d_4);
      j2_2.b(n, layoutDirection, n1.a_2.a_3.f);
      s1_2 scope = c0.o_2.a(n, viewConfiguration, n1.a_2.a_3.g, n);
      Integer integer = contentFlags >> 3 & 0x70;
      ((p0.b_2) (Object) content).x(scope, n, integer);
      n.d(2058660585);
      n.d(-1253629305);
      if ((contentFlags >> 9 & 0xe & 0xb ^ 2) == 0 && n.q()) {
        n.y();
      } else {
        y.j_2 boxScope = y.j_2.a;
        int scopeFlags = flags >> 6 & 0x70 | 6;
        // For flags 0x32, scopeFlags is 0 | 6 = 6; its low bits are already set, so n.M(boxScope)
        // is not consulted, and 6 & 0x5b ^ 0x12 = 0x10, so w1_2.a is called.
        if ((((scopeFlags & 0xe) == 0 ? scopeFlags | (!n.M(boxScope) ? 2 : 4) : scopeFlags) & 0x5b ^ 0x12) == 0 && n.q()) {
          n.y();
        } else {
          w1_2.a(boxScope.b(u0.f_2.a_2.a, alignment), 0L, 0.0F, n, 0, 6);
        }
      }
      m2.e_2.b(n);
    }
    q1_2 scopeUpdate = n.w();
    if (scopeUpdate != null) {
      // The replay keeps the original changed and modifier, not the dirty mask computed above.
      scopeUpdate.a(new LoadingScreenRecomposer(modifier, changed));
    }
  }

  public static final void PrinoMexContent(AdaptiveCardistResponse adaptiveCardistResponse, b7.b_2 actionListener, kk.l_2 bridgeActionHandler, u0.f_2 modifier, i0.g_2 composer, int changed, int defaults) {
    i0.g_2 n = composer.n(680993366);
    // Bit 8 of defaults replaces modifier before anything uses it, including the
    // PrinoMexRecomposer built at the end.
    if ((defaults & 8) != 0) {
      modifier = u0.f_2.a_2.a;
    }
    // Only changed's 0x400, 0x800 and 0x1000 bits survive; CardStateRenderer passes at most 0x3c8,
    // for which 0x3c8 >> 9 & 0xe is 0, so flags is 0.
    int flags = changed >> 9 & 0xe;
    n.d(-1990474327);
    u0.a_2 alignment = u0.a_2.a_3.b;
    int shifted = flags >> 3;
    l1.s_2 measurePolicy = y.g_2.d(alignment, false, n, shifted & 0x70 | shifted & 0xe);
    n.d(1376089394);
    f2.b_2 density = n.t(r0_2.e_4);
    f2.j_2 layoutDirection = n.t(r0_2.j_3);
    z1_2 viewConfiguration = n.t(r0_2.n_3);
    Objects.requireNonNull(n1.a_2.v);
    kk.a_2<n1.a_2> constructor = n1.a_2.a_3.b_4;
    kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> content = l1.o_2.b(modifier);
    int contentFlags = (flags << 3 & 0x70) << 9 & 0x1c00 | 6;
    if (!(n.v() instanceof i0.d_2)) {
      f.d_2.n();
      throw null;
    }
    n.p();
    if (n.k()) {
      n.r(constructor);
    } else {
      n.E();
    }
    n.s();
    j2_2.b(n, measurePolicy, n1.a_2.a_3.e_4);
    j2_2.b(n, density, n1.a_2.a_3.d_4);
    j2_2.b(n, layoutDirection, n1.a_2.a_3.f);
    s1_2 scope = c0.o_2.a(n, viewConfiguration, n1.a_2.a_3.g, n);
    Integer integer = contentFlags >> 3 & 0x70;
    ((p0.b_2) (Object) content).x(scope, n, integer);
    n.d(2058660585);
    n.d(-1253629305);
    if ((contentFlags >> 9 & 0xe & 0xb ^ 2) == 0 && n.q()) {
      n.y();
    } else if (((flags >> 6 & 0x70 | 6) & 0x51 ^ 0x10) == 0 && n.q()) {
      n.y();
    } else {
      // changed << 3 & 0x1c00 moves the 0x380 bits up three places; for example, 0x3c8 gives
      // 0x1c00, and then 0x238 is OR-ed in.
      b7.h_2.a(adaptiveCardistResponse, false, actionListener, bridgeActionHandler, n, changed << 3 & 0x1c00 | 0x238, 0);
    }
    n.J();
    n.J();
    n.K();
    n.J();
    n.J();
    q1_2 scopeUpdate = n.w();
    if (scopeUpdate != null) {
      scopeUpdate.a(new PrinoMexRecomposer(adaptiveCardistResponse, actionListener, bridgeActionHandler, modifier, changed, defaults));
    }
  }
}
