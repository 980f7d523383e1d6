/*
 * Declares three static composition-local keys for host config, card theme and emoji style, each
 * built once by CompositionLocals.localOf from the matching provider function, which reads its
 * value from GlideHolder.
 */
package app.config;

import com.melnolor.adaptive_cardist.model.config.HostConfig;

import app.strings.CardistTheme;

import app.style.CardistStyle;

import composition.CompositionLocalKey;
import composition.CompositionLocals;

public final class ProviderHolder {
  public static final CompositionLocalKey<HostConfig> hostConfig =
    CompositionLocals.localOf(null, HostConfigProvider.INSTANCE, 1);
  public static final CompositionLocalKey<CardistTheme> cardConfig =
    CompositionLocals.localOf(null, CardConfigProvider.INSTANCE, 1);
  public static final CompositionLocalKey<CardistStyle> emojiData =
    CompositionLocals.localOf(null, EmojiDataProvider.INSTANCE, 1);
}
