/*
 * Shows a searchable list of users that can be added, with a circular toolbar reveal on entry and
 * the reverse animation on exit. The arguments give the workspace, entity, already chosen user ids
 * and management type. Together with the current query, they form the bundle for loader 1, a
 * MemberSearchLoader, whose results replace the adapter's items. Each change of the search text
 * stores the query and restarts that loader. The host, which is the parent fragment or else the
 * activity, must implement AddUserListener, which hears when the hide animation has run.
 * startUserImport opens UserImportActivity, and the user ids it returns are passed straight back
 * as this activity's result.
 */
package com.zallano.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zallano.R;
import com.zallano.ui.activities.UserImportActivity;

import app.ui.adapters.AddUserAdapter;
import app.ui.base2.ToolbarFragment;
import com.zallano.util.MetricUtils;
import app.util2.IntentExtras;
import app.util2.ToolbarUtils;
import kotlin.Pair;
import app.loaders.LoaderResult;
import app.loaders.MemberSearchLoader;
import util.AppUtils;

import java.util.List;

public class AddUserFragment extends ToolbarFragment implements LoaderManager.LoaderCallbacks<LoaderResult<AddUserAdapter.AddUserItem>> {

  /** The flags value its listeners pass when they set none. */
  public static final int NO_FLAG = 0;

  /**
   * Callback for the host, called from hideViews once the hide animation ends or is cancelled
   * while the fragment is still added.
   */
  public interface AddUserListener {
    void onAnimationHidden();
  }

  @BindView(R.id.recycler) public RecyclerView mRecyclerView;
  @BindView(R.id.toolbar) public Toolbar     mToolbar;

  /**
   * Created in onViewCreated; onLoadFinished replaces its items with each non-empty search result.
   */
  public AddUserAdapter adapter;
  /**
   * Set in onAttach from the parent fragment or the context.
   */
  public AddUserListener listener;

  /**
   * workspaceId and entityId default to -1 when absent from the arguments, and userIds may be
   * null.
   */
  public long     workspaceId;
  public long     entityId;
  public long[]   userIds;
  /**
   * The current search text. It is null on a fresh start, restored from saved state, and updated
   * by SearchQueryListener before each loader restart.
   */
  public volatile String query;
  public int      managementType;
  /**
   * Center of the circular reveal, relative to the toolbar. The value -1 means unknown, which is
   * also what a configuration change sets.
   */
  public int      transitionViewX;
  public int      transitionViewY;
  /**
   * Start color of the intro background animation and end color of the hide one.
   * searchBackgroundColor, read from the theme attribute userSearchBackgroundColor, is the other
   * end.
   */
  public int      color;
  public int      searchBackgroundColor;

