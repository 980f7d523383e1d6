/*
 * Orders media items newest first; passing the arguments to compareValues in swapped order
 * reverses the ascending order of dates.
 */
package app.media;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class MediaDateComparator<T> implements Comparator<MediaItem> {
  // Newest items first.
  @Override
  public final int compare(MediaItem t, MediaItem t2) {
    return ComparisonsKt.compareValues(t2.getDateModified(), t.getDateModified());
  }
}
