/*
 * Applies the default parser, then the default renderer, to a MarkupProcessor configuration.
 */
package com.zallano.markup

class DefaultConfigurationAction : (MarkupProcessor.Configuration) -> Unit {
    override fun invoke(configuration: MarkupProcessor.Configuration) {
        configuration.useDefaultParser()
        configuration.useDefaultRenderer()
    }
}
