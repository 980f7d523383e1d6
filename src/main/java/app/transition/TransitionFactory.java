/*
 * Picks a Transition from a load's data source and first-resource flag.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;

public interface TransitionFactory<R> {
  Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
