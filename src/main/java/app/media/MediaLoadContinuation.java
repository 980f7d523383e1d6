/*
 * Coroutine body that loads every image and video from the media store and returns them as one
 * list, newest first. invokeSuspend makes two similar passes: it picks the content URI and
 * projection for the item type, queries with a date_modified DESC sort, maps each row to an item
 * and closes the cursor. The two lists are joined and sorted with MediaDateComparator. create and
 * invoke each build a fresh instance around the same context, so no state carries over between
 * runs.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.zallano.ui.widgets.sheet.media.MediaLoaderViewModel$loadMedia$2", f = "MediaLoaderViewModel.kt", l = {}, m = "invokeSuspend")
public final class MediaLoadContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super List<? extends MediaItem>>, Object> {
  public final Context context;

  public MediaLoadContinuation(Context context, Continuation<? super MediaLoadContinuation> continuation) {
    super(2, (Continuation) continuation);
    this.context = context;
  }

  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
    return (Continuation<Unit>) (Continuation) new MediaLoadContinuation(this.context, (Continuation) continuation);
  }

  @Override
  public Object invoke(CoroutineScope coroutineScope, Continuation<? super List<? extends MediaItem>> continuation) {
    // Runs the body on a new instance with Unit as the resume value. The body never suspends, so
    // the return value is the finished list.
    return new MediaLoadContinuation(this.context, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // If the resume value carries a failure, its exception is thrown here before any query runs.
    kotlin.ResultKt.throwOnFailure(obj);
    ContentResolver resolver = context.getContentResolver();
    // ImageItem is compared with itself, so the first branch always picks ImageItem's URI. The
    // throw below would be reached only if the class matched neither type.
    Uri uri = Reflection.getOrCreateKotlinClass(MediaItem.ImageItem.class).equals(Reflection.getOrCreateKotlinClass(MediaItem.ImageItem.class)) ?
      MediaItem.ImageItem.contentUri : Reflection.getOrCreateKotlinClass(MediaItem.ImageItem.class).equals(Reflection.getOrCreateKotlinClass(MediaItem.VideoItem.class)) ?
      MediaItem.VideoItem.contentUri : null;
    if (uri == null) throw new IllegalArgumentException(Intrinsics.stringPlus("unknown type of media: ", Reflection.getOrCreateKotlinClass(MediaItem.ImageItem.class)));
    String[] projection = Reflection.getOrCreateKotlinClass(MediaItem.ImageItem.class).equals(Reflection.getOrCreateKotlinClass(MediaItem.ImageItem.class)) ?
      MediaItem.ImageItem.projection : Reflection.getOrCreateKotlinClass(MediaItem.ImageItem.class).equals(Reflection.getOrCreateKotlinClass(MediaItem.VideoItem.class)) ?
      MediaItem.VideoItem.projection : null;
    if (projection == null) throw new IllegalArgumentException(Intrinsics.stringPlus("unknown type of media: ", Reflection.getOrCreateKotlinClass(MediaItem.ImageItem.class)));
    // A null cursor leaves images null, which then becomes an empty list rather than an error.
    Cursor cursor = resolver.query(uri, projection, null, null, "date_modified DESC");
    List<MediaItem.ImageItem> images;
    if (cursor == null) {
      images = null;
    } else {
      try {
        Cursor it = cursor;
        images = new ArrayList<MediaItem.ImageItem>();
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop adds
        // nothing and the list stays empty.
        it.moveToFirst();
        while (!it.isAfterLast()) {
          images.add(new MediaItem.ImageItem(it));
          it.moveToNext();
        }
      } catch (Throwable th) {
        try {
          throw th;
        } finally {
          kotlin.io.CloseableKt.closeFinally(cursor, th);
        }
      }
      // On the normal path the cursor is closed with no pending error.
      kotlin.io.CloseableKt.closeFinally(cursor, null);
    }
    if (images == null) images = (List) EmptyList.INSTANCE;

    ContentResolver videoResolver = context.getContentResolver();
    // Here VideoItem is first tested against ImageItem, which fails, so the second test selects
    // VideoItem's URI, as the projection test below does.
    Uri videoUri = Reflection.getOrCreateKotlinClass(MediaItem.VideoItem.class).equals(Reflection.getOrCreateKotlinClass(MediaItem.ImageItem.class)) ?
      MediaItem.ImageItem.contentUri : Reflection.getOrCreateKotlinClass(MediaItem.VideoItem.class).equals(Reflection.getOrCreateKotlinClass(MediaItem.VideoItem.class)) ?
      MediaItem.VideoItem.contentUri : null;
    if (videoUri == null) throw new IllegalArgumentException(Intrinsics.stringPlus("unknown type of media: ", Reflection.getOrCreateKotlinClass(MediaItem.VideoItem.class)));
    String[] videoProjection = Reflection.getOrCreateKotlinClass(MediaItem.VideoItem.class).equals(Reflection.getOrCreateKotlinClass(MediaItem.ImageItem.class)) ?
      MediaItem.ImageItem.projection : Reflection.getOrCreateKotlinClass(MediaItem.VideoItem.class).equals(Reflection.getOrCreateKotlinClass(MediaItem.VideoItem.class)) ?
      MediaItem.VideoItem.projection : null;
    if (videoProjection == null) throw new IllegalArgumentException(Intrinsics.stringPlus("unknown type of media: ", Reflection.getOrCreateKotlinClass(MediaItem.VideoItem.class)));
    Cursor videoCursor = videoResolver.query(videoUri, videoProjection, null, null, "date_modified DESC");
    List<MediaItem.VideoItem> videos;
    if (videoCursor == null) {
      videos = null;
    } else {
      try {
        Cursor it = videoCursor;
        videos = new ArrayList<MediaItem.VideoItem>();
        it.moveToFirst();
        while (!it.isAfterLast()) {
          videos.add(new MediaItem.VideoItem(it));
          it.moveToNext();
        }
      } catch (Throwable th) {
        try {
          throw th;
        } finally {
          kotlin.io.CloseableKt.closeFinally(videoCursor, th);
        }
      }
      kotlin.io.CloseableKt.closeFinally(videoCursor, null);
    }
    if (videos == null) videos = (List) EmptyList.INSTANCE;

    // Images come first in the joined list, and the stable sort keeps that order among items with
    // the same date.
    return CollectionsKt.sortedWith(CollectionsKt.plus(images, videos),
      new MediaDateComparator());
  }
}
