package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zallano.R;

import androidx.appcompat.view.ContextThemeWrapper;

/** Helper class for applying theme overlays. */
public class ThemeOverlay
{
    /**
     * Index 0 is the platform android:theme attribute and index 1 the app's own theme attribute;
     * wrapContext reads them by these positions.
     */
    public static final int[] THEME_ATTRS = new int[]{16842752 /* theme */, R.attr.theme};

    /**
     * Apply a theme overlay to provided context if available.
     *
     * @param context         used to be processed and wrapped if needed.
     * @param attributeSet    An attribute set with android:theme and/or theme attribute.
     * @param defStyleAttr    An attribute in the current theme that contains a
     *                        reference to a style resource that supplies default values for
     *                        the view. Can be 0 to not look for defaults.
     * @param defStyleRes     A resource identifier of a style resource that
     *                        supplies default values for the view, used only if
     *                        defStyleAttr is 0 or can not be found in the theme. Can be 0
     *                        to not look for defaults.
     */
    public static Context wrapContext(
        final Context context, final AttributeSet attributeSet, final int defStyleAttr, final int defStyleRes
    )
    {
        final TypedArray themeEnforcementAttributes = context.obtainStyledAttributes(
            attributeSet, ThemeOverlay.OVERLAY_ATTRS, defStyleAttr, defStyleRes
        );
        // Zero means no overlay was set, either in the attributes or in the default style.
        final int overlayId = themeEnforcementAttributes.getResourceId(0, 0);
        // The array must not be read after recycle, so the id is copied out first.
        themeEnforcementAttributes.recycle();

        // No overlay, or a context whose field a already holds this overlay id, returns the
        // context unchanged, so repeated calls do not stack wrappers.
        if (overlayId == 0 || (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlayId))
        {
            return context;
        }

        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, overlayId);
        final TypedArray a = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        final int androidThemeId = a.getResourceId(0, 0);
        final int appThemeId = a.getResourceId(1, 0);
        a.recycle();
        // When both attributes are set, android:theme wins over the app theme attribute.
        final int themeId = androidThemeId != 0 ? androidThemeId : appThemeId;
        if (themeId != 0)
        {
            // With force set to true, the view's own theme is applied over the overlay, so its
            // values override the overlay's.
            contextThemeWrapper.getTheme().applyStyle(themeId, true);
        }
        return contextThemeWrapper;
    }

    /**
     * A single entry, read at index 0 in wrapContext.
     */
    public static final int[] OVERLAY_ATTRS = new int[]{R.attr.materialThemeOverlay};
}