  /**
   * A host that does not implement AddUserListener makes attachment fail with a ClassCastException
   * that names the requirement.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // The listener comes from the parent fragment when there is one, and from the context otherwise.
      if (getParentFragment() != null) {
        listener = (AddUserListener)getParentFragment();
      } else {
        listener = (AddUserListener)context;
      }
    } catch (ClassCastException e) {
      throw new ClassCastException("AddUserFragment parent must implement AddUserListener");
    }
  }

  /**
   * requireArguments() throws IllegalStateException when no arguments were supplied. The reveal
   * origin comes from the arguments only on first creation; after recreation it comes from saved
   * state, which holds -1 if a configuration change reset it. query is only restored, so a fresh
   * fragment starts with null.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    workspaceId = requireArguments().getLong("extras.workspace_id", -1L);
    entityId = requireArguments().getLong("extras.id", -1L);
    userIds = requireArguments().getLongArray("extras.user_ids");
    managementType = requireArguments().getInt("extras.users_management_type", 0);
    color = requireArguments().getInt("extras.color", 0);

    if (savedInstanceState == null) {
      transitionViewX = requireArguments().getInt("extras.transition_view_x", -1);
      transitionViewY = requireArguments().getInt("extras.transition_view_y", -1);
    } else {
      transitionViewX = savedInstanceState.getInt("extras.transition_view_x", -1);
      transitionViewY = savedInstanceState.getInt("extras.transition_view_y", -1);
      query = savedInstanceState.getString("extras.query");
    }

    searchBackgroundColor = AppUtils.getThemeColor(requireContext().getTheme(), R.attr.userSearchBackgroundColor);
  }

  /**
   * Expands the search view at once, so the field is open without a tap, and lets it span the
   * display width.
   */
  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.search, menu);

    MenuItem searchItem = menu.findItem(R.id.menu_search);
    SearchView searchView = (SearchView) searchItem.getActionView();
    searchView.onActionViewExpanded();
    searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    searchView.setMaxWidth(MetricUtils.getDisplayWidth(getActivity()));
    searchView.setQueryHint(getString(R.string.add_user_search_hint));
    // Autofill is switched off for the search text field; the call exists from Android O on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      TextView searchTextView =
        searchView.findViewById(R.id.search_src_text);
      if (searchTextView != null) {
        searchTextView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
      }
    }
    // An anonymous subclass of the abstract SearchQueryListener, which already implements both
    // callbacks.
    searchView.setOnQueryTextListener(new SearchQueryListener() {
    });

    // Restores a saved query without submitting it. If setting the text reports a change to the
    // listener, that text equals query, so no loader restart follows. clearFocus leaves the
    // restored field unfocused.
    if (!TextUtils.isEmpty(query)) {
      searchView.setQuery(query, false);
      searchView.clearFocus();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_add_user, container, false);
  }

  /**
   * initLoader reuses loader 1 if it already exists and ignores the new bundle, so returning to
   * the screen keeps the last results. Only the first call creates a loader with the current
   * query.
   */
  @Override public void onResume() {
    // Marks the lifecycle callback as handled.
    super.onResume();
    Bundle bundle = MemberSearchLoader.buildArgs(workspaceId, entityId, userIds, managementType,
      query);
    LoaderManager.getInstance(this).initLoader(1, bundle, this);
  }

  /**
   * These keys are the ones onCreate reads back when the fragment is recreated.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    // The query and the reveal origin are written to outState.
    outState.putString("extras.query", query);
    outState.putInt("extras.transition_view_x", transitionViewX);
    outState.putInt("extras.transition_view_y", transitionViewY);
  }

  /**
   * ButterKnife.bind fills mRecyclerView and mToolbar through AddUserFragment_ViewBinding, and the
   * Unbinder it returns is kept in unbinder.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    unbinder = ButterKnife.bind(this, view);
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    ToolbarUtils.setupToolbar(activity, mToolbar, "");

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new AddUserAdapter(Glide.with(this));
    mRecyclerView.setAdapter(adapter);
    adapter.itemClickListener = new ItemEventListener(this, 0);

    // On first creation the reveal is posted to the next animation frame, so the toolbar is laid
    // out before it runs. After recreation the end state of the intro is applied directly, without
    // animation.
    if (savedInstanceState == null) {
      view.postOnAnimation(() -> animateToolbarReveal(true));
    } else {
      applyStatusBarColor(searchBackgroundColor);
      mToolbar.setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Rebuilds the search from the bundle passed to initLoader or restartLoader, reading the same
   * keys onCreate reads from the arguments; id is not checked.
   */
  @Override
  public Loader<LoaderResult<AddUserAdapter.AddUserItem>> onCreateLoader(int id, Bundle args) {
    Context context = getContext();
    long workspaceId = args.getLong("extras.workspace_id", -1L);
    long entityId = args.getLong("extras.id", -1L);
    long[] userIds = args.getLongArray("extras.user_ids");
    int managementType = args.getInt("extras.users_management_type");
    String query = args.getString("extras.query");
    return new MemberSearchLoader(context, workspaceId, entityId, userIds, managementType, query);
  }

  /**
   * Only loader 1 is handled. An empty result, or one with null items, leaves the previous list in
   * place instead of clearing it.
   */
  @Override
  public void onLoadFinished(Loader<LoaderResult<AddUserAdapter.AddUserItem>> loader,
    LoaderResult<AddUserAdapter.AddUserItem> result) {
    switch (loader.getId()) {
      case 1: {
        if (!result.isEmpty()) {
          List<AddUserAdapter.AddUserItem> items = result.items;
          if (items != null) {
            adapter.items.clear();
            adapter.items.addAll(items);
            // Notifies the adapter's observers that the whole data set changed.
            adapter.notifyDataSetChanged();
          }
        }
        break;
      }
    }
  }

  @Override
  public void onLoaderReset(Loader<LoaderResult<AddUserAdapter.AddUserItem>> loader) {
  }

  /**
   * Resetting the origin to -1 makes a later animateToolbarReveal use a startRadius of -1.0F, and
   * onSaveInstanceState then saves -1 as well.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    transitionViewX = -1;
    transitionViewY = -1;
  }

  /**
   * startRadius is the distance from the toolbar's top-left corner to the center. For a center of
   * (300, 400) it is hypot(300, 400) = 500, so the reveal grows from 0 to 500 pixels. If either
   * coordinate is negative it is -1.0F. All three animators run together for config_shortAnimTime
   * milliseconds.
   */
  public void animateToolbarReveal(boolean intro) {
    int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    float startRadius = transitionViewX >= 0 && transitionViewY >= 0 ?
      (float) Math.hypot(transitionViewX, transitionViewY) : -1.0F;

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(duration);

    // Intro: reveal the toolbar, move the background color from color to searchBackgroundColor,
    // and fade the list in, all decelerating. showAnimatorListener makes the views visible when
    // the set starts.
    if (intro) {
      Animator revealAnimator =
        ViewAnimationUtils.createCircularReveal(mToolbar, transitionViewX, transitionViewY, 0.0F,
          startRadius);
      ValueAnimator backgroundAnimator =
        ValueAnimator.ofArgb(color, searchBackgroundColor);
      backgroundAnimator.addUpdateListener(new AddUserProgressListener(this));
      Animator alphaAnimator = ObjectAnimator.ofFloat(mRecyclerView, View.ALPHA, 0f, 1f);

      animatorSet.setInterpolator(new DecelerateInterpolator());
      animatorSet.addListener(showAnimatorListener);
      animatorSet.play(revealAnimator).with(backgroundAnimator).with(alphaAnimator);
    } else {
      // Hide: the same three animations run in reverse and accelerate. hideAnimatorListener then
      // hides the views and notifies the listener.
      Animator hideRevealAnimator =
        ViewAnimationUtils.createCircularReveal(mToolbar, transitionViewX, transitionViewY, startRadius,
          0.0F);
      ValueAnimator hideBackgroundAnimator =
        ValueAnimator.ofArgb(searchBackgroundColor, color);
      hideBackgroundAnimator.addUpdateListener(new AddUserAnimationListener(this));
      Animator hideAlphaAnimator = ObjectAnimator.ofFloat(mRecyclerView, View.ALPHA, 1f, 0f);

      animatorSet.setInterpolator(new AccelerateInterpolator());
      animatorSet.addListener(hideAnimatorListener);
      animatorSet.play(hideRevealAnimator).with(hideBackgroundAnimator).with(hideAlphaAnimator);
    }

    animatorSet.start();
  }

  /**
   * Views become visible when the animation starts, so the reveal itself is seen. This is skipped
   * when isAdded() is false.
   */
  public final Animator.AnimatorListener showAnimatorListener = new AnimatorListenerAdapter() {
    @Override public void onAnimationStart(Animator animation) {
      if (isAdded()) {
        mToolbar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
      }
    }
  };

  /**
   * Both end and cancel run hideViews, so the host hears onAnimationHidden even when the set is
   * cancelled, provided the fragment is still added.
   */
  public final Animator.AnimatorListener hideAnimatorListener = new AnimatorListenerAdapter() {
    @Override public void onAnimationEnd(Animator animation) {
      hideViews(AddUserFragment.this);
    }

    @Override public void onAnimationCancel(Animator animation) {
      hideViews(AddUserFragment.this);
    }
  };

  /**
   * INVISIBLE keeps the views' layout space. The listener is notified only while isAdded() holds.
   */
  public static void hideViews(AddUserFragment fragment) {
    if (fragment.isAdded()) {
      fragment.mToolbar.setVisibility(View.INVISIBLE);
      fragment.mRecyclerView.setVisibility(View.INVISIBLE);
      fragment.listener.onAnimationHidden();
    }
  }

  /**
   * Returns userIds under extras.user_ids with RESULT_OK and finishes the host activity. It relies
   * on getActivity(), so it only works while the fragment is attached.
   */
  public final void finishWithResult(long[] userIds) {
    Intent data = new Intent();
    data.putExtra("extras.user_ids", userIds);

    getActivity().setResult(Activity.RESULT_OK, data);
    getActivity().finish();
  }

  /**
   * Passes the fragment's own arguments plus usersImportType to UserImportActivity. Request code
   * 101 is the one onActivityResult matches to forward the imported ids.
   */
  public final void startUserImport(int usersImportType) {
    Context context = requireContext();
    long workspaceId = this.workspaceId;
    long id = this.entityId;
    long[] userIds = this.userIds;
    int usersManagementType = managementType;

    Intent intent = new Intent(context, UserImportActivity.class);
    Pair[] extras = new Pair[5];
    extras[0] = new Pair<>("extras.workspace_id", workspaceId);
    extras[1] = new Pair<>("extras.id", id);
    extras[2] = new Pair<>("extras.user_ids", userIds);
    extras[3] = new Pair<>("extras.users_management_type", usersManagementType);
    extras[4] = new Pair<>("extras.users_import_type", usersImportType);
    IntentExtras.putExtras(intent, extras);
    startActivityForResult(intent, 101);
  }

  /**
   * isAdded() guards getActivity(), which returns null once the fragment is detached.
   */
  public final void applyStatusBarColor(int color) {
    if (isAdded()) {
      Activity activity = getActivity();
      activity.getWindow().setStatusBarColor(color);
    }
  }

  /**
   * Only a successful import that returns data ends this screen; a cancel or any other request
   * code leaves it open. The forwarded array is null if the extra is absent.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 101 && resultCode == Activity.RESULT_OK &&
      data != null) {
      finishWithResult(data.getLongArrayExtra("extras.user_ids"));
    }
  }

  /**
   * Returning false on submit lets SearchView apply its default submit handling. A change to
   * different text is stored in query and restarts loader 1, which drops the old search. Repeating
   * the same text does nothing, and a null query always counts as different.
   */
  public abstract class SearchQueryListener implements SearchView.OnQueryTextListener {
    @Override public boolean onQueryTextSubmit(String s) {
      return false;
    }

    @Override public boolean onQueryTextChange(String newText) {
      if (!newText.equals(query)) {
        query = newText;
        Bundle bundle = MemberSearchLoader.buildArgs(workspaceId, entityId, userIds, managementType,
          query);
        LoaderManager.getInstance(AddUserFragment.this).restartLoader(1, bundle, AddUserFragment.this);
      }
      return false;
    }
  }
}
