/*
 * Holds a fixed palette of twelve hex color strings, plus two instances created once when the
 * class loads.
 */
package de;

public final class ColorPalette
{
	public static final String[] colors;
	public static final de.ColorPalette instance;
	public static final de.ColorPalette secondInstance;

	static
	{
		colors = new String[] {"#606060", "#4A90E2", "#03B3B2", "#008299", "#82BA00", "#D24726", "#AC193D",
			"#DC4FAD", "#3BD5FB", "#74E8D3", "#FFCC00", "#FB886E"};
		instance = new de.ColorPalette();
		secondInstance = new de.ColorPalette();
	}
}
