/*
 * Renders a choice picker body as a two-argument function object. It builds a padded column with
 * an optional bold heading, an optional search field and a scrolling list of choice rows, plus a
 * close button. The constraint state is reset on every run and supplies two references, one for
 * the column and one for the button. The query text only flags rows, so every choice row is always
 * emitted. If no title and not the selectedValue text match the query, the typed text is offered
 * as an extra row. Row actions go to onQueryChange and the button to onClose, through wrapper
 * objects.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.input.Input;

import app.strings.CardistTheme;

import app.utils.s4_2;
import app.utils.x3_2;

import ga.b5_2;

import i0.j2_2;
import i0.s1_2;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Captures every input the body needs as final fields. W takes a composer and changed flags and
 * returns yj.o_2.a on both of its paths.
 */
public final class ChoiceInputContent extends lk.l_2 implements kk.p_2 {
    /**
     * Reset at the start of each non-skipped run: a is cleared and c is zeroed before the two
     * references are taken.
     */
    public final i2.i_2 state;

    public final kk.a_2 onSearch;

    public final kk.a_2 onClose;

    /**
     * Only the bits left after shifting right by 9 and masking with 0xe are passed on, to the
     * heading text call.
     */
    public final int changedFlags;

    public final HostConfig hostConfig;

    public final String text;

    public final boolean searchable;

    /**
     * Read through ChoiceSetKt.currentText for the search field, the no-match test and each row's
     * match flag. TextStateSetter and StateValueCallback are built around it.
     */
    public final i0.s0_2 query;

    public final CardistTheme localizer;

    /**
     * Raw list whose elements W casts to Input.ChoiceSet.Choice, so any other element type fails
     * with ClassCastException during the run.
     */
    public final List choices;

    public final kk.l_2 onQueryChange;

    /**
     * When non-null, its text gets its own row before the choice rows, and it can suppress the
     * extra query row.
     */
    public final i0.s0_2 selectedValue;

    /**
     * Compared with each row's value through lk.j_2.a to set that row's selected flag.
     */
    public final i0.s0_2 selectedChoice;

