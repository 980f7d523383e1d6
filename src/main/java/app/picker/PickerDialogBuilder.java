/*
 * A template for picker dialogs. createDialog asks the subclass for its view, resolves a dialog
 * theme from the subclass's theme attribute, and hands an AlertDialog.Builder on that theme to the
 * subclass to configure. The view and the resulting dialog are kept in fields.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zallano.R;

public abstract class PickerDialogBuilder {

    public int themeAttr;

    public View view;
    public AlertDialog dialog;

    public PickerDialogBuilder(int themeAttr) {
        this.themeAttr = themeAttr;
    }

    public final Dialog createDialog(Context context, Bundle savedInstanceState, Bundle args) {
        // The view is created before configureBuilder runs, so subclass fields set in createView
        // are ready for button handlers.
        view = createView(LayoutInflater.from(context), savedInstanceState, args);

        int theme;
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(themeAttr, typedValue, true);

        theme = typedValue.resourceId;
        // Fall back to the alert dialog theme when the attribute does not resolve to a resource.
        if (theme < 0x01000000) {
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, typedValue, true);
            theme = typedValue.resourceId;
        }

        final Context wrapped = new ContextThemeWrapper(context, theme);
        dialog = configureBuilder(new AlertDialog.Builder(
                wrapped, R.style.Theme_Window_NoMinWidth), view)
                .create();

        return dialog;
    }

    public abstract View createView(LayoutInflater inflater, Bundle savedInstanceState, Bundle args);

    public abstract AlertDialog.Builder configureBuilder(AlertDialog.Builder builder, View view);

}
