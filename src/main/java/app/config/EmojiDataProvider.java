/*
 * Zero-argument function whose invoke returns the CardistStyle held in GlideHolder's emojiStyle;
 * ProviderHolder passes it to localOf when building the emoji-data key.
 */
package app.config;

import app.card.view.GlideHolder;

import app.style.CardistStyle;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class EmojiDataProvider extends Lambda implements Function0 {
  public static final EmojiDataProvider INSTANCE = new EmojiDataProvider();

  public EmojiDataProvider() {
    super(0);
  }

  @Override public final Object invoke() {
    return (CardistStyle) GlideHolder.INSTANCE.emojiStyle.getValue();
  }
}