    @Override
    public Object W(Object composerArg, Object changedArg) {
        i0.g_2 composer = (i0.g_2) composerArg;
        // The body is skipped only when the changed flags masked with 0xb equal 2 and composer.q()
        // is true. Otherwise the whole tree below is rebuilt.
        if ((((Number) changedArg).intValue() & 0xb) == 2 && composer.q()) {
            composer.y();
        } else {
            Objects.requireNonNull(state);
            state.a.clear();
            state.c = 0;
            i2.i_2.b_2 refs = state.b;
            // The reference holder is created on first use and stored back on state, so later runs
            // reuse the same holder.
            if (refs == null) {
                refs = state.new b_2();
                state.b = refs;
            }
            // Both references are taken in this order on every run. The first anchors the content
            // column and the second anchors the close button.
            i2.d_2 contentRef = state.b();
            i2.d_2 buttonRef = state.b();
            u0.f_2.a_2 modifierCompanion = u0.f_2.a_2.a;
            u0.f_2 paddedModifier = bm.e_2.y(modifierCompanion, 20, 24);
            composer.d(-3686930);
            boolean buttonRefChanged = composer.M(buttonRef);
            Object contentConstraints = composer.e();
            // ConstraintsBuilder captures buttonRef. A new one is made only when buttonRef is
            // reported changed or the slot still holds the i0.g_2.a_2.b marker; otherwise the
            // stored one is reused.
            if (buttonRefChanged || contentConstraints == i0.g_2.a_2.b) {
                contentConstraints = new ConstraintsBuilder(buttonRef);
                composer.F(contentConstraints);
            }
            composer.J();
            u0.f_2 sizedModifier = state.a(paddedModifier, contentRef, (kk.l_2) contentConstraints);
            composer.d(-1113031299);
            y.c_2 arrangement = y.c_2.a;
            y.c_2.l_2 verticalArrangement = y.c_2.d;
            u0.a_2.b_2 horizontalAlignment = u0.a_2.a_3.n;
            l1.s_2 columnPolicy = y.o_2.a(verticalArrangement, horizontalAlignment, composer, 0);
            composer.d(1376089335);
            i0.a1_2<f2.b_2> densityLocal = androidx.compose.ui.platform.r0_2.e_4;
            f2.b_2 density = composer.t(densityLocal);
            i0.a1_2<f2.j_2> layoutDirectionLocal = androidx.compose.ui.platform.r0_2.j_3;
            f2.j_2 layoutDirection = composer.t(layoutDirectionLocal);
            Objects.requireNonNull(n1.a_2.v);
            kk.a_2<n1.a_2> nodeFactory = n1.a_2.a_3.b_4;
            kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> materializer = l1.o_2.b(sizedModifier);
            // Anything other than an i0.d_2 here stops the build: f.d_2.n() is called and then
            // null is thrown, which raises NullPointerException.
            if (!(composer.v() instanceof i0.d_2)) {
                f.d_2.n();
                throw null;
            }
            composer.p();
            if (composer.k()) {
                composer.r(nodeFactory);
            } else {
                composer.E();
            }
            composer.s();
            kk.p_2<n1.a_2, l1.s_2, yj.o_2> setMeasurePolicy = n1.a_2.a_3.e_4;
            // The measure policy, density and layout direction are applied in this sequence. The
            // inner list column reuses the same three setters with its own values.
            j2_2.b(composer, columnPolicy, setMeasurePolicy);
            kk.p_2<n1.a_2, f2.b_2, yj.o_2> setDensity = n1.a_2.a_3.d_4;
            j2_2.b(composer, density, setDensity);
            kk.p_2<n1.a_2, f2.j_2, yj.o_2> setLayoutDirection = n1.a_2.a_3.f;
            j2_2.b(composer, layoutDirection, setLayoutDirection);
            composer.g();
            ((p0.b_2) (Object) materializer).x(new s1_2<>(composer), composer, Integer.valueOf(0));
            composer.d(2058660585);
            composer.d(276693241);
            // A null heading adds only an empty group. A non-null heading is followed by an 8-unit
            // spacer before the next element.
            if (text == null) {
                composer.d(-1195103642);
                composer.J();
            } else {
                composer.d(1485468923);
                // Font size comes from the host config's default large size and weight from its
                // bolder weight, so both follow the HostConfig passed in.
                s4_2.c(text, null, x3_2.n(hostConfig, false, 1), b5_2.n(hostConfig.getFontTypes().getDefault().getSize().getLarge()), null, new x1.h_2(hostConfig.getFontTypes().getDefault().getWeight().getBolder()), null, 0L, null, new c2.c_2(5), 0L, 0, false, 0, null, null, composer, changedFlags >> 9 & 0xe | 0x40000000, 64, 64978);
                y.d1_2.a(y.b1_2.i(modifierCompanion, 8), composer, 6);
                composer.J();
            }
            // The search field appears only when searchable is set. It shows the current query
            // text, and edits go through a TextStateSetter that is kept as long as query is the
            // same holder.
            if (searchable) {
                composer.d(1485469462);
                final String currentText = ChoiceSetKt.currentText(query);
                composer.d(-3686930);
                boolean queryChanged = composer.M(query);
                Object textStateSetter = composer.e();
                if (queryChanged || textStateSetter == i0.g_2.a_2.b) {
                    textStateSetter = new TextStateSetter(query);
                    composer.F(textStateSetter);
                }
                composer.J();
                // Uses the localizer's search hint and the Search input style, with
                // NoOpActionCallback in the action slot.
                InputTextKt.InputTextField(currentText, (kk.l_2) textStateSetter, NoOpActionCallback.instance, null, null, 1, null, localizer.getSearchHint(), Input.Text.InputStyle.Search, null, composer, 100859904, 600);
                y.d1_2.a(y.b1_2.i(modifierCompanion, 8), composer, 6);
                composer.J();
            } else {
                composer.d(1485469965);
                composer.J();
            }
            // Scrollable column holding the choices.
            u0.f_2 scrollModifier = v.k1_2.b(modifierCompanion, v.k1_2.a(0, composer, 1), false, null, false, 14);
            composer.d(-1113031299);
            l1.s_2 listPolicy = y.o_2.a(verticalArrangement, horizontalAlignment, composer, 0);
            composer.d(1376089335);
            f2.b_2 listDensity = composer.t(densityLocal);
            f2.j_2 listLayoutDirection = composer.t(layoutDirectionLocal);
            kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> listMaterializer = l1.o_2.b(scrollModifier);
            if (!(composer.v() instanceof i0.d_2)) {
                f.d_2.n();
                throw null;
            }
            composer.p();
            if (composer.k()) {
                composer.r(nodeFactory);
            } else {
                composer.E();
            }
            composer.s();
            j2_2.b(composer, listPolicy, setMeasurePolicy);
            j2_2.b(composer, listDensity, setDensity);
            j2_2.b(composer, listLayoutDirection, setLayoutDirection);
            composer.g();
            ((p0.b_2) (Object) listMaterializer).x(new s1_2<>(composer), composer, Integer.valueOf(0));
            composer.d(2058660585);
            composer.d(276693241);
            // noMatch is true when choices is an empty collection or no title passes zm.l_2.y0
            // against the query. The loop stops at the first passing title. Without search no
            // extra row is ever built.
            if (searchable) {
                Iterable iterable = choices;
                boolean noMatch;
                label0:
                if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                    for (Object next : (Iterable) iterable) {
                        if (zm.l_2.y0(((Input.ChoiceSet.Choice) next).getTitle(), ChoiceSetKt.currentText(query), true)) {
                            noMatch = false;
                            break label0;
                        }
                    }
                    noMatch = true;
                } else {
                    noMatch = true;
                }
                if (noMatch) {
                    // A non-null selectedValue that passes the same test against the query already
                    // has its own row below, so no extra query row is added in that case.
                    String selected = (String) selectedValue.getValue();
                    boolean selectedMatches = selected != null && zm.l_2.y0(selected, ChoiceSetKt.currentText(query), true);
                    // Offers the typed query itself when no choice matches it.
                    if (!selectedMatches) {
                        composer.d(4742144);
                        final String currentText2 = ChoiceSetKt.currentText(query);
                        composer.d(-3686930);
                        // StringCallbackAdapter is kept while onQueryChange is unchanged. The
                        // click action also captures query, so a change to either value rebuilds
                        // it.
                        boolean callbackChanged = composer.M(onQueryChange);
                        Object stringCallbackAdapter = composer.e();
                        if (callbackChanged || stringCallbackAdapter == i0.g_2.a_2.b) {
                            stringCallbackAdapter = new StringCallbackAdapter(onQueryChange);
                            composer.F(stringCallbackAdapter);
                        }
                        composer.J();
                        kk.l_2 textCallback = (kk.l_2) stringCallbackAdapter;
                        u0.f_2 rowModifier = y.b1_2.h(y.b1_2.j(u0.f_2.a_2.a, 16, 0.0f, 2), 0.0f, 1);
                        composer.d(-3686552);
                        boolean inputsChanged = composer.M(onQueryChange) | composer.M(query);
                        Object clickAction = composer.e();
                        if (inputsChanged || clickAction == i0.g_2.a_2.b) {
                            clickAction = new StateValueCallback(onQueryChange, query);
                            composer.F(clickAction);
                        }
                        composer.J();
                        // The row's text is the current query. Clicking it runs the
                        // StateValueCallback built from onQueryChange and query.
                        ChoiceSetKt.DropdownField(currentText2, textCallback, v.m_2.d(rowModifier, false, null, null, (kk.a_2) clickAction, 7), composer, 0, 0);
                        composer.J();
                    } else {
                        composer.d(4742613);
                        composer.J();
                    }
                } else {
                    composer.d(4742613);
                    composer.J();
                }
            } else {
                composer.d(4742613);
                composer.J();
            }
            // The selectedValue row uses the same string as both label and value and is placed
            // before all choice rows. A null value emits only an empty group.
            final String choiceVal = (String) selectedValue.getValue();
            if (choiceVal == null) {
                composer.d(147022244);
                composer.J();
            } else {
                composer.d(4742653);
                final boolean isSelected = lk.j_2.a((String) selectedChoice.getValue(), choiceVal);
                boolean matchesQuery = zm.l_2.y0(choiceVal, ChoiceSetKt.currentText(query), true);
                composer.d(-3686930);
                boolean callbackChanged = composer.M(onQueryChange);
                Object textChangeCallback = composer.e();
                if (callbackChanged || textChangeCallback == i0.g_2.a_2.b) {
                    textChangeCallback = new TextChangeCallback(onQueryChange);
                    composer.F(textChangeCallback);
                }
                composer.J();
                kk.l_2 valueCallback = (kk.l_2) textChangeCallback;
                u0.f_2 rowModifier = y.b1_2.h(u0.f_2.a_2.a, 0.0f, 1);
                composer.d(-3686552);
                // TextInvokeLambda captures choiceVal, so it is rebuilt when either the callback
                // or the value string changes.
                boolean inputsChanged = composer.M(onQueryChange) | composer.M(choiceVal);
                Object selectAction = composer.e();
                if (inputsChanged || selectAction == i0.g_2.a_2.b) {
                    selectAction = new TextInvokeLambda(onQueryChange, choiceVal);
                    composer.F(selectAction);
                }
                composer.J();
                ChoiceSetKt.ToggleRow(choiceVal, choiceVal, isSelected, matchesQuery, valueCallback, bm.e_2.z(v.m_2.d(rowModifier, false, null, null, (kk.a_2) selectAction, 7), 0.0f, 9, 1), composer, 0);
                composer.J();
            }
            composer.d(691532846);
            // Emits one ToggleRow per choice in list order, using title as the label and value as
            // the key. Rows that fail the query test are still emitted and only carry matchesQuery
            // false. ChoiceSelectAction is created anew on every run instead of being kept.
            for (final Input.ChoiceSet.Choice choice : (List<Input.ChoiceSet.Choice>) choices) {
                final String title = choice.getTitle();
                final String value = choice.getValue();
                final boolean isSelected = lk.j_2.a((String) selectedChoice.getValue(), choice.getValue());
                final boolean matchesQuery = zm.l_2.y0(choice.getTitle(), ChoiceSetKt.currentText(query), true);
                composer.d(-3686930);
                boolean callbackChanged = composer.M(onQueryChange);
                Object textInputCallback = composer.e();
                if (callbackChanged || textInputCallback == i0.g_2.a_2.b) {
                    textInputCallback = new TextInputCallback(onQueryChange);
                    composer.F(textInputCallback);
                }
                composer.J();
                ChoiceSetKt.ToggleRow(title, value, isSelected, matchesQuery, (kk.l_2) textInputCallback, bm.e_2.z(v.m_2.d(y.b1_2.h(u0.f_2.a_2.a, 0.0f, 1), false, null, null, new ChoiceSelectAction(onQueryChange, choice), 7), 0.0f, 9, 1), composer, 0);
            }
            // These closing calls must stay paired with the openings above for the list column and
            // the outer column. Adding or removing one side without the other breaks that pairing.
            composer.J();
            composer.J();
            composer.J();
            composer.K();
            composer.J();
            composer.J();
            composer.J();
            composer.J();
            composer.K();
            composer.J();
            composer.J();
            composer.d(-3686930);
            // UnitCallback wraps onClose and is rebuilt only when onClose changes.
            boolean closeChanged = composer.M(onClose);
            Object unitCallback = composer.e();
            if (closeChanged || unitCallback == i0.g_2.a_2.b) {
                unitCallback = new UnitCallback(onClose);
                composer.F(unitCallback);
            }
            composer.J();
            // The button is positioned by buttonRef with ButtonConstraints and padded 16 by 14.
            // Its colours come from x3_2.o and the host config, and its label is ButtonLabel built
            // with the localizer.
            e0.i_2.b((kk.a_2) unitCallback, bm.e_2.y(state.a(u0.f_2.a_2.a, buttonRef, ButtonConstraints.instance), 16, 14), false, null, null, null, x3_2.o(hostConfig, composer), null, b5_2.j(composer, -819900775, true, new ButtonLabel(localizer)), composer, 805306368, 380);
            Objects.requireNonNull(state);
        }
        return yj.o_2.a;
    }

    public ChoiceInputContent(i2.i_2 state, int changed, kk.a_2 onSearch, kk.a_2 onClose, int changedFlags, HostConfig hostConfig, String text, boolean searchable, i0.s0_2 query, CardistTheme localizer, List choices, kk.l_2 onQueryChange, i0.s0_2 selectedValue, i0.s0_2 selectedChoice) {
        super(2);
        this.state = state;
        this.onSearch = onSearch;
        this.onClose = onClose;
        this.changedFlags = changedFlags;
        this.hostConfig = hostConfig;
        this.text = text;
        this.searchable = searchable;
        this.query = query;
        this.localizer = localizer;
        this.choices = choices;
        this.onQueryChange = onQueryChange;
        this.selectedValue = selectedValue;
        this.selectedChoice = selectedChoice;
    }
}
