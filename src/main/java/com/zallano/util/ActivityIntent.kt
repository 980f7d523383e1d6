/*
 * Gives the app its own name for the imported activity intent interface and adds no members.
 */
package com.zallano.util

import com.melnolor.androist.arch.intent.ActivityIntentInterface

interface ActivityIntent : ActivityIntentInterface
