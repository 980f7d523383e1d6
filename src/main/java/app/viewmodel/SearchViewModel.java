/*
 * Holds the search screen's state: query strings, a row paginator, a fixed page size, the searched
 * workspace id, and a LiveData of SearchState that observers read. state and mutableState refer to
 * the same MutableLiveData, so a value set through either one reaches observers of both.
 * SearchState has two value cases: Loading for one query, and Success for a page of items with
 * their users and the hasMore and premiumLock flags. Each case compares equal field by field.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.database.ChatRepository;
import app.feed.items.ConversationRowFactory;
import app.model.User2;
import app.search.SearchResult;
import app.sync.AppendStringHelper;
import com.zallano.Twist;
import format.FormatUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class SearchViewModel extends AndroidViewModel {
   public String currentQuery;
   public String pendingQuery;
   public ConversationRowFactory paginator;
   public String query;
   public final int pageSize;
   /**
    * Starts at -1 and changes only when setWorkspaceId is called.
    */
   public long lastWorkspaceId = -1L;

   /** The workspace searched, under the name the search results screen sets. */
   public long getWorkspaceId() {
      return lastWorkspaceId;
   }

   public void setWorkspaceId(long workspaceId) {
      lastWorkspaceId = workspaceId;
   }
   public final ChatRepository repository;
   public final MutableLiveData<SearchState> state;
   public final MutableLiveData<SearchState> mutableState;

   public SearchViewModel(Application application) {
      super(application);
      // A single LiveData backs both fields: it is assigned to mutableState here and to state
      // below.
      final MutableLiveData<SearchState> liveData = new MutableLiveData<>();
      this.mutableState = liveData;
      // The repository comes from the app-wide file store lookup, not from the Application passed
      // in.
      ChatRepository all = Twist.getFileStore();
      repository = all;
      // Every instance uses the same page size of 20.
      pageSize = 20;
      this.state = liveData;
   }

   public abstract static class SearchState {
      public static final class Loading extends SearchState {
         public final String query;

         public Loading(String query) {
            this.query = query;
         }

         @Override
         public boolean equals(Object object) {
            // Equal only to another Loading whose query is equal; areEqual would accept two nulls,
            // but hashCode calls query.hashCode(), so query must not be null.
            if (this == object) {
               return true;
            } else if (!(object instanceof Loading)) {
               return false;
            } else {
               Loading loading = (Loading)object;
               if (!Intrinsics.areEqual(query, loading.query)) {
                  return false;
               }
               return true;
            }
         }

         @Override
         public int hashCode() {
            return query.hashCode();
         }

         @Override
         public String toString() {
            // Produces text such as Loading(query=cats).
            return AppendStringHelper.appendAndToString(new StringBuilder("Loading(query="), query, ')');
         }
      }


      public static final class Success extends SearchState {
         public final boolean hasMore;
         public final List<SearchResult.Item> items;
         public final boolean premiumLock;
         public final Map<Long, User2> users;

         @SuppressWarnings("unchecked")
         public Success(List<SearchResult.Item> items, Map<Long, ? extends User2> users, boolean hasMore, boolean premiumLock) {
            this.items = items;
            this.users = (Map<Long, User2>)users;
            this.hasMore = hasMore;
            this.premiumLock = premiumLock;
         }

         @Override
         public boolean equals(Object object) {
            if (this == object) {
               return true;
            } else if (!(object instanceof Success)) {
               return false;
            } else {
               Success success = (Success)object;
               // Compares items, users, hasMore and premiumLock in that order and returns false at
               // the first difference.
               if (!Intrinsics.areEqual(items, success.items)) {
                  return false;
               } else if (!Intrinsics.areEqual(users, success.users)) {
                  return false;
               } else if (hasMore != success.hasMore) {
                  return false;
               }
               return premiumLock == success.premiumLock;
            }
         }

         @Override
         public int hashCode() {
            // Uses a 31-multiplier hash over the four fields, counting each boolean as 1 or 0. For
            // example, an items hash of 2, a users hash of 3, hasMore true and premiumLock false
            // give ((2*31+3)*31+1)*31+0 = 2016*31 = 62496.
            return (((items.hashCode() * 31 + users.hashCode()) * 31 + (hasMore ? 1 : 0)) * 31) + (premiumLock ? 1 : 0);
         }

         @Override
         public String toString() {
            // Produces text such as Success(items=[], users={}, hasMore=false, premiumLock=true).
            return FormatUtils.appendAndToString(new StringBuilder("Success(items=").append(items).append(", users=").append(users).append(", hasMore=").append(hasMore).append(", premiumLock="), premiumLock, ')');
         }
      }
   }
}
