/*
 * An immutable bundle of what a reference popup needs: the view it anchors to, the adapter listing
 * the references, its width, horizontal offset and background colour, and the callback run with
 * the chosen Reference.
 */
package app.reference;

import app.model.Reference;

import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import app.ui.adapters.ReferencePopupAdapter;

/**
 * Configuration for displaying `Reference` objects within a popup window.
 */
public final class ReferencePopupConfig {

    public final @NotNull
    ReferencePopupAdapter adapter;
    public final @NotNull
    View anchorView;
    public final @NotNull
    Function1<Reference, Unit> onItemSelected;

    /** Member variables. */
    public final int horizontalOffset;
    public final int backgroundColor;
    public final int width;


    /** Constructor. */
    public ReferencePopupConfig(@NotNull View anchor, @NotNull ReferencePopupAdapter adapter, int width, int horizontalOffset, int backgroundColor, Function1<? super Reference, Unit> onItemSelected) {
        this.anchorView = anchor;
        this.adapter = adapter;
        this.width = width;
        this.horizontalOffset = horizontalOffset;
        this.backgroundColor = backgroundColor;
        // The unchecked cast narrows a callback that accepts any supertype of Reference to one
        // typed on Reference. Callers only ever pass it a Reference, so the narrowed type still
        // holds.
        this.onItemSelected = (Function1<Reference, Unit>) onItemSelected;
    }

}
