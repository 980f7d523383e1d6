/*
 * Bundles the anchor, adapter, layout values and selection callback from which a reference popup
 * can be built.
 */
package com.zallano.ui.util.composer.core.references

import android.view.View
import com.zallano.model.Reference
import com.zallano.ui.adapters.ReferencePopupAdapter

class ReferencePopupFactory(
    val anchor: View,
    val adapter: ReferencePopupAdapter,
    val popupWidth: Int,
    val popupPadding: Int,
    val backgroundColor: Int,
    val listener: (Reference) -> Unit
)
