/*
 * Hosts a media picker in a bottom sheet for an activity. The constructor inflates the sheet
 * layout into the sheet frame and, if the picker fragment is already attached, wires its callbacks
 * to the three nullable listener fields. Each callback calls its listener when one is set and then
 * dismisses the sheet. dismiss removes the picker fragment through the activity's fragment
 * manager.
 */
package app.media;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ui.bottomsheet.BottomSheetHost;

import com.zallano.ui.widgets.sheet.media.MediaBottomSheetFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MediaBottomSheetController extends BottomSheetHost {
  public final FragmentActivity activity;

  public Function1<? super List<? extends Uri>, Unit> onSelectionChanged;
  public Function0<Unit> onAllMediaClick;
  public Function0<Unit> onAddClick;

  public MediaBottomSheetController(FragmentActivity activity) {
    super(activity);
    this.activity = activity;

    ViewGroup sheetFrameView = sheet.getFrameView();
    LayoutInflater inflater = LayoutInflater.from(activity);

    // The frame only supplies layout parameters. Because attachToRoot is false, the view is not
    // added here but handed to the sheet on the next line.
    View view = inflater.inflate(com.zallano.R.layout.view_bottomsheet_media, sheetFrameView, false);
    sheet.setContent(new ContentContainer(view, null));

    // Callbacks are wired only if the fragment exists at construction; a fragment added later gets
    // none from here.
    MediaBottomSheetFragment sheetFragment = findSheetFragment();
    if (sheetFragment != null) {
      sheetFragment.onMediaSelected = new Function1<List<? extends Uri>, Unit>() {
        @Override
        public Unit invoke(List<? extends Uri> uriList) {
          // The listener field is read when the callback fires, so it may be assigned after
          // construction.
          Function1<? super List<? extends Uri>, Unit> c = onSelectionChanged;
          if (c != null) {
            c.invoke(uriList);
          }
          sheet.dismiss();
          return Unit.INSTANCE;
        }
      };
      sheetFragment.onAddClick = new Function0<Unit>() {
        @Override
        public Unit invoke() {
          Function0<Unit> c = onAllMediaClick;
          if (c != null) {
            c.invoke();
          }
          sheet.dismiss();
          return Unit.INSTANCE;
        }
      };
      sheetFragment.onPhotoClick = new Function0<Unit>() {
        @Override
        public Unit invoke() {
          Function0<Unit> c = onAddClick;
          if (c != null) {
            c.invoke();
          }
          sheet.dismiss();
          return Unit.INSTANCE;
        }
      };
    }
  }

  @Override
  public void dismiss() {
    MediaBottomSheetFragment sheetFragment = findSheetFragment();
    if (sheetFragment != null) {
      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.remove(sheetFragment);
      // commit schedules the removal instead of running it synchronously.
      transaction.commit();
    }
  }

  /**
   * Looks the fragment up by a tag equal to its class name and returns null when it is absent or
   * of another type.
   */
  public final MediaBottomSheetFragment findSheetFragment() {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    Fragment fragment = fragmentManager.findFragmentByTag(MediaBottomSheetFragment.class.getName());
    return fragment instanceof MediaBottomSheetFragment
      ? (MediaBottomSheetFragment) fragment
      : null;
  }
}
