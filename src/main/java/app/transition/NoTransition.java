package app.transition;

import com.bumptech.glide.load.DataSource;

/**
 * A singleton transition that never applies anything; {@link #transition} always returns false.
 *
 * @param <R> The type of the resource.
 */
public class NoTransition<R> implements Transition<R> {
  /**
   * One untyped instance serves every resource type; the casts hold because transition never uses
   * R.
   */
  public static final NoTransition<?> INSTANCE = new NoTransition<>();
  public static final TransitionFactory<?> NO_OP_FACTORY = new NoTransitionFactory<>();

  @Override
  public boolean transition(R current, TransitionReceiver view) {
    return false;
  }

  public static class NoTransitionFactory<R> implements TransitionFactory<R> {
    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
      // Returns the shared instance whatever the data source.
      return (Transition<R>) NoTransition.INSTANCE;
    }
  }
}
