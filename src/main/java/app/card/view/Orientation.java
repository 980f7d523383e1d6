/*
 * Two layout directions, horizontal and vertical, carrying no extra data.
 */
package app.card.view;

public enum Orientation {
    Horizontal,
    Vertical
}
