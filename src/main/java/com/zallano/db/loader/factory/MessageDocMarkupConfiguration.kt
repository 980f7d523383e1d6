/*
 * Configures markup for document rendering by applying the defaults first, then the document
 * settings.
 */
package com.zallano.db.loader.factory

import com.zallano.markup.MarkupProcessor

object MessageDocMarkupConfiguration : (MarkupProcessor.Configuration) -> Unit {
    override fun invoke(configuration: MarkupProcessor.Configuration) {
        configuration.useDefaults()
        configuration.forDocument()
    }
}
