package app.ui.base3;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Views are bound in onViewCreated and unbound in onDestroyView; unbinder stays null until
 * onViewCreated has run at least once.
 */
public abstract class BaseButterKnifeSupportFragment extends Fragment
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
        this.unbinder = ButterKnife.bind(this, view);
    }
}
