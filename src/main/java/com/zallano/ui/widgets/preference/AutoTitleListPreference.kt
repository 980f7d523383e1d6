package com.zallano.ui.widgets.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference

class AutoTitleListPreference : ListPreference {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    override fun persistString(value: String?): Boolean {
        // value must be null or one of the entry values; null passes null to setTitle.
        val oldValue = value?.let { entries[findIndexOfValue(it)] }
        // setTitle receives the entry before super.persistString runs.
        setTitle(oldValue)
        return super.persistString(value)
    }
}
