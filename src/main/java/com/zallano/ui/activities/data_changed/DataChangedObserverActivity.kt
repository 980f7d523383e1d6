/*
 * Gives subclasses one shared launcher for starting activities for a result. When the result code
 * is anything but RESULT_CANCELED and the activity implements OnDataChangedObserver, onDataChanged
 * is called.
 */
package com.zallano.ui.activities.data_changed

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.zallano.ui.activities.engine.EngineActivity

abstract class DataChangedObserverActivity : EngineActivity() {

    /**
     * Registered in a field initializer, before the activity is started, as the result API
     * requires.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback { result ->
                if (result?.resultCode != Activity.RESULT_CANCELED) {
                    (this as? OnDataChangedObserver)?.onDataChanged()
                }
            })

    interface OnDataChangedObserver {
        fun onDataChanged()
    }
}
