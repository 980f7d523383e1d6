/*
 * Holds paints and colours for drawing shadows. updateColor derives an ambient colour at alpha 68,
 * a spot colour at alpha 20 and a fully transparent variant from one base colour, and sets the
 * ambient one on ambientPaint. The constructor starts from black. The static position and colour
 * arrays are shared by every instance, and the colour arrays start zero-filled.
 */
package shadows;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class ShadowRenderer {

    private static final int COLOR_ALPHA = 68;

    public static final float[] shadowPositions = {0f, .5f, 1f};
    public static final int[] shadowColors = new int[3];
    public static final float[] spotPositions = {0f, 0f, .5f, 1f};
    public static final int[] spotColors = new int[4];


    public final Path path = new Path();
    public int ambientShade;
    public int spotShade;
    public int alphaValue;
    public Paint clearPaint = new Paint();
    public final Paint ambientPaint = new Paint();
    public final Paint fillPaint;
    public final Paint copyPaint;

    public ShadowRenderer() {
        updateColor(Color.BLACK);

        clearPaint.setColor(Color.TRANSPARENT);

        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // The Paint copy constructor takes fillPaint's flags and style at this point; later
        // changes to fillPaint do not carry over.
        copyPaint = new Paint(fillPaint);
    }

    public void updateColor(int shadowColor) {
        // Only the alpha byte is replaced. For example, black 0xFF000000 becomes 0x44000000 here,
        // since 68 is 0x44, and 0x14000000 for the spot shade.
        ambientShade = androidx.core.graphics.ColorUtils.setAlphaComponent(shadowColor, ShadowRenderer.COLOR_ALPHA);
        spotShade = androidx.core.graphics.ColorUtils.setAlphaComponent(shadowColor, 20);
        this.alphaValue = androidx.core.graphics.ColorUtils.setAlphaComponent(shadowColor, 0);
        ambientPaint.setColor(ambientShade);
    }
}
