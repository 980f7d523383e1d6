/*
 * Holds a fixed width and height, and leaves onResult for subclasses to define.
 */
package app.target;

public abstract class SizeTarget {
  public final int width;
  public final int height;

  public SizeTarget(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public abstract void onResult(h4.b_2 result);
}
