/*
 * Keeps the selected user and group ids as sorted sets and reports the selection through
 * onRecipientsChanged whenever it differs from what recipientsSupplier returns. The constructor
 * seeds both sets from the supplier and dispatches once. After that, callers change the public
 * sets and call dispatchChanges again.
 */
package app.draft;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class DraftRecipientProvider {
  public final TreeSet<Long> userIds;
  public final TreeSet<Long> groupIds;
  public final Function0<Pair<List<Long>, List<Long>>> recipientsSupplier;
  public final Function2<List<Long>, List<Long>, Unit> onRecipientsChanged;

  public DraftRecipientProvider(Function0<? extends Pair<? extends List<Long>, ? extends List<Long>>> function0,
      Function2<? super List<Long>, ? super List<Long>, Unit> function2) {
    recipientsSupplier = (Function0<Pair<List<Long>, List<Long>>>) (Function0) function0;
    onRecipientsChanged = (Function2<List<Long>, List<Long>, Unit>) (Function2) function2;
    {
      TreeSet<Long> ids = new TreeSet<>();
      // Copies an empty array, so both sets start empty.
      ArraysKt.toCollection((Long[]) Arrays.copyOf(new Long[0], 0), ids);
      userIds = ids;
    }
    {
      TreeSet<Long> ids = new TreeSet<>();
      ArraysKt.toCollection((Long[]) Arrays.copyOf(new Long[0], 0), ids);
      groupIds = ids;
    }
    {
      // The supplier must be a DraftRecipientsSupplier or this cast throws ClassCastException.
      // Either list may be null, for example when the controller had no bundle, and a null list is
      // skipped.
      Pair pair2 = (Pair) ((DraftRecipientsSupplier) function0).invoke();
      List<Long> users = (List) pair2.getFirst();
      List<Long> groups = (List) pair2.getSecond();
      if (users != null) {
        userIds.addAll(users);
      }
      if (groups != null) {
        groupIds.addAll(groups);
      }
      // Compares the freshly seeded sets with the same supplier output. It therefore notifies only
      // if a supplied list was null, unsorted or had duplicates.
      dispatchChanges();
    }
  }

  /** Notifies the listener unless the selected recipients equal the current ones. */
  public final void dispatchChanges() {
    TreeSet<Long> treeSet = userIds;
    long[] selectedUserIdsArray = CollectionsKt.toLongArray(treeSet);
    long[] selectedGroupIdsArray = CollectionsKt.toLongArray(groupIds);

    // Stays true unless both supplied lists are non-null and match the selection element by
    // element.
    boolean changed = true;
    Pair<List<Long>, List<Long>> invoke2 = recipientsSupplier.invoke();
    if (invoke2 != null) {
      List<Long> users = (List) invoke2.getFirst();
      List<Long> groups = (List) invoke2.getSecond();
      long[] suppliedUserIdsArray;
      if (users != null) {
        suppliedUserIdsArray = CollectionsKt.toLongArray(users);
      } else {
        suppliedUserIdsArray = null;
      }
      // Order matters here: the selection is sorted, so a supplied [5, 3] against a selected {3,
      // 5} counts as a change.
      if (suppliedUserIdsArray != null && Arrays.equals(selectedUserIdsArray, suppliedUserIdsArray)) {
        long[] suppliedGroupIdsArray;
        if (groups != null) {
          suppliedGroupIdsArray = CollectionsKt.toLongArray(groups);
        } else {
          suppliedGroupIdsArray = null;
        }
        if (suppliedGroupIdsArray != null && Arrays.equals(selectedGroupIdsArray, suppliedGroupIdsArray)) {
          changed = false;
        }
      }
    }
    if (changed) {
      onRecipientsChanged.invoke(ArraysKt.toList(selectedUserIdsArray), ArraysKt.toList(selectedGroupIdsArray));
    }
  }
}
