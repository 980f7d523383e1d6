package app.ui.base3;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Views are bound in S0 and released in F0; unbinder is set only in S0, so F0 needs S0 to have
 * run.
 */
public abstract class BaseButterKnifeFragment extends AppCompatDialogFragment {
    public Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.unbinder = ButterKnife.bind(this, view);
    }
}
