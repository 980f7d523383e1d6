/*
 * Zero-argument function whose invoke returns the CardistTheme held in GlideHolder's cardistTheme;
 * ProviderHolder passes it to localOf when building the card-config key.
 */
package app.config;

import app.card.view.GlideHolder;

import app.strings.CardistTheme;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class CardConfigProvider extends Lambda implements Function0 {
  public static final CardConfigProvider INSTANCE = new CardConfigProvider();

  public CardConfigProvider() {
    super(0);
  }

  @Override public final Object invoke() {
    return (CardistTheme) GlideHolder.INSTANCE.cardistTheme.getValue();
  }
}
