/*
 * Resolves card styling values from a HostConfig: colors, font size and weight, and spacing. Each
 * resolver maps an enum to the matching host config entry through a switch, reads a null enum as
 * its Default member, and throws NoWhenBranchMatchedException for any member it does not list.
 * Both color resolvers go through resolveContainerColorConfig to pick a container style's palette,
 * then parse a color string with CardTextHelpers.parseColorToLong. Methods that take an int mask
 * treat a set bit as an omitted argument and put a default in its place before use.
 */
package app.cardstyle;

import com.melnolor.adaptive_cardist.model.config.ColorConfig;
import com.melnolor.adaptive_cardist.model.config.ContainerColorConfig;
import com.melnolor.adaptive_cardist.model.config.FontConfig;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.config.SpacingConfig;
import com.melnolor.adaptive_cardist.model.container.ContainerStyle;
import com.melnolor.adaptive_cardist.model.type.Color;
import com.melnolor.adaptive_cardist.model.type.FontSize;
import com.melnolor.adaptive_cardist.model.type.FontWeight;
import com.melnolor.adaptive_cardist.model.type.Spacing;

import common.BundleUtils;

import app.util3.CardTextHelpers;

import BundleValidator.NotificationPreferenceChangeListener;

import kotlin.NoWhenBranchMatchedException;

import text.TextFontWeight;

import unit.Dimension;

public final class CardStylesKt {
    /**
     * Reads the Default container style's background color; when that string is null, it returns
     * NotificationPreferenceChangeListener.defaultValue instead of parsing.
     */
    public static final long resolveBackgroundColor(HostConfig hostConfig) {
        String backgroundColor = resolveContainerColorConfig(hostConfig, ContainerStyle.Default).getBackgroundColor();
        NotificationPreferenceChangeListener parsedColor =
                backgroundColor == null ? null : new NotificationPreferenceChangeListener(CardTextHelpers.parseColorToLong(backgroundColor));
        return parsedColor == null ? NotificationPreferenceChangeListener.defaultValue : parsedColor.value;
    }

