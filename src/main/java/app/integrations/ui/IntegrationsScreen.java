/*
 * Builds a screen from an ActionsViewModel.ActionsState: a search field on top and, under it, a
 * scrollable list with an actions section, an integrations section, a retry button and a loading
 * row. IntegrationsScreen reads the state and caches a filter callback. It passes the query and
 * callbacks to SearchField and to the list builders EmptySearchResults, SectionHeader,
 * IntegrationRow, IntegrationItem, ActionButton and LoadingIndicator. Every method that takes a
 * composer also takes an int changed, read in 3-bit slots from bit 1 up (0xe for the first
 * argument, 0x70 for the second, and so on), and most take an int defaults with one bit per
 * argument. When w() returns a scope, each such method registers a restart object built from its
 * own arguments. User input leaves only through the callbacks: typed text goes to onFilterList,
 * selections and toggles to onAction, and the retry button to onRetryLoadingIntegrations.
 */
package app.integrations.ui;

import android.content.Context;

import androidx.compose.ui.platform.f1_2;
import androidx.compose.ui.platform.h1_2;
import androidx.compose.ui.platform.r0_2;
import androidx.compose.ui.platform.z1_2;

import app.util.m0_2;

import com.zallano.integrations.model.Integration;

import app.utils.i1_2;

import ga.b5_2;

import i0.a1_2;
import i0.j2_2;
import i0.q1_2;
import i0.s1_2;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import app.model.LinkType;

import app.viewmodel.ActionsViewModel;

import y.b1_2;
import y.k0_2;
import y.v0_2;

import z0.n0_2;

/**
 * Has no fields, only static methods, so every value a method needs arrives as an argument or is
 * captured by one of its local callback classes.
 */
public final class IntegrationsScreen {

