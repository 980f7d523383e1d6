package app.viewmodel;

import users.UserLookupListener;

import java.util.Set;

/** Collects the ids of users that could not be resolved locally. */
public final class IdCollector implements UserLookupListener {
   public final Set ids;

   public IdCollector(Set ids) {
      this.ids = ids;
   }

   @Override
   public void onUserFound(long userId) {
   }

   @Override
   public void onUserMissing(long userId) {
      // Ids are boxed to Long; the set keeps each missing user once.
      this.ids.add(Long.valueOf(userId));
   }
}