    public static long resolveForegroundColor(HostConfig hostConfig,
                                              Color color,
                                              boolean useSubtle,
                                              ContainerStyle containerStyle,
                                              int mask) {
        // Mask bit 2 forces the non-subtle color and bit 4 forces the Default container style;
        // e.g. mask 6 overrides both passed values, while mask 2 keeps the passed style.
        if ((mask & 2) != 0) {
            useSubtle = false;
        }
        if ((mask & 4) != 0) {
            containerStyle = ContainerStyle.Default;
        }
        ColorConfig colorConfig;
        // The container palette is fetched once, before the switch, and every color branch reads
        // from its foreground set.
        ContainerColorConfig resolveContainerColorConfig = resolveContainerColorConfig(hostConfig, containerStyle);
        switch (color == null ? Color.Default : color) {
            case Default:
                colorConfig = resolveContainerColorConfig.getForegroundColors().getDefault();
                break;
            case Dark:
                colorConfig = resolveContainerColorConfig.getForegroundColors().getDark();
                break;
            case Light:
                colorConfig = resolveContainerColorConfig.getForegroundColors().getLight();
                break;
            case Accent:
                colorConfig = resolveContainerColorConfig.getForegroundColors().getAccent();
                break;
            case Good:
                colorConfig = resolveContainerColorConfig.getForegroundColors().getGood();
                break;
            case Warning:
                colorConfig = resolveContainerColorConfig.getForegroundColors().getWarning();
                break;
            case Attention:
                colorConfig = resolveContainerColorConfig.getForegroundColors().getAttention();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        String colorValue;
        // Each palette entry holds a subtle string and a default string; the chosen one is parsed
        // into a packed long color.
        if (useSubtle) {
            colorValue = colorConfig.getSubtle();
        } else {
            colorValue = colorConfig.getDefault();
        }
        return CardTextHelpers.parseColorToLong(colorValue);
    }

    public static final ContainerColorConfig resolveContainerColorConfig(HostConfig hostConfig,
                                                                         ContainerStyle containerStyle) {
        // A null containerStyle makes the switch itself throw NullPointerException, because a Java
        // switch on an enum reads its ordinal.
        switch (containerStyle) {
            case Default:
                return hostConfig.getContainerStyles().getDefault();
            case Emphasis:
                return hostConfig.getContainerStyles().getEmphasis();
            case Accent:
                return hostConfig.getContainerStyles().getAccent();
            case Good:
                return hostConfig.getContainerStyles().getGood();
            case Attention:
                return hostConfig.getContainerStyles().getAttention();
            case Warning:
                return hostConfig.getContainerStyles().getWarning();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static long resolveFontSize(HostConfig hostConfig, FontSize fontSize, boolean useMonospace, int mask) {
        if ((mask & 2) != 0) {
            useMonospace = false;
        }
        int sizeValue;
        FontConfig monospace;
        // When monospace is requested but the host config defines no monospace font, the default
        // font type is used instead.
        if (useMonospace) {
            monospace = hostConfig.getFontTypes().getMonospace();
            if (monospace == null) {
                monospace = hostConfig.getFontTypes().getDefault();
            }
        } else {
            monospace = hostConfig.getFontTypes().getDefault();
        }
        // For example, useMonospace true with fontSize Medium and no monospace font configured
        // reads getDefault().getSize().getMedium().
        switch (fontSize == null ? FontSize.Default : fontSize) {
            case Default:
                sizeValue = monospace.getSize().getDefault();
                break;
            case Small:
                sizeValue = monospace.getSize().getSmall();
                break;
            case Medium:
                sizeValue = monospace.getSize().getMedium();
                break;
            case Large:
                sizeValue = monospace.getSize().getLarge();
                break;
            case ExtraLarge:
                sizeValue = monospace.getSize().getExtraLarge();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The config's integer size is handed to BundleUtils.toTextUnit, and the packed long it
        // returns is the result.
        return BundleUtils.toTextUnit(sizeValue);
    }

    public static TextFontWeight resolveFontWeight(HostConfig hostConfig, FontWeight fontWeight, boolean useMonospace, int mask) {
        // Uses the same mask handling and monospace fallback as resolveFontSize; the chosen
        // integer is wrapped directly, e.g. a Bolder entry of 600 gives TextFontWeight(600).
        if ((mask & 2) != 0) {
            useMonospace = false;
        }
        int weightValue;
        FontConfig monospace;
        if (useMonospace) {
            monospace = hostConfig.getFontTypes().getMonospace();
            if (monospace == null) {
                monospace = hostConfig.getFontTypes().getDefault();
            }
        } else {
            monospace = hostConfig.getFontTypes().getDefault();
        }
        // Lighter and Bolder read the font's own weight table rather than offsets from Default.
        switch (fontWeight == null ? FontWeight.Default : fontWeight) {
            case Default:
                weightValue = monospace.getWeight().getDefault();
                break;
            case Lighter:
                weightValue = monospace.getWeight().getLighter();
                break;
            case Bolder:
                weightValue = monospace.getWeight().getBolder();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return new TextFontWeight(weightValue);
    }

    /**
     * Returns the configured default spacing as a float, or 30 when the host config has no
     * SpacingConfig; e.g. a default of 8 gives 8.0f.
     */
    public static final float resolveDefaultSpacing(HostConfig hostConfig) {
        Dimension spacingConfig;
        SpacingConfig spacing = hostConfig.getSpacing();
        if (spacing != null) {
            spacingConfig = new Dimension((float) spacing.getDefault());
        } else {
            spacingConfig = null;
        }
        return spacingConfig == null ? 30 : spacingConfig.value;
    }

    /**
     * Returns null both for Spacing.None and when the host config has no SpacingConfig, so callers
     * must handle null; otherwise the matching size is wrapped in a Dimension, e.g. Small of 4
     * gives Dimension(4.0f).
     */
    public static final Dimension resolveSpacing(HostConfig hostConfig, Spacing spacing) {
        Integer num;
        // Each case other than None reads hostConfig.getSpacing() afresh and falls back to null
        // when it is absent.
        switch (spacing == null ? Spacing.Default : spacing) {
            case Default:
                SpacingConfig spacing2 = hostConfig.getSpacing();
                if (spacing2 != null) {
                    num = Integer.valueOf(spacing2.getDefault());
                    break;
                }
                num = null;
                break;
            case None:
                num = null;
                break;
            case Small:
                SpacingConfig spacing3 = hostConfig.getSpacing();
                if (spacing3 != null) {
                    num = Integer.valueOf(spacing3.getSmall());
                    break;
                }
                num = null;
                break;
            case Medium:
                SpacingConfig spacing4 = hostConfig.getSpacing();
                if (spacing4 != null) {
                    num = Integer.valueOf(spacing4.getMedium());
                    break;
                }
                num = null;
                break;
            case Large:
                SpacingConfig spacing5 = hostConfig.getSpacing();
                if (spacing5 != null) {
                    num = Integer.valueOf(spacing5.getLarge());
                    break;
                }
                num = null;
                break;
            case ExtraLarge:
                SpacingConfig spacing6 = hostConfig.getSpacing();
                if (spacing6 != null) {
                    num = Integer.valueOf(spacing6.getExtraLarge());
                    break;
                }
                num = null;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // num is boxed so that null can mean no spacing, separately from a configured size of 0.
        if (num != null) {
            return new Dimension((float) num.intValue());
        }
        return null;
    }

    /**
     * Returns the fixed value 28 whatever the host config holds.
     */
    public static final float resolveDefaultPadding(HostConfig hostConfig) {
        return 28;
    }
}