    /**
     * modifier is the only argument whose default is used, chosen by bit 0x10 of defaults, which
     * is the fifth argument. The modifier's slot in changed (bits 13–15) is moved down below to
     * feed the outer column. The method returns nothing; its effect lies in the calls it makes on
     * the composer and in the callbacks it hands to child methods.
     */
    public static final void IntegrationsScreen(ActionsViewModel.ActionsState state,
            kk.l_2<? super String, yj.o_2> onFilterList,
            kk.l_2<? super ActionsViewModel.ActionItem, yj.o_2> onAction,
            kk.a_2<yj.o_2> onRetryLoadingIntegrations, u0.f_2 modifier, i0.g_2 composer, int changed,
            int defaults) {
        lk.j_2.e(state, "state");
        lk.j_2.e(onFilterList, "onFilterList");
        lk.j_2.e(onAction, "onAction");
        lk.j_2.e(onRetryLoadingIntegrations, "onRetryLoadingIntegrations");
        // From here on every call goes to the composer returned by n(13243771), not to the
        // composer argument; each method in this file starts with its own distinct key.
        i0.g_2 startedComposer = composer.n(13243771);
        u0.f_2 actualModifier;
        // When bit 4 of defaults is set, the passed modifier is ignored and u0.f_2.a_2.a is used
        // instead.
        if ((defaults & 0x10) != 0) {
            actualModifier = u0.f_2.a_2.a;
        } else {
            actualModifier = modifier;
        }
        // Both values are captured by ContentLambda and reused for every row, and 16 also pads the
        // search field, so changing them shifts the whole screen's insets together.
        float horizontalPadding = 16;
        float verticalPadding = 12;
        y.c_2 arrangement = y.c_2.a;
        y.c_2.l_2 verticalArrangement = y.c_2.d;
        u0.a_2.b_2 horizontalAlignment = u0.a_2.a_3.o;
        // The modifier's slot (changed bits 13–15) moves down to bits 1–3 through >> 12 & 0xe.
        // 0x1b0 sets bits 4–5 and 7–8, the low pair of the second and third slots, for the
        // constant arrangement and alignment. Example: changed = 0x4000 gives (0x4000 >> 12) & 0xe
        // = 4, so columnFlags = 0x1b4.
        int columnFlags = changed >> 12 & 0xe | 0x1b0;
        startedComposer.d(-1113030915);
        // Shifting right by three drops the modifier slot and moves the second and third slots
        // into the first two positions for y.o_2.a, whose first two arguments are the arrangement
        // and alignment. With the constant bits only, 0x1b0 >> 3 = 0x36, and the mask keeps all of
        // 0x36.
        int shiftedFlags = columnFlags >> 3;
        l1.s_2 measurePolicy = y.o_2.a(verticalArrangement, horizontalAlignment, startedComposer,
                shiftedFlags & 0x70 | shiftedFlags & 0xe);
        startedComposer.d(1376089394);
        // These three values are read before the node is inserted and later paired with their
        // setters in the j2_2.b calls.
        f2.b_2 density = startedComposer.t(r0_2.e_4);
        f2.j_2 layoutDirection = startedComposer.t(r0_2.j_3);
        z1_2 viewConfiguration = startedComposer.t(r0_2.n_3);
        n1.a_2.a_3 nodeCompanion = n1.a_2.v;
        Objects.requireNonNull(nodeCompanion);
        kk.a_2<n1.a_2> nodeFactory = n1.a_2.a_3.b_4;
        // It is built from actualModifier, so a defaulted modifier is already resolved at this
        // point.
        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> materializer = l1.o_2.b(actualModifier);
        int layoutFlags = (columnFlags << 3 & 0x70) << 9 & 0x1c00 | 6;
        // Going on needs v() to be an i0.d_2. Otherwise f.d_2.n() runs, and if it returns, throw
        // null raises a NullPointerException.
        if (!(startedComposer.v() instanceof i0.d_2)) {
            f.d_2.n();
            throw null;
        }
        // p() opens the node group that the K() after the branch closes. Between them, k() chooses
        // between r(nodeFactory) and E(), and s() follows either branch.
        startedComposer.p();
        if (startedComposer.k()) {
            startedComposer.r(nodeFactory);
        } else {
            startedComposer.E();
        }
        startedComposer.s();
        Objects.requireNonNull(nodeCompanion);
        // Each j2_2.b call pairs one value with its n1.a_2.a_3 setter. Every node built in this
        // file applies these four values in the same order: measure policy, density, layout
        // direction, view configuration.
        j2_2.b(startedComposer, measurePolicy, n1.a_2.a_3.e_4);
        Objects.requireNonNull(nodeCompanion);
        j2_2.b(startedComposer, density, n1.a_2.a_3.d_4);
        Objects.requireNonNull(nodeCompanion);
        j2_2.b(startedComposer, layoutDirection, n1.a_2.a_3.f);
        Objects.requireNonNull(nodeCompanion);
        j2_2.b(startedComposer, viewConfiguration, n1.a_2.a_3.g);
        startedComposer.g();
        // The updater wraps startedComposer and is handed to the materializer with the flags
        // computed on the next line.
        s1_2 updater = new s1_2<>(startedComposer);
        Integer materializerFlags = layoutFlags >> 3 & 0x70;
        ((p0.b_2) (Object) materializer).x(updater, startedComposer, materializerFlags);
        // The five closing calls after the branch (J, J, K, J, J) close these two groups and the
        // ones opened above, in reverse order.
        startedComposer.d(2058660585);
        startedComposer.d(276693625);
        i0.g_2 endComposer;
        // Skip when the composer reports that nothing changed.
        if ((layoutFlags >> 9 & 0xe & 0xb ^ 2) == 0 && startedComposer.q()) {
            // In this branch only y() runs, so none of the child methods below are called on this
            // pass.
            startedComposer.y();
            endComposer = startedComposer;
        } else if (((columnFlags >> 6 & 0x70 | 6) & 0x51 ^ 0x10) != 0 || !startedComposer.q()) {
            // SheetBody gets changed 0 and defaults 7, which marks its first three arguments
            // (null, 0.0F, 0.0F) as defaulted.
            IntegrationsSheetBodies.SheetBody(null, 0.0F, 0.0F, startedComposer, 0, 7);
            String query = state.query;
            // This group, keyed -3686930, holds one cached callback: e() reads the stored object,
            // F() writes a new one, and J() closes the group.
            startedComposer.d(-3686930);
            // FilterCallback is rebuilt only when M reports onFilterList as changed or when the
            // stored object is the i0.g_2.a_2.b marker, as on the first pass. Otherwise the
            // earlier instance is reused, so SearchField gets the same onQueryChange object from
            // pass to pass.
            boolean changedFilter = startedComposer.M(onFilterList);
            Object filterCallback = startedComposer.e();
            if (changedFilter || filterCallback == i0.g_2.a_2.b) {
                // Checks each incoming text value for null, forwards it to onFilterList, and
                // returns yj.o_2.a as its unit result.
                final class FilterCallback extends lk.l_2 implements kk.l_2 {
                    @Override
                    public Object invoke(Object value) {
                        String text = (String) value;
                        lk.j_2.e(text, "it");
                        onFilterList.invoke(text);
                        return yj.o_2.a;
                    }

                    public FilterCallback() {
                        super(1);
                    }
                }
                filterCallback = new FilterCallback();
                startedComposer.F(filterCallback);
            }
            startedComposer.J();
            kk.l_2 onQueryChange = (kk.l_2) filterCallback;
            // singleSelection decides whether the search field gets a done callback. When it is
            // null, onSelectionAction is null, and SearchField then falls back to c0.n0_2.h for
            // its keyboard actions.
            ActionsViewModel.ActionItem selection = state.singleSelection;
            final class SelectionCallback extends lk.l_2 implements kk.a_2 {
                @Override
                public Object g() {
                    // selection is captured when the object is made, so a later
                    // state.singleSelection only reaches onAction through a SelectionCallback
                    // built on a later pass.
                    onAction.invoke(selection);
                    return yj.o_2.a;
                }

                public SelectionCallback() {
                    super(0);
                }
            }
            // Unlike FilterCallback, this callback is not cached: a fresh one is built on every
            // pass that gets here with a non-null selection.
            SelectionCallback onSelectionAction = selection == null ? null : new SelectionCallback();
            u0.f_2.a_2 companionModifier = u0.f_2.a_2.a;
            // 3072 is 0xC00, the low pair of the fourth slot (bits 10–12), which flags the
            // modifier expression. defaults 0 means SearchField uses all four arguments as passed.
            SearchField(query, onQueryChange, onSelectionAction,
                    bm.e_2.z(b1_2.h(companionModifier, 0.0F, 1), horizontalPadding, 0.0F, 2), startedComposer, 3072,
                    0);
            // Builds the scrollable list with its own composer and flags, testing only the lowest
            // slot before it builds a column. The column holds the actions section, the
            // integrations section, the retry button and the loading row, in that order. Every
            // value comes from the enclosing method's parameters and locals, captured when the
            // object is made.
            final class ContentLambda extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 innerComposer = (i0.g_2) composerArg;
                    // Mask 0xb keeps bits 0, 1 and 3, and the test passes only with bit 1 set and
                    // bits 0 and 3 clear. For example, changedArg = 2 passes, and then only y()
                    // runs.
                    if ((((Number) changedArg).intValue() & 0xb ^ 2) == 0 && innerComposer.q()) {
                        innerComposer.y();
                    } else {
                        ActionsViewModel.ActionsState currentState = state;
                        String emptyQuery = currentState.query;
                        boolean isEmpty = currentState.isEmpty;
                        u0.f_2.a_2 modifierCompanion = u0.f_2.a_2.a;
                        // Runs before the column as a sibling, using isEmpty as its visible flag.
                        // 384 is 0x180, which flags the third argument, the modifier.
                        IntegrationsScreen.EmptySearchResults(emptyQuery, isEmpty, b1_2.h(modifierCompanion, 0.0F, 1),
                                innerComposer, 384, 0);
                        u0.f_2 listModifier = bm.e_2.z(modifierCompanion, 0.0F, 8, 1);
                        y.c_2 innerArrangement = y.c_2.a;
                        y.c_2.l_2 innerVerticalArrangement = y.c_2.d;
                        ActionsViewModel.ActionsState listState = state;
                        float itemHorizontalPadding = horizontalPadding;
                        float itemVerticalPadding = verticalPadding;
                        kk.a_2<yj.o_2> onRetry = onRetryLoadingIntegrations;
                        int parentFlags = changed;
                        kk.l_2<? super ActionsViewModel.ActionItem, yj.o_2> onItemAction = onAction;
                        innerComposer.d(-1113030915);
                        // Unlike the outer column, this one passes the constant flags 6 together
                        // with the alignment u0.a_2.a_3.n.
                        l1.s_2 innerMeasurePolicy = y.o_2.a(innerVerticalArrangement, u0.a_2.a_3.n, innerComposer, 6);
                        innerComposer.d(1376089394);
                        f2.b_2 innerDensity = innerComposer.t(r0_2.e_4);
                        f2.j_2 innerLayoutDirection = innerComposer.t(r0_2.j_3);
                        z1_2 innerViewConfiguration = innerComposer.t(r0_2.n_3);
                        Objects.requireNonNull(n1.a_2.v);
                        kk.a_2<n1.a_2> innerNodeFactory = n1.a_2.a_3.b_4;
                        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> innerMaterializer = l1.o_2.b(listModifier);
                        if (!(innerComposer.v() instanceof i0.d_2)) {
                            f.d_2.n();
                            throw null;
                        }
                        innerComposer.p();
                        if (innerComposer.k()) {
                            innerComposer.r(innerNodeFactory);
                        } else {
                            innerComposer.E();
                        }
                        innerComposer.s();
                        j2_2.b(innerComposer, innerMeasurePolicy, n1.a_2.a_3.e_4);
                        j2_2.b(innerComposer, innerDensity, n1.a_2.a_3.d_4);
                        j2_2.b(innerComposer, innerLayoutDirection, n1.a_2.a_3.f);
                        // The view configuration and its setter go through c0.o_2.a, whose result
                        // is the updater for the inner materializer.
                        s1_2 innerUpdater = c0.o_2.a(innerComposer, innerViewConfiguration, n1.a_2.a_3.g,
                                innerComposer);
                        Integer innerMaterializerFlags = 0;
                        ((p0.b_2) (Object) innerMaterializer).x(innerUpdater, innerComposer, innerMaterializerFlags);
                        innerComposer.d(2058660585);
                        innerComposer.d(276693625);
                        // The header text comes from the actions_title string resource, and its
                        // visibility follows hasActions.
                        IntegrationsScreen.SectionHeader(f.b_2.C(com.zallano.R.string.actions_title, innerComposer),
                                listState.hasActions, bm.e_2.y(modifierCompanion, itemHorizontalPadding,
                                        itemVerticalPadding),
                                innerComposer, 384, 0);
                        // The loop has its own group keyed 1975025381, closed by the J() right
                        // after it.
                        innerComposer.d(1975025381);
                        for (ActionsViewModel.ActionItem.ReferenceItem reference : listState.references) {
                            String title = reference.title;
                            LinkType linkType = reference.type;
                            boolean visible = reference.isVisible;
                            innerComposer.d(-3686552);
                            // Uses | rather than || so that M is called for both onItemAction and
                            // reference every time. The callback is rebuilt when either one
                            // reports a change.
                            boolean changedItem = innerComposer.M(onItemAction) | innerComposer.M(reference);
                            Object toggleCallback = innerComposer.e();
                            if (changedItem || toggleCallback == i0.g_2.a_2.b) {
                                // ReferenceToggleCallback gets both onItemAction and the
                                // reference, so each row's toggle is tied to its own reference.
                                toggleCallback = new ReferenceToggleCallback(onItemAction, reference);
                                innerComposer.F(toggleCallback);
                            }
                            innerComposer.J();
                            // 24576 is 0x6000, the low pair of the fifth slot (bits 13–15), which
                            // flags the modifier argument. Type, title and visibility come
                            // straight from the reference.
                            IntegrationsScreen.IntegrationRow(linkType, title, visible, (kk.l_2) toggleCallback,
                                    b1_2.h(bm.e_2.y(u0.f_2.a_2.a, itemHorizontalPadding, itemVerticalPadding), 0.0F,
                                            1),
                                    innerComposer, 24576, 0);
                        }
                        innerComposer.J();
                        // The integrations header is visible when any of three flags is true:
                        // hasIntegrations, isLoading or hasIntegrationsError.
                        IntegrationsScreen.SectionHeader(
                                f.b_2.C(com.zallano.R.string.integrations_title, innerComposer),
                                listState.hasIntegrations || listState.isLoading || listState.hasIntegrationsError,
                                b1_2.h(bm.e_2.y(u0.f_2.a_2.a, itemHorizontalPadding, itemVerticalPadding), 0.0F, 1),
                                innerComposer, 384, 0);
                        innerComposer.d(1975026381);
                        // Each item gets a new IntegrationToggleCallback on every pass; unlike the
                        // reference rows, nothing here is cached. In 3080 (0xC08), the 0xC00 part
                        // flags the modifier in the fourth slot.
                        for (ActionsViewModel.ActionItem.IntegrationItem integrationItem : listState.sortedIntegrations) {
                            IntegrationsScreen.IntegrationItem(integrationItem.integration, integrationItem.isVisible,
                                    new IntegrationToggleCallback(onItemAction, integrationItem),
                                    b1_2.h(bm.e_2.y(u0.f_2.a_2.a, itemHorizontalPadding, itemVerticalPadding), 0.0F,
                                            1),
                                    innerComposer, 3080, 0);
                        }
                        innerComposer.J();
                        // The retry button's visibility follows hasIntegrationsError, and the
                        // button gets onRetryLoadingIntegrations as its action.
                        boolean hasError = listState.hasIntegrationsError;
                        u0.f_2.a_2 companion = u0.f_2.a_2.a;
                        // parentFlags >> 6 & 0x70 moves onRetryLoadingIntegrations' slot (changed
                        // bits 10–12) down to bits 4–6, ActionButton's second slot, and 0x180
                        // flags the modifier in the third slot. Example: changed = 0x800 gives
                        // 0x800 >> 6 = 0x20, so the flags are 0x1a0.
                        IntegrationsScreen.ActionButton(hasError, onRetry,
                                b1_2.h(bm.e_2.y(companion, itemHorizontalPadding, itemVerticalPadding), 0.0F, 1),
                                innerComposer, parentFlags >> 6 & 0x70 | 0x180, 0);
                        // 48 is 0x30, which flags the second slot, the modifier. Visibility
                        // follows isLoading.
                        IntegrationsScreen.LoadingIndicator(listState.isLoading,
                                b1_2.h(bm.e_2.y(companion, itemHorizontalPadding, itemVerticalPadding), 0.0F, 1),
                                innerComposer, 48);
                        // These five closes undo, in reverse, the d, d, p, d, d calls that opened
                        // the inner column.
                        innerComposer.J();
                        innerComposer.J();
                        innerComposer.K();
                        innerComposer.J();
                        innerComposer.J();
                    }
                    return yj.o_2.a;
                }

                public ContentLambda() {
                    super(2);
                }
            }
            // startedComposer is also assigned to endComposer inside this argument, so endComposer
            // is definitely assigned on every branch before the closing calls. 54 is 0x36, which
            // flags both slots.
            ScrollableBox.Content(b1_2.g(companionModifier, 0.0F, 1),
                    (kk.p_2) b5_2.j(endComposer = startedComposer, -819893264, true, new ContentLambda()),
                    endComposer, 54);
        } else {
            startedComposer.y();
            endComposer = startedComposer;
        }
        // These closing calls run on every path, including the skip branch.
        endComposer.J();
        endComposer.J();
        endComposer.K();
        endComposer.J();
        endComposer.J();
        // If w() returns null, no restart is registered.
        q1_2 scope = endComposer.w();
        if (scope != null) {
            u0.f_2 scopeModifier = actualModifier;
            // Calls IntegrationsScreen again with the captured arguments, the resolved modifier
            // and changed | 1. The flags it receives are read but not used.
            final class ScreenRestart extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 scopeComposer = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    IntegrationsScreen.IntegrationsScreen(state, onFilterList, onAction, onRetryLoadingIntegrations,
                            scopeModifier, scopeComposer, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public ScreenRestart() {
                    super(2);
                }
            }
            scope.a(new ScreenRestart());
        }
    }

    /**
     * Draws the search box: a clipped, bordered and clickable background holding a row with a
     * search icon, a text field area and a clear button. query and onQueryChange go straight to
     * c0.e_2.a, and onDone, when non-null, becomes every keyboard action. Focus is kept in a
     * Boolean state object that the clear button reads. Of the four defaults bits (1, 2, 4, 8),
     * only the modifier's bit changes which value is used; the other three only set flag bits.
     */
    public static final void SearchField(String query, kk.l_2<? super String, yj.o_2> onQueryChange,
            kk.a_2<yj.o_2> onDone, u0.f_2 modifier, i0.g_2 composer, int changed, int defaults) {
        int flags = changed;
        i0.g_2 startedComposer = composer.n(1874811827);
        // For query, onQueryChange and onDone, a set defaults bit only fills that slot with the 6
        // pattern; the argument itself is still used as passed.
        if ((defaults & 1) != 0) {
            flags = changed | 6;
        } else if ((changed & 0xe) == 0) {
            // M runs only when the caller left this slot empty, giving 4 for a reported change and
            // 2 otherwise. Example: if all four arguments are reported unchanged, the flags are 2
            // + 16 + 128 + 1024 = 0x492, which the skip test accepts.
            flags = (startedComposer.M(query) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            flags |= 0x30;
        } else if ((changed & 0x70) == 0) {
            flags |= startedComposer.M(onQueryChange) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            flags |= 0x180;
        } else if ((changed & 0x380) == 0) {
            flags |= startedComposer.M(onDone) ? 256 : 128;
        }
        // The modifier is the fourth argument, bit 8 of defaults. Its default u0.f_2.a_2.a is
        // substituted only inside the body branch, before its first use.
        int modifierDefault = defaults & 8;
        u0.f_2 actualModifier;
        if (modifierDefault != 0) {
            flags |= 0xc00;
            actualModifier = modifier;
        } else if ((changed & 0x1c00) == 0) {
            actualModifier = modifier;
            flags |= startedComposer.M(modifier) ? 2048 : 1024;
        } else {
            actualModifier = modifier;
        }
        // Skip when the composer reports that nothing changed.
        if ((flags & 0x16db ^ 0x492) == 0 && startedComposer.q()) {
            startedComposer.y();
        } else {
            if (modifierDefault != 0) {
                actualModifier = u0.f_2.a_2.a;
            }
            // Created with an empty key array and FocusedStateFactory.INSTANCE, whose invoke
            // passes Boolean.FALSE. FocusChangedCallback writes this state, and FieldClickCallback
            // and ClearButtonContent read it through SearchField$lambda$1 or getValue.
            i0.s0_2 focusedState = (i0.s0_2) i6.b_2.c(new Object[0], null, null, FocusedStateFactory.INSTANCE,
                    startedComposer, 6);
            // The new x0.r_2 is stored only when the slot holds the i0.g_2.a_2.b marker, with no
            // change check. So the field click, the focus modifier chain and DoneAction all share
            // the same requester.
            startedComposer.d(-3687241);
            Object focusRequesterSlot = startedComposer.e();
            Object emptySlot = i0.g_2.a_2.b;
            if (focusRequesterSlot == emptySlot) {
                focusRequesterSlot = new x0.r_2();
                startedComposer.F(focusRequesterSlot);
            }
            startedComposer.J();
            x0.r_2 focusRequester = (x0.r_2) focusRequesterSlot;
            // keyboardController may be null; FieldClickCallback and DoneAction both check for
            // that before using it.
            y1.w_2 keyboardController = startedComposer.t(r0_2.k_3);
            x0.g_2 focusManager = startedComposer.t(r0_2.f_4);
            // The radius is passed to b0.g_2.a twice, once for the clip and once for the border
            // shape, so both get the same value.
            float cornerRadius = 10;
            u0.f_2 clippedModifier = fd.b_2.f(actualModifier, b0.g_2.a(cornerRadius));
            startedComposer.d(-1462305494);
            a1_2<Context> localContext = androidx.compose.ui.platform.z_2.b_4;
            // The background color is looked up from a theme attribute of the current context,
            // with an error text passed to the lookup.
            long backgroundColor = la.c0_2.c(hb.b_2.c(startedComposer.t(localContext),
                    com.zallano.R.attr.composerInputPlaceholderBackgroundColor,
                    "No color was found for the required attr."));
            startedComposer.J();
            u0.f_2 backgroundModifier = v.b_2.e(clippedModifier, backgroundColor, null, 2);
            startedComposer.d(-978735373);
            long borderColor = v.b_2.j(com.zallano.R.color.theme_melnolor_content_quaternary, startedComposer);
            startedComposer.J();
            b0.f_2 borderShape = b0.g_2.a(cornerRadius);
            lk.j_2.e(backgroundModifier, "$this$border");
            // On each click, focusRequester.a() runs only while the state reads false. Then,
            // whatever the focus state, controller.a.a() runs when keyboardController is non-null
            // and its b.get() is non-null.
            final class FieldClickCallback extends lk.l_2 implements kk.a_2 {
                @Override
                public Object g() {
                    if (!IntegrationsScreen.SearchField$lambda$1(focusedState)) {
                        focusRequester.a();
                    }
                    y1.w_2 controller = keyboardController;
                    if (controller != null && controller.b.get() != null) {
                        controller.a.a();
                    }
                    return yj.o_2.a;
                }

                public FieldClickCallback() {
                    super(0);
                }
            }
            // The border gets width 0.0F, the color wrapped in n0_2, and borderShape; the click
            // callback is added through v.m_2.d on top of that.
            u0.f_2 fieldModifier = v.m_2.d(v.e_2.a(backgroundModifier, 0.0F, new n0_2(borderColor, null), borderShape),
                    false, null, null, new FieldClickCallback(), 7);
            startedComposer.d(-1990474327);
            u0.a_2 boxAlignment = u0.a_2.a_3.b;
            l1.s_2 boxPolicy = y.g_2.d(boxAlignment, false, startedComposer, 0);
            startedComposer.d(1376089394);
            a1_2<f2.b_2> localDensity = r0_2.e_4;
            f2.b_2 density = startedComposer.t(localDensity);
            a1_2<f2.j_2> localLayoutDirection = r0_2.j_3;
            f2.j_2 layoutDirection = startedComposer.t(localLayoutDirection);
            a1_2<z1_2> localViewConfiguration = r0_2.n_3;
            z1_2 viewConfiguration = startedComposer.t(localViewConfiguration);
            Objects.requireNonNull(n1.a_2.v);
            kk.a_2<n1.a_2> nodeFactory = n1.a_2.a_3.b_4;
            kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> boxMaterializer = l1.o_2.b(fieldModifier);
            // These locals are aliases of the originals, kept for the callbacks created later.
            i0.s0_2 focusedStateRef = focusedState;
            if (!(startedComposer.v() instanceof i0.d_2)) {
                f.d_2.n();
                throw null;
            }
            startedComposer.p();
            if (startedComposer.k()) {
                startedComposer.r(nodeFactory);
            } else {
                startedComposer.E();
            }
            startedComposer.s();
            kk.p_2<n1.a_2, l1.s_2, yj.o_2> setMeasurePolicy = n1.a_2.a_3.e_4;
            j2_2.b(startedComposer, boxPolicy, setMeasurePolicy);
            kk.p_2<n1.a_2, f2.b_2, yj.o_2> setDensity = n1.a_2.a_3.d_4;
            j2_2.b(startedComposer, density, setDensity);
            kk.p_2<n1.a_2, f2.j_2, yj.o_2> setLayoutDirection = n1.a_2.a_3.f;
            j2_2.b(startedComposer, layoutDirection, setLayoutDirection);
            kk.p_2<n1.a_2, z1_2, yj.o_2> setViewConfiguration = n1.a_2.a_3.g;
            s1_2 boxUpdater = c0.o_2.a(startedComposer, viewConfiguration, setViewConfiguration, startedComposer);
            x0.r_2 focusRequesterRef = focusRequester;
            Integer boxFlags = 0;
            ((p0.b_2) (Object) boxMaterializer).x(boxUpdater, startedComposer, boxFlags);
            startedComposer.d(2058660585);
            startedComposer.d(-1253629305);
            u0.f_2.a_2 modifierCompanion = u0.f_2.a_2.a;
            float spacing = 8;
            // 12 and 8 pad the row, and the same 8 also sets the gap between its children through
            // y.c_2.g.
            u0.f_2 rowModifier = bm.e_2.y(modifierCompanion, 12, spacing);
            y1.w_2 keyboardControllerRef = keyboardController;
            u0.a_2.c_2 centerVertically = u0.a_2.a_3.l;
            y.c_2 arrangement = y.c_2.a;
            y.c_2.e_2 rowArrangement = y.c_2.g(spacing);
            x0.g_2 focusManagerRef = focusManager;
            startedComposer.d(-1989997165);
            // 54 is 0x36, which flags both arguments: the spacing arrangement and the vertical
            // alignment.
            l1.s_2 rowPolicy = v0_2.a(rowArrangement, centerVertically, startedComposer, 54);
            startedComposer.d(1376089394);
            f2.b_2 rowDensity = startedComposer.t(localDensity);
            f2.j_2 rowLayoutDirection = startedComposer.t(localLayoutDirection);
            z1_2 rowViewConfiguration = startedComposer.t(localViewConfiguration);
            kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> rowMaterializer = l1.o_2.b(rowModifier);
            if (!(startedComposer.v() instanceof i0.d_2)) {
                f.d_2.n();
                throw null;
            }
            startedComposer.p();
            if (startedComposer.k()) {
                startedComposer.r(nodeFactory);
            } else {
                startedComposer.E();
            }
            // e0.y_2.c takes the same four value/setter pairs, in the same order as the outer box,
            // and returns the row's updater.
            s1_2 rowUpdater = e0.y_2.c(startedComposer, startedComposer, rowPolicy, setMeasurePolicy, startedComposer,
                    rowDensity, setDensity, startedComposer, rowLayoutDirection, setLayoutDirection, startedComposer,
                    rowViewConfiguration, setViewConfiguration, startedComposer);
            Integer rowFlags = 0;
            ((p0.b_2) (Object) rowMaterializer).x(rowUpdater, startedComposer, rowFlags);
            startedComposer.d(2058660585);
            startedComposer.d(-326682362);
            // The icon gets the ic_action_search drawable, a size expression of 24 and the
            // tertiary content color.
            i1_2.a(la.c0_2.D(com.zallano.R.drawable.ic_action_search, startedComposer, 0), null,
                    b1_2.m(modifierCompanion, 24),
                    n4.a_2.a(startedComposer, 665567740, com.zallano.R.color.theme_melnolor_content_tertiary,
                            startedComposer),
                    startedComposer, 440, 0);
            // Enforces the rule that a weight must be greater than zero. The constant 1.0F passes
            // it, so this exception does not occur here.
            if ((1.0F > 0.0 ? 1 : 0) == 0) {
                String message = "invalid weight 1.0; must be greater than zero".toString();
                throw new IllegalArgumentException(message);
            }
            kk.l_2<h1_2, yj.o_2> inspectorInfo = f1_2.a_5;
            kk.l_2<h1_2, yj.o_2> weightInspectorInfo = f1_2.a_5;
            // Weight 1.0F together with true forms the modifier of the inner box that holds the
            // text field.
            k0_2 weightModifier = new k0_2(1.0F, true, weightInspectorInfo);
            startedComposer.d(-1990474327);
            l1.s_2 innerBoxPolicy = y.g_2.d(boxAlignment, false, startedComposer, 0);
            startedComposer.d(1376089394);
            f2.b_2 innerBoxDensity = startedComposer.t(localDensity);
            f2.j_2 innerBoxLayoutDirection = startedComposer.t(localLayoutDirection);
            z1_2 innerBoxViewConfiguration = startedComposer.t(localViewConfiguration);
            kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> innerBoxMaterializer = l1.o_2.b(weightModifier);
            if (!(startedComposer.v() instanceof i0.d_2)) {
                f.d_2.n();
                throw null;
            }
            startedComposer.p();
            if (startedComposer.k()) {
                startedComposer.r(nodeFactory);
            } else {
                startedComposer.E();
            }
            s1_2 innerBoxUpdater = e0.y_2.c(startedComposer, startedComposer, innerBoxPolicy, setMeasurePolicy,
                    startedComposer, innerBoxDensity, setDensity, startedComposer, innerBoxLayoutDirection,
                    setLayoutDirection, startedComposer, innerBoxViewConfiguration, setViewConfiguration,
                    startedComposer);
            Integer innerBoxFlags = 0;
            ((p0.b_2) (Object) innerBoxMaterializer).x(innerBoxUpdater, startedComposer, innerBoxFlags);
            startedComposer.d(2058660585);
            startedComposer.d(-1253629305);
            boolean queryBlank = zm.l_2.s0(query);
            AdaptiveCardistSearchComposables composablesInstance = AdaptiveCardistSearchComposables.Instance;
            // The first argument is queryBlank and the content is the footer field of the search
            // composables object. 24576 is 0x6000, which flags the fifth argument, and defaults 14
            // (bits 1–3) marks the three nulls.
            SheetLayouts.AnimatedSheet(queryBlank, null, null, null, AdaptiveCardistSearchComposables.footer,
                    startedComposer, 24576, 14);
            c0.n0_2 keyboardActions;
            // Without onDone no DoneAction is built, and the fallback below chooses c0.n0_2.h.
            if (onDone == null) {
                keyboardActions = null;
            } else {
                x0.r_2 doneRequester = focusRequesterRef;
                // Runs for a keyboard action. Focus work on the requester comes first, then
                // focusManagerRef and the keyboard controller, and onDone last.
                final class DoneAction extends lk.l_2 implements kk.l_2 {
                    @Override
                    public Object invoke(Object scopeArg) {
                        lk.j_2.e((m0_2) scopeArg, "$this$KeyboardActions");
                        x0.r_2 requesterRef = doneRequester;
                        // requesterRef.a.m() must hold; otherwise an IllegalStateException with a
                        // constant help text is thrown before anything else happens.
                        if (!requesterRef.a.m()) {
                            throw new IllegalStateException("\n   FocusRequester is not initialized. Here are some possible fixes:\n\n   1. Remember the FocusRequester: val focusRequester = remember { FocusRequester() }\n   2. Did you forget to add a Modifier.focusRequester() ?\n   3. Are you attempting to request focus during composition? Focus requests should be made in\n   response to some event. Eg Modifier.clickable { focusRequester.requestFocus() }\n"
                                    .toString());
                        }
                        j0.e_2 focusModifiers = requesterRef.a;
                        int count = focusModifiers.c;
                        // When c is 0 the do-while is skipped entirely; when c > 0 it visits
                        // entries 0 to c−1, each once.
                        if (count > 0) {
                            Object[] entries = focusModifiers.a;
                            int index = 0;
                            do {
                                n1.v_2 focusModifier = (n1.v_2) entries[index];
                                n1.t_2 focusNode = focusModifier.L0(false);
                                // If L0(false) returns null, v.b_2.H on focusModifier.e is tried;
                                // if that is also null, the entry is skipped.
                                if (focusNode == null) {
                                    focusNode = v.b_2.H(focusModifier.e, null, false, 1);
                                }
                                if (focusNode != null) {
                                    // Ordinals 0, 1, 3, 4 and 5 leave the node alone and only
                                    // ordinal 2 calls z1 with x0.v_2.Active. Any other ordinal
                                    // throws NoWhenBranchMatchedException and stops the loop.
                                    int ordinal = focusNode.w1().ordinal();
                                    if (ordinal != 0 && ordinal != 1) {
                                        if (ordinal != 2) {
                                            if (ordinal != 3 && ordinal != 4 && ordinal != 5) {
                                                throw new NoWhenBranchMatchedException();
                                            }
                                        } else {
                                            focusNode.z1(x0.v_2.Active);
                                        }
                                    }
                                }
                            } while (++index < count);
                        }
                        // After the loop come focusManagerRef.b(true), then controller.a.f() when
                        // a controller exists, so onDone.g() sees both calls done.
                        focusManagerRef.b(true);
                        y1.w_2 controller = keyboardControllerRef;
                        if (controller != null) {
                            controller.a.f();
                        }
                        onDone.g();
                        return yj.o_2.a;
                    }

                    public DoneAction() {
                        super(1);
                    }
                }
                DoneAction doneAction = new DoneAction();
                // The same DoneAction fills all six c0.n0_2 arguments, so onDone runs whichever of
                // them is used.
                keyboardActions = new c0.n0_2(doneAction, doneAction, doneAction, doneAction, doneAction, doneAction);
            }
            // Fall back to the default keyboard actions when there is no done callback.
            if (keyboardActions == null) {
                c0.n0_2 defaultActions = c0.n0_2.g;
                c0.n0_2 defaultActionsRef = c0.n0_2.g;
                keyboardActions = c0.n0_2.h;
            }
            // FocusChangedCallback is cached in this group and rebuilt only when M reports
            // focusedStateForCallback changed or the slot holds the marker.
            startedComposer.d(-3686930);
            i0.s0_2 focusedStateForCallback = focusedStateRef;
            boolean changedFocus = startedComposer.M(focusedStateForCallback);
            Object focusChangedCallback = startedComposer.e();
            if (changedFocus || focusChangedCallback == emptySlot) {
                final class FocusChangedCallback extends lk.l_2 implements kk.l_2 {
                    @Override
                    public Object invoke(Object value) {
                        // Writes focusState.a() into the shared state on every focus event; the
                        // clear button picks up the new value on its next pass.
                        x0.u_2 focusState = (x0.u_2) value;
                        lk.j_2.e(focusState, "it");
                        focusedStateForCallback.setValue(focusState.a());
                        return yj.o_2.a;
                    }

                    public FocusChangedCallback() {
                        super(1);
                    }
                }
                focusChangedCallback = new FocusChangedCallback();
                startedComposer.F(focusChangedCallback);
            }
            startedComposer.J();
            // Starting from the companion modifier, x0.c_2.a adds the focus-change callback first,
            // then la.c0_2.p attaches focusRequesterRef.
            u0.f_2 textFieldModifier = la.c0_2.p(x0.c_2.a(modifierCompanion, (kk.l_2) focusChangedCallback),
                    focusRequesterRef);
            startedComposer.d(-199167612);
            Object defaultStyle = t1.r_2.s;
            startedComposer.d(-1147299349);
            long textColor = v.b_2.j(com.zallano.R.color.theme_color_content_primary, startedComposer);
            startedComposer.J();
            long fontSize = b5_2.q(4294967296L, 16.0F);
            // Only the color and font size are given. 262140 is 0x3FFFC, bits 2 to 17, which marks
            // all sixteen arguments after them as defaulted.
            t1.r_2 textStyle = new t1.r_2(textColor, fontSize, null, null, null, null, null, 0L, null, null, null, 0L,
                    null, null, null, null, 0L, null, 262140);
            startedComposer.J();
            startedComposer.d(420060337);
            startedComposer.d(-1462305494);
            // The cursor color comes from the colorAccent attribute of the current context and is
            // wrapped in n0_2 as cursorBrush.
            long cursorColor = la.c0_2.c(hb.b_2.c(startedComposer.t(localContext), android.R.attr.colorAccent,
                    "No color was found for the required attr."));
            startedComposer.J();
            startedComposer.J();
            n0_2 cursorBrush = new n0_2(cursorColor, null);
            i0.s0_2 focusedStateForClear = focusedStateForCallback;
            c0.n0_2 defaultKeyboardActions = c0.n0_2.g;
            // flags & 0xe and flags & 0x70 forward the query and onQueryChange slots unchanged,
            // since these are the first two arguments here as well. 0x6000000 puts the 6 pattern
            // in the ninth slot (bits 25–27), which holds the literal true. The last mask, 24152,
            // is 0x5E58: bits 3, 4, 6, 9–12 and 14, exactly the positions filled with a literal
            // false, null or 0.
            c0.e_2.a(query, onQueryChange, textFieldModifier, false, false, textStyle, null, keyboardActions, true, 0,
                    null, null, null, cursorBrush, null, startedComposer, flags & 0xe | 0x6000000 | flags & 0x70 | 0,
                    0, 24152);
            startedComposer.J();
            startedComposer.J();
            startedComposer.K();
            startedComposer.J();
            startedComposer.J();
            // Builds the clear icon with a string resource description. Its modifier's second
            // argument is 1.0F only while the state reads true and s0 on query is false, and 0.0F
            // otherwise. In that same case the icon also gets a click callback, ClearQueryCallback
            // with onQueryChange; otherwise it has none.
            final class ClearButtonContent extends lk.l_2 implements kk.q {
                @Override
                public Object x(Object scopeArg, Object composerArg, Object changedArg) {
                    t.d_2 visibilityScope = (t.d_2) scopeArg;
                    i0.g_2 contentComposer = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    lk.j_2.e(visibilityScope, "$this$AnimatedFadeVisibility");
                    d1.c_2 clearIcon = w9.a_2.n(d2.a_2.a);
                    String description = f.b_2.C(com.zallano.R.string.adaptive_cardist_clear, contentComposer);
                    u0.f_2 iconModifier = d0.f_2.s(b1_2.m(u0.f_2.a_2.a, 24),
                            IntegrationsScreen.SearchField$lambda$1(focusedStateForClear) && !zm.l_2.s0(query) ? 1.0F
                                    : 0.0F);
                    String currentQuery = query;
                    i0.s0_2<Boolean> focused = focusedStateForClear;
                    kk.l_2<? super String, yj.o_2> onChange = onQueryChange;
                    i1_2.b(clearIcon, description,
                            IntegrationsScreen.SearchField$lambda$1(focused) && !zm.l_2.s0(currentQuery)
                                    ? v.m_2.d(iconModifier, false, null, null, new ClearQueryCallback(onChange), 7)
                                    : iconModifier,
                            n4.a_2.a(contentComposer, 665567740, com.zallano.R.color.theme_melnolor_content_tertiary,
                                    contentComposer),
                            contentComposer, 0, 0);
                    return yj.o_2.a;
                }

                public ClearButtonContent() {
                    super(3);
                }
            }
            // Uses the same condition as inside ClearButtonContent: focused and s0(query) false.
            // The content object is passed with key -819897830 and true.
            SheetLayouts.AnimatedSheet((Boolean) focusedStateForClear.getValue() && !zm.l_2.s0(query), null, null,
                    null, (kk.q) b5_2.j(startedComposer, -819897830, true, new ClearButtonContent()), startedComposer,
                    24576, 14);
            // Ten closes: five for the row, then five for the outer box, each undoing its openings
            // in reverse.
            startedComposer.J();
            startedComposer.J();
            startedComposer.K();
            startedComposer.J();
            startedComposer.J();
            startedComposer.J();
            startedComposer.J();
            startedComposer.K();
            startedComposer.J();
            startedComposer.J();
        }
        // The restart captures actualModifier after the default was substituted, together with the
        // original changed and defaults.
        q1_2 scope = startedComposer.w();
        if (scope != null) {
            u0.f_2 scopeModifier = actualModifier;
            // The flags it receives are read but not used. SearchField's skip mask 0x16db includes
            // bit 0 and its target 0x492 does not, so changed | 1 always makes the body run again.
            final class SearchFieldRestart extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 scopeComposer = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    IntegrationsScreen.SearchField(query, onQueryChange, onDone, scopeModifier, scopeComposer,
                            changed | 1, defaults);
                    return yj.o_2.a;
                }

                public SearchFieldRestart() {
                    super(2);
                }
            }
            scope.a(new SearchFieldRestart());
        }
    }

    /**
     * Shows a message built from the empty_text_search_results resource with query inserted, with
     * visible passed on as the AnimatedSheet flag. query, visible and modifier use the slots 0xe,
     * 0x70 and 0x380, and defaults bits 1, 2 and 4.
     */
    public static final void EmptySearchResults(String query, boolean visible, u0.f_2 modifier, i0.g_2 composer,
            int changed, int defaults) {
        i0.g_2 startedComposer = composer.n(-16569336);
        int flags;
        if ((defaults & 1) != 0) {
            flags = changed | 6;
        } else if ((changed & 0xe) == 0) {
            flags = (startedComposer.M(query) ? 4 : 2) | changed;
        } else {
            flags = changed;
        }
        if ((defaults & 2) != 0) {
            flags |= 0x30;
        } else if ((changed & 0x70) == 0) {
            // c(visible) handles the boolean, and M handles the other arguments; either gives 32
            // for a change and 16 otherwise.
            flags |= startedComposer.c(visible) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        u0.f_2 actualModifier;
        if (modifierDefault != 0) {
            flags |= 0x180;
            actualModifier = modifier;
        } else if ((changed & 0x380) == 0) {
            actualModifier = modifier;
            flags |= startedComposer.M(modifier) ? 256 : 128;
        } else {
            actualModifier = modifier;
        }
        // Mask 0x2db keeps bits 0, 1, 3, 4, 6, 7 and 9, and the target 0x92 needs bits 1, 4 and 7.
        // Example: 2 + 16 + 128 = 0x92 passes. A changed query gives 0x94, and (0x94 & 0x2db) ^
        // 0x92 = 2, so the body runs.
        if ((flags & 0x2db ^ 0x92) == 0 && startedComposer.q()) {
            startedComposer.y();
        } else {
            if (modifierDefault != 0) {
                int modifierMarker = u0.f_2.x;
                actualModifier = u0.f_2.a_2.a;
            }
            // The message is rebuilt from the current context and query on every pass that gets
            // here, then handed to EmptySearchResultsContent with the resolved modifier and flags.
            xd.a_2 phrase = xd.a_2.c(startedComposer.t(androidx.compose.ui.platform.z_2.b_4),
                    com.zallano.R.string.empty_text_search_results);
            phrase.e("query", query);
            String message = phrase.b().toString();
            // flags >> 3 & 0xe moves visible's slot (bits 4–6) down to bits 1–3, AnimatedSheet's
            // first argument, and 0x6000 flags its fifth argument, the content.
            SheetLayouts.AnimatedSheet(visible, null, null, null,
                    (kk.q) b5_2.j(startedComposer, -819902943, true,
                            new EmptySearchResultsContent(actualModifier, flags, message)),
                    startedComposer, flags >> 3 & 0xe | 0x6000, 14);
        }
        q1_2 scope = startedComposer.w();
        if (scope != null) {
            // The restart gets the original changed and defaults, not the computed flags.
            scope.a(new EmptySearchResultsRestart(query, visible, actualModifier, changed, defaults));
        }
    }

    /**
     * Computes no flags and has no skip test, so it always passes content to AnimatedSheetItem and
     * hands changed unchanged to IntegrationItemContent. Bit 8 of defaults marks the modifier, the
     * fourth argument.
     */
    public static final void IntegrationItem(Integration integration, boolean visible, kk.l_2 onToggle,
            u0.f_2 modifier, i0.g_2 composer, int changed, int defaults) {
        i0.g_2 startedComposer = composer.n(-1946333631);
        if ((defaults & 8) != 0) {
            int modifierMarker = u0.f_2.x;
            modifier = u0.f_2.a_2.a;
        }
        // changed >> 3 & 0xe moves visible's slot (bits 4–6) into the first position.
        SheetLayouts.AnimatedSheetItem(visible, null, null, null,
                (kk.q) b5_2.j(startedComposer, -819901662, true,
                        new IntegrationItemContent(onToggle, integration, modifier, changed)),
                startedComposer, changed >> 3 & 0xe | 0x6000, 14);
        q1_2 scope = startedComposer.w();
        if (scope != null) {
            scope.a(new IntegrationItemRestart(integration, visible, onToggle, modifier, changed, defaults));
        }
    }

    /**
     * onRetry reaches ActionButtonContent together with flags and the resolved modifier, while
     * visible only drives AnimatedSheet.
     */
    public static final void ActionButton(boolean visible, kk.a_2 onRetry, u0.f_2 modifier, i0.g_2 composer,
            int changed, int defaults) {
        i0.g_2 startedComposer = composer.n(-914491700);
        int flags;
        if ((defaults & 1) != 0) {
            flags = changed | 6;
        } else if ((changed & 0xe) == 0) {
            flags = (startedComposer.c(visible) ? 4 : 2) | changed;
        } else {
            flags = changed;
        }
        if ((defaults & 2) != 0) {
            flags |= 0x30;
        } else if ((changed & 0x70) == 0) {
            flags |= startedComposer.M(onRetry) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        u0.f_2 actualModifier;
        if (modifierDefault != 0) {
            flags |= 0x180;
            actualModifier = modifier;
        } else if ((changed & 0x380) == 0) {
            actualModifier = modifier;
            flags |= startedComposer.M(modifier) ? 256 : 128;
        } else {
            actualModifier = modifier;
        }
        // Uses the same mask and target as EmptySearchResults: three slots reading 2, 16 and 128
        // pass.
        if ((flags & 0x2db ^ 0x92) == 0 && startedComposer.q()) {
            startedComposer.y();
        } else {
            if (modifierDefault != 0) {
                int modifierMarker = u0.f_2.x;
                actualModifier = u0.f_2.a_2.a;
            }
            // flags & 0xe passes visible's slot as it is, since visible is already the first
            // argument.
            SheetLayouts.AnimatedSheet(visible, null, null, null,
                    (kk.q) b5_2.j(startedComposer, -819889095, true,
                            new ActionButtonContent(onRetry, flags, actualModifier)),
                    startedComposer, flags & 0xe | 0x6000, 14);
        }
        q1_2 scope = startedComposer.w();
        if (scope != null) {
            scope.a(new ActionButtonRestart(visible, onRetry, actualModifier, changed, defaults));
        }
    }

    /**
     * There is no defaults argument, so the modifier is always used as passed. Mask 0x5b and
     * target 0x12 cover two slots: 2 + 16 = 0x12 passes.
     */
    public static final void LoadingIndicator(boolean visible, u0.f_2 modifier, i0.g_2 composer, int changed) {
        i0.g_2 startedComposer = composer.n(-845358307);
        int flags;
        if ((changed & 0xe) == 0) {
            flags = (startedComposer.c(visible) ? 4 : 2) | changed;
        } else {
            flags = changed;
        }
        if ((changed & 0x70) == 0) {
            flags |= startedComposer.M(modifier) ? 32 : 16;
        }
        if ((flags & 0x5b ^ 0x12) == 0 && startedComposer.q()) {
            startedComposer.y();
        } else {
            SheetLayouts.AnimatedSheet(visible, null, null, null,
                    (kk.q) b5_2.j(startedComposer, -819888556, true, new LoadingIndicatorContent(modifier, flags)),
                    startedComposer, flags & 0xe | 0x6000, 14);
        }
        q1_2 scope = startedComposer.w();
        if (scope != null) {
            scope.a(new LoadingIndicatorRestart(visible, modifier, changed));
        }
    }

    /**
     * Five arguments, with slots from 0xe to 0xe000; defaults bits 1, 2, 4, 8 and 0x10 map to
     * linkType, title, visible, onToggle and modifier.
     */
    public static final void IntegrationRow(LinkType linkType, String title, boolean visible, kk.l_2 onToggle,
            u0.f_2 modifier, i0.g_2 composer, int changed, int defaults) {
        i0.g_2 startedComposer = composer.n(-1997586137);
        int flags;
        if ((defaults & 1) != 0) {
            flags = changed | 6;
        } else if ((changed & 0xe) == 0) {
            flags = (startedComposer.M(linkType) ? 4 : 2) | changed;
        } else {
            flags = changed;
        }
        if ((defaults & 2) != 0) {
            flags |= 0x30;
        } else if ((changed & 0x70) == 0) {
            flags |= startedComposer.M(title) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            flags |= 0x180;
        } else if ((changed & 0x380) == 0) {
            flags |= startedComposer.c(visible) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            flags |= 0xc00;
        } else if ((changed & 0x1c00) == 0) {
            flags |= startedComposer.M(onToggle) ? 2048 : 1024;
        }
        int modifierDefault = defaults & 0x10;
        u0.f_2 actualModifier;
        if (modifierDefault != 0) {
            flags |= 0x6000;
            actualModifier = modifier;
        } else if ((0xe000 & changed) == 0) {
            actualModifier = modifier;
            flags |= startedComposer.M(modifier) ? 16384 : 8192;
        } else {
            actualModifier = modifier;
        }
        // 0xb6db and 0x2492 test five slots. 2 + 16 + 128 + 1024 + 8192 = 9362 = 0x2492 passes;
        // any slot reported as changed clears its low bit and fails.
        if ((0xb6db & flags ^ 0x2492) == 0 && startedComposer.q()) {
            startedComposer.y();
        } else {
            if (modifierDefault != 0) {
                int modifierMarker = u0.f_2.x;
                actualModifier = u0.f_2.a_2.a;
            }
            // flags >> 6 & 0xe moves visible's slot (bits 7–9) to bits 1–3.
            SheetLayouts.AnimatedSheetItem(visible, null, null, null,
                    (kk.q) b5_2.j(startedComposer, -819904325, true,
                            new IntegrationRowContent(onToggle, linkType, flags, actualModifier, title)),
                    startedComposer, flags >> 6 & 0xe | 0x6000, 14);
        }
        q1_2 scope = startedComposer.w();
        if (scope != null) {
            scope.a(new IntegrationRowRestart(linkType, title, visible, onToggle, actualModifier, changed, defaults));
        }
    }

    /**
     * Unboxes the Boolean held by the focus state; FieldClickCallback and ClearButtonContent use
     * it to read focus.
     */
    public static final boolean SearchField$lambda$1(i0.s0_2 focusedState) {
        return (Boolean) focusedState.getValue();
    }

    /**
     * Uses the same three-slot layout as EmptySearchResults. title and the resolved modifier go to
     * SectionHeaderContent, and visible drives AnimatedSheetItem.
     */
    public static final void SectionHeader(String title, boolean visible, u0.f_2 modifier, i0.g_2 composer,
            int changed, int defaults) {
        i0.g_2 startedComposer = composer.n(1674228975);
        int flags;
        if ((defaults & 1) != 0) {
            flags = changed | 6;
        } else if ((changed & 0xe) == 0) {
            flags = (startedComposer.M(title) ? 4 : 2) | changed;
        } else {
            flags = changed;
        }
        if ((defaults & 2) != 0) {
            flags |= 0x30;
        } else if ((changed & 0x70) == 0) {
            flags |= startedComposer.c(visible) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        u0.f_2 actualModifier;
        if (modifierDefault != 0) {
            flags |= 0x180;
            actualModifier = modifier;
        } else if ((changed & 0x380) == 0) {
            actualModifier = modifier;
            flags |= startedComposer.M(modifier) ? 256 : 128;
        } else {
            actualModifier = modifier;
        }
        if ((flags & 0x2db ^ 0x92) == 0 && startedComposer.q()) {
            startedComposer.y();
        } else {
            if (modifierDefault != 0) {
                int modifierMarker = u0.f_2.x;
                actualModifier = u0.f_2.a_2.a;
            }
            SheetLayouts.AnimatedSheetItem(visible, null, null, null,
                    (kk.q) b5_2.j(startedComposer, -819903824, true,
                            new SectionHeaderContent(title, actualModifier, flags)),
                    startedComposer, flags >> 3 & 0xe | 0x6000, 14);
        }
        // The restart gets the original changed and defaults, with the resolved modifier.
        q1_2 scope = startedComposer.w();
        if (scope != null) {
            scope.a(new SectionHeaderRestart(title, visible, actualModifier, changed, defaults));
        }
    }
}
