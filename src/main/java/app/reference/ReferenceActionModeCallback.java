/*
 * Handles cut, copy and share for a text-selection action mode on an EditText. Before the selected
 * text leaves the field, LinkUtils turns it into plain text using the reference providers for each
 * link type. Each action first reads the current selection and returns false when there is none,
 * and only cut changes the field's text. Any other menu item is reported as not handled. The mode
 * is always allowed to start and to show its menu.
 */
package app.reference;

import app.model.LinkType;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Selection;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.util2.LinkUtils;

import app.files.AppUtils;

import java.util.Map;

import kotlin.ranges.IntRange;

import text.reference.ReferenceProviders;

/**
 * Action mode callback that cuts, copies and shares the selected text with its references written out as text.
 */
public final class ReferenceActionModeCallback implements ActionMode.Callback{

    public final @NonNull
    EditText editText;
    public final @NonNull
    Map<LinkType, ReferenceProviders> referenceProviders;

    /** Constructor. */
    public ReferenceActionModeCallback(@NonNull EditText editText, @NonNull Map<LinkType, ? extends ReferenceProviders> referenceProviders) {
        this.editText = editText;
        this.referenceProviders = (Map<LinkType, ReferenceProviders>) referenceProviders;
    }


    /** Class implementations. */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.cut: {
                // A null range means there is no selection to act on, so the click is reported as
                // not handled.
                IntRange selection = AppUtils.getSelectionRange(editText);
                if (selection == null)
                    return false;

                // Only the text between getFirst and getLast is converted. References in it are
                // written out as text, so no spans reach the clipboard.
                ClipData cutData = ClipData.newPlainText(null,
                        LinkUtils.toPlainText(editText.getText().subSequence(selection.getFirst(), selection.getLast()), referenceProviders));
                Context context = editText.getContext();
                // Without a clipboard service nothing can be stored, so the cut stops before the
                // field is touched.
                ClipboardManager clipboard = androidx.core.content.ContextCompat.getSystemService(context, ClipboardManager.class);
                if (clipboard == null)
                    return false;

                boolean copied;
                // Any failure from setPrimaryClip is caught and turned into a false result, so the
                // action mode does not crash.
                try {
                    clipboard.setPrimaryClip(cutData);
                    copied = true;
                } catch (Throwable e) {
                    copied = false;
                }
                if (!copied)
                    return false;

                // The text is only removed once it is on the clipboard.
                editText.getText().replace(selection.getFirst(), selection.getLast(), "");
                break;
            }

            case android.R.id.copy: {
                IntRange selection = AppUtils.getSelectionRange(editText);
                if (selection == null)
                    return false;

                ClipData copyData = ClipData.newPlainText(null,
                        LinkUtils.toPlainText(editText.getText().subSequence(selection.getFirst(), selection.getLast()), referenceProviders));
                Context context = editText.getContext();
                ClipboardManager clipboard = androidx.core.content.ContextCompat.getSystemService(context, ClipboardManager.class);
                if (clipboard == null)
                    return false;

                boolean copied;
                try {
                    clipboard.setPrimaryClip(copyData);
                    copied = true;
                } catch (Throwable e) {
                    copied = false;
                }
                // The selection collapses to a cursor at getLast even when the copy failed; the
                // return value tells which happened.
                Selection.setSelection(editText.getText(), selection.getLast());
                return copied;
            }

            case android.R.id.shareText: {
                IntRange selection = AppUtils.getSelectionRange(editText);
                if (selection == null)
                    return false;

                String text = LinkUtils.toPlainText(editText.getText().subSequence(selection.getFirst(), selection.getLast()), referenceProviders);
                // If the converted text is empty, nothing is shared and false is returned.
                if (text.length() == 0)
                    return false;

                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.removeExtra("android.intent.extra.TEXT");
                intent.putExtra("android.intent.extra.TEXT", text);
                // A chooser with no title lets the user pick the receiving app, and it is started
                // from the EditText's own context.
                editText.getContext().startActivity(Intent.createChooser(intent, null));
                Selection.setSelection(editText.getText(), selection.getLast());
                break;
            }

            default:
                return false;
        }

        // Cut and share reach this point and report the click as handled; copy returns earlier
        // with its own result.
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returns true so the mode starts with the menu it was given; nothing is added to that
        // menu here.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // empty
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }
}
