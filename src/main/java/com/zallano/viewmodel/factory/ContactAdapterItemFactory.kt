package com.zallano.viewmodel.factory

import android.content.Context

/** What the contact search list words its button rows with (add recipient, choose contacts): the context. */
class ContactAdapterItemFactory(val context: Context)
