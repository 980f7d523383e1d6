/*
 * Handles a click on a help-settings preference by opening the stored URL in a custom tab when the
 * app reports it is online, or otherwise showing the no-connection message for
 * Snackbar.LENGTH_LONG. target must be a HelpSettingsFragment and argument a String URL.
 */
package ui.callbacks;

import app.settings.HelpSettingsFragment;


import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.google.android.material.snackbar.Snackbar;

import app.ui.common.FeedbackHelper;
import app.util6.AppUtils;
import kotlin.jvm.internal.Intrinsics;

import com.zallano.R;
import com.zallano.Twist;




public class DelegatingCallback implements Preference.OnPreferenceClickListener {
    public final Object target;
    public final Object argument;

    public DelegatingCallback(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }


    /**
     * The casts throw ClassCastException when the constructor got other types; returning true
     * marks the click as handled either way.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String url;
        Fragment fragment;
        fragment = (HelpSettingsFragment) this.target;
        url = (String) this.argument;
        int i = HelpSettingsFragment.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(url, "$url");
        // Online state comes from the application object, which must be the Twist application
        // class for this cast to work.
        if(((Twist) fragment.requireContext().getApplicationContext()).isOnline()) {
            AppUtils.openCustomTab(fragment.requireContext(), url);
        }
        else {
            FeedbackHelper.showFragmentToastResWithDuration(fragment, R.string.no_connection, Snackbar.LENGTH_LONG);
        }
        return true;
    }

}
