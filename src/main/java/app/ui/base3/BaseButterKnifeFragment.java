package app.ui.base3;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Views are bound in onViewCreated and released in onDestroyView; unbinder is set only in
 * onViewCreated, so onDestroyView needs onViewCreated to have run.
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
