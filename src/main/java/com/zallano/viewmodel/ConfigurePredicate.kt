/*
 * Accepts an intent only when its search_id extra equals the model's searchId.
 */
package com.zallano.viewmodel

import android.content.Intent

class ConfigurePredicate(val model: SearchResultViewModel) : (Intent) -> Boolean {
    override fun invoke(intent: Intent): Boolean {
        return model.searchId == intent.getStringExtra("extras.search_id")
    }
}
