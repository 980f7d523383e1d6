/*
 * Maps items to long ids. The constructor indexes a list by a selected key. resolveId returns the
 * indexed id for a key, and asks idProvider for one when the key is absent or no list was given.
 */
package mapping;

import kotlin.collections.CollectionsKt;

import functions.Function1;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.feed.items.ItemValueSelector;
import app.feed.items.TypedItemResolver;

import kotlin.collections.MapsKt;

public final class IdIndex<I> {
   public final Function1<Object, Long> idProvider;
   public final Map<Object, Long> idToValueMap;

   public IdIndex(Function1<Object, Long> idProvider, Function1<? super I, ? extends Object> keySelector, Function1<? super I, Long> idExtractor, List<? extends I> list) {
      Intrinsics.checkNotNullParameter(idProvider, "idProvider");
      Intrinsics.checkNotNullParameter(idExtractor, "idExtractor");
      this.idProvider = idProvider;
      Map map = null;
      if (list != null) {
         // The map is sized from the list length through Kotlin's mapCapacity, with a floor of 16.
         int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list, 10));
         if (capacity < 16) {
            capacity = 16;
         }

         map = new LinkedHashMap<>(capacity);

         for (I item : list) {
            // Both selectors are cast to concrete classes, so any other Function1 implementation
            // fails here; a repeated key keeps the later item's id.
            map.put(((TypedItemResolver)keySelector).invoke(item), ((ItemValueSelector)idExtractor).invoke(item));
         }
      }

      this.idToValueMap = map;
   }

   public final long resolveId(Object any) {
      Intrinsics.checkNotNullParameter(any, "any");
      Map<Object, Long> map = this.idToValueMap;
      Long storedId;
      // A null list at construction leaves no map, so every lookup falls through to idProvider.
      if (map == null) {
         storedId = null;
      } else {
         storedId = map.get(any);
      }

      long id;
      if (storedId == null) {
         id = ((Number)this.idProvider.invoke(any)).longValue();
      } else {
         id = storedId;
      }

      return id;
   }
}
