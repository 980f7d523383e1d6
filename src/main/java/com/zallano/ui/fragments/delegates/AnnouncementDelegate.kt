/*
 * Declares a delegate that keeps the given fragment as a private property.
 */
package com.zallano.ui.fragments.delegates

import androidx.fragment.app.Fragment

class AnnouncementDelegate(private val fragment: Fragment)
