/*
 * Declares a member-less interface parameterized by an ActivityIntentInterface subtype.
 */
package com.melnolor.androist.arch.intent

interface ActivityIntentMapper<ActivityIntent : ActivityIntentInterface>
