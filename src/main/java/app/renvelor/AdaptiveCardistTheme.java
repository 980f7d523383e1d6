/*
 * Implements CardistStyle with fixed answers. The light and dark theme getters return the same
 * dialog style resource. Every color and dimension getter returns null, so a caller gets no value
 * from this class for those and must handle null.
 */
package app.renvelor;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.zallano.R;

import app.cardist.CardistStyle;

public final class AdaptiveCardistTheme implements CardistStyle {

    @StyleRes
    @NonNull
    @Override
    public Integer lightTheme() {
        // Same style as darkTheme returns, so both modes use one dialog theme.
        return R.style.Theme_Twist_Dialog_AdaptiveCardist;
    }

    @StyleRes
    @NonNull
    @Override
    public Integer darkTheme() {
        return R.style.Theme_Twist_Dialog_AdaptiveCardist;
    }

    @ColorInt
    @Nullable
    @Override
    public Integer accentColor() {
        // Null is allowed by @Nullable. The same holds for backgroundColor, textColor, iconColor,
        // cornerRadius and elevation below, so none of them supplies a value.
        return null;
    }

    @ColorInt
    @Nullable
    @Override
    public Integer backgroundColor() {
        return null;
    }

    @ColorInt
    @Nullable
    @Override
    public Integer textColor() {
        return null;
    }

    @ColorInt
    @Nullable
    @Override
    public Integer iconColor() {
        return null;
    }

    @DimenRes
    @Nullable
    @Override
    public Integer cornerRadius() {
        return null;
    }

    @DimenRes
    @Nullable
    @Override
    public Integer elevation() {
        return null;
    }
}
