/*
 * Effect that removes one post through the post repository's sync under the "sync.posts_remove"
 * key. The workspace id comes from the state and the channel and post ids from the event, so the
 * state must be Loaded and the event a RemoveEvent, or a cast throws ClassCastException.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.MessageByIdsMatcher;
import app.repo.PostRepository;
import app.repo.RemovePostCoroutine;
import com.zallano.viewmodel.InboxViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class RemovePostsAction implements StateViewModel.SuspendEffect {
   public final InboxViewModel.InboxEvent event;
   public final InboxViewModel.InboxState loaded;
   public final InboxViewModel model;

   public RemovePostsAction(InboxViewModel model, InboxViewModel.InboxState loaded, InboxViewModel.InboxEvent event) {
      this.model = model;
      this.loaded = loaded;
      this.event = event;
   }

   @Override
   public final Object run(Continuation<? super Unit> continuation) {
      PostRepository repository = this.model.getPostRepository();
      long workspaceId = ((InboxViewModel.Loaded)this.loaded).workspaceId;
      long channelId = ((InboxViewModel.RemoveEvent)this.event).channelId;
      long postId = ((InboxViewModel.RemoveEvent)this.event).postId;
      // The matcher and the coroutine receive the same workspace, channel and post ids, so both
      // describe the same post.
      Object result = repository.sync("sync.posts_remove", new MessageByIdsMatcher(workspaceId, channelId, postId), new RemovePostCoroutine(repository, workspaceId, channelId, postId, (Continuation)null), (Continuation)continuation);
      // When sync suspends, its marker is returned so the caller suspends; otherwise the effect
      // completes with Unit.
      return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
   }
}
