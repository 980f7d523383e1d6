package app.ui.base3;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseButterKnifePreferenceFragment extends androidx.preference.PreferenceFragmentCompat
{
    public Unbinder unbinder;

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        // The parent's onViewCreated runs before binding, and onDestroyView unbinds after the
        // parent's onDestroyView; unbinder is set only here.
        super.onViewCreated(view, bundle);
        this.unbinder = ButterKnife.bind(this, view);
    }
}
