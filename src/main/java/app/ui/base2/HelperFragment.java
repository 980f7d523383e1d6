package app.ui.base2;

import android.content.Context;

import app.ui.base3.BaseButterKnifeFragment;

/**
 * The helper gets the activity on attach. onDestroyView unregisters it, and onDetach clears its activity reference.
 */
public abstract class HelperFragment extends BaseButterKnifeFragment {
  public final ErrorMenuController helper = new ErrorMenuController(this);

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    helper.attachActivity(context);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    helper.unregister();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    helper.activity = null;
  }
}
