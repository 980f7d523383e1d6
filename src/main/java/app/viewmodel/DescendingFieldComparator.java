package app.viewmodel;

import app.model.SearchItem;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/** Orders search items by their last update, newest first. */
public final class DescendingFieldComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      // Swapping the arguments gives descending order: 200 sorts before 100.
      return ComparisonsKt.compareValues(((SearchItem) second).snippetLastUpdated, ((SearchItem) first).snippetLastUpdated);
   }
}
