/*
 * Inflates layouts under Theme_Twist and checks that each holds views of the expected types under
 * the ids the layout code looks up. A second test pins several generated resource ids to literal
 * values. inflate passes a null parent, so only the view tree is checked, not root layout params.
 */
package com.zallano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start path's layouts inflate under the app theme with the views their code looks up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    private View inflate(int layout) {
        // Material widgets such as TextInputLayout check their theme when inflated, so layouts use
        // the app theme rather than the bare application context.
        ContextThemeWrapper themed = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Twist);
        return LayoutInflater.from(themed).inflate(layout, null);
    }

    @Test
    public void startPathLayoutsHoldTheViewsTheirCodeFinds() {
        assertTrue(inflate(R.layout.activity_frame).findViewById(R.id.frame) instanceof FrameLayout);

        View auth = inflate(R.layout.fragment_authentication);
        // All three sign-in buttons must be Button instances, not just present.
        for (int id : new int[]{R.id.continue_with_email_button, R.id.continue_with_google_button, R.id.continue_with_apple_button}) {
            assertTrue(auth.findViewById(id) instanceof Button);
        }
        assertNotNull(auth.findViewById(R.id.onboarding_container));
        assertNotNull(auth.findViewById(R.id.progress));
        assertTrue(auth.findViewById(R.id.tos_label) instanceof TextView);

        View form = inflate(R.layout.fragment_signup_form);
        TextInputLayout inputLayout = form.findViewById(R.id.form_input_layout);
        // The same object as form_edit_text proves the edit text sits inside the input layout and
        // was picked up as its EditText.
        assertEquals(form.findViewById(R.id.form_edit_text), inputLayout.getEditText());
        assertTrue(inputLayout.getEditText() instanceof EditText);
    }

    @Test
    public void numericIdsWrittenInTheCodeKeepTheirValues() {
        // aapt assigns these ids. Adding or removing resources can renumber them, and these
        // asserts catch that.
        assertEquals(0x7f0800f6, R.drawable.ic_group_regular);
        assertEquals(0x7f08013d, R.drawable.ic_person_white_24dp);
        assertEquals(0x7f09017d, R.id.flagList);
        assertEquals(0x7f0c0055, R.layout.flag_row_layout);
        assertEquals(0x7f0d0029, R.menu.rox_flag_activity_menu);
        View row = inflate(R.layout.flag_row_layout);
        // Looks up a literal id directly, so the row must still contain a Button under that exact
        // value.
        assertTrue(row.findViewById(0x7f090180) instanceof Button);
    }
}
