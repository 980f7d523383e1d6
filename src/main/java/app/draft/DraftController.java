/*
 * Holds one optional draft for an account, along with the recipient and target ids read from a
 * Bundle, and reports each draft change to registered listeners. The draft lives in an observable
 * delegate. Every write goes through afterChange and ChangeHandler, whether it comes from
 * setDraft, setContent or setGroupIds here or straight onto draftDelegate from
 * DraftRecipientsUpdater. ChangeHandler calls the listeners only when the value really differs.
 * Recipient edits go the other way: updateRecipients fills the DraftRecipientProvider sets and
 * asks it to dispatch, so recipientProvider must be assigned first.
 */
package app.draft;

import android.os.Bundle;

import com.zallano.model.Draft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

import kotlin.Unit;

import kotlin.collections.ArraysKt;

public final class DraftController {
  /**
   * The single property reference used as the KProperty key for every getValue and setValue on
   * draftDelegate, both here and in DraftRecipientsUpdater.
   */
  public static final KProperty<?>[] draftProperties = { kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(DraftController.class, "draft", "getDraft()Lcom/zallano/model/Draft;", 0)) };
  public final long accountId;
  public final ReadWriteProperty draftDelegate;
  /**
   * Called in registration order with the old and new draft after each real change.
   */
  public final List<Function2<Draft, Draft, Unit>> draftListeners;
  /**
   * Null when the bundle is missing or lacks the key; syncRecipients overwrites it with the
   * draft's user list.
   */
  public List<Long> userIds;
  public List<Long> groupIds;
  /**
   * It is -1 only when no bundle was given; a bundle without this key yields 0 from
   * Bundle.getLong, and the same holds for the other three ids.
   */
  public long workspaceId;
  public long channelId;
  public long postId;
  public long conversationId;
  public DraftRecipientProvider recipientProvider;

  /**
   * An inner class, so it reads the enclosing controller's draftListeners at the moment of each
   * change.
   */
  public final class ChangeHandler extends Lambda implements Function3 {
    public ChangeHandler() {
      super(3);
    }

    @Override
    public Object invoke(Object property, Object oldValue, Object newValue) {
      Draft oldDraft = (Draft) oldValue;
      Draft newDraft = (Draft) newValue;
      Intrinsics.checkNotNullParameter(property, "$noName_0");
      // areEqual is null-safe, so storing null over null, or an equal draft, notifies no one.
      if (!Intrinsics.areEqual(oldDraft, newDraft)) {
        Iterator<Function2<Draft, Draft, Unit>> iterator = draftListeners.iterator();
        while (iterator.hasNext()) {
          iterator.next().invoke(oldDraft, newDraft);
        }
      }
      return Unit.INSTANCE;
    }
  }

  /**
   * Field initializers run before the constructor body, so this is already non-null when the
   * constructor passes it to DraftObservable.
   */
  public final Function3<KProperty<?>, Draft, Draft, Unit> draftChangeHandler = new ChangeHandler();

  public static final class DraftObservable extends ObservableProperty {
    public final Object initialValue;
    public final Function3 changeHandler;

    public DraftObservable(Object initialValue, Function3 changeHandler) {
      super(initialValue);
      this.initialValue = initialValue;
      this.changeHandler = changeHandler;
    }

    @Override
    public void afterChange(KProperty property, Object oldValue, Object newValue) {
      changeHandler.invoke(property, oldValue, newValue);
    }
  }

  public DraftController(long accountId, Bundle bundle) {
    this.accountId = accountId;
    {
      Draft draft = null;
      {
        long[] longArray;
        List<Long> l0;
        // A missing bundle or a missing key leaves the list null rather than empty.
        if (bundle != null && (longArray = bundle.getLongArray("extras.user_ids")) != null) {
          l0 = ArraysKt.toList(longArray);
        } else {
          l0 = null;
        }
        userIds = l0;
      }
      {
        long[] longArray1;
        List<Long> l01;
        if (bundle != null && (longArray1 = bundle.getLongArray("extras.group_ids")) != null) {
          l01 = ArraysKt.toList(longArray1);
        } else {
          l01 = null;
        }
        groupIds = l01;
      }
      {
        long j;
        if (bundle == null) {
          j = -1;
        } else {
          j = bundle.getLong("extras.workspace_id");
        }
        workspaceId = j;
      }
      {
        long j1;
        if (bundle == null) {
          j1 = -1;
        } else {
          j1 = bundle.getLong("extras.channel_id");
        }
        channelId = j1;
      }
      {
        long j2;
        if (bundle == null) {
          j2 = -1;
        } else {
          j2 = bundle.getLong("extras.post_id");
        }
        postId = j2;
      }
      {
        long j3;
        if (bundle == null) {
          j3 = -1;
        } else {
          j3 = bundle.getLong("extras.conversation_id");
        }
        conversationId = j3;
      }
      draftListeners = new ArrayList<>();
      Draft draft1;
      if (bundle != null) {
        // Absent key gives null; the cast assumes anything stored here is a Draft.
        draft1 = (Draft) bundle.getParcelable("extras.draft");
      } else {
        draft1 = draft;
      }
      // The initial draft is stored without calling afterChange, so listeners are not told about
      // it.
      draftDelegate = new DraftObservable(draft1, draftChangeHandler);
    }
  }

  public final void addListener(Function2<? super Draft, ? super Draft, Unit> function2) {
    draftListeners.add((Function2<Draft, Draft, Unit>) function2);
  }

  /**
   * Copies the draft's users and groups into the controller fields, then clears the draft, which
   * notifies listeners with (draft, null). With no draft, the fields keep their values and
   * clearing notifies nobody.
   */
  public final void syncRecipients() {
	  Draft draft = getDraft2();
	  if (draft != null) {
		  userIds = draft.getUsers();
		  groupIds = draft.getGroups();
	  }
	  setDraft(null);
  }

  public final Draft getDraft2() {
    return (Draft) draftDelegate.getValue(this, draftProperties[0]);
  }

  /**
   * The mutating setters call this, so editing before a draft exists fails with
   * IllegalStateException instead of copying null.
   */
  public final Draft requireDraft() {
    Draft copy = getDraft2();
    if (copy == null) {
      throw new IllegalStateException("create draft before updating".toString());
    }
    return copy;
  }

  public final void setDraft(Draft draft) {
    draftDelegate.setValue(this, draftProperties[0], draft);
  }

  /**
   * Stores a copy of the current draft with the new content through the delegate, so listeners see
   * (old, copy) when the two differ.
   */
  public final void setContent(String content) {
    Intrinsics.checkNotNullParameter(content, "content");
    Draft copy = DraftCopies.copyDefault(
        requireDraft(),
        0L,
        0L,
        0L,
        0L,
        0L,
        0L,
        0L,
        null, content, null, null, null, null, null, 16127);
    draftDelegate.setValue(this, draftProperties[0], copy);
  }

  /**
   * Same copy-and-store pattern as setContent, putting the given ids into the copy in array order.
   */
  public final void setGroupIds(long[] ids) {
    Draft copy = DraftCopies.copyDefault(
        requireDraft(),
        0L,
        0L,
        0L,
        0L,
        0L,
        0L,
        0L,
        null, null, null, null, null,
        ArraysKt.toList(ids),
        null, 12287);
    draftDelegate.setValue(this, draftProperties[0], copy);
  }

  /**
   * Replaces the provider's selection rather than merging. The TreeSets drop duplicates and sort,
   * so users {5, 3, 5} become [3, 5]; dispatchChanges then decides whether to report.
   */
  public final void updateRecipients(long[] users, long[] groups) {
    Intrinsics.checkNotNullParameter(users, "users");
    Intrinsics.checkNotNullParameter(groups, "groups");
    DraftRecipientProvider selector = recipientProvider;
    // Throws UninitializedPropertyAccessException when no provider has been assigned yet.
    if (selector == null) {
      Intrinsics.throwUninitializedPropertyAccessException("draftRecipientProvider");
      throw null;
    }
    final DraftRecipientProvider selectRecipientProvider =
        selector;
    selectRecipientProvider.userIds.clear();
    selectRecipientProvider.groupIds.clear();
    selectRecipientProvider.userIds.addAll(ArraysKt.toList(users));
    selectRecipientProvider.groupIds.addAll(ArraysKt.toList(groups));
    selectRecipientProvider.dispatchChanges();
  }
}
