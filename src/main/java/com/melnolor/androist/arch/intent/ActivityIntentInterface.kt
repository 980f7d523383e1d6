/*
 * Declares an empty interface that bounds ActivityIntentMapper's type parameter.
 */
package com.melnolor.androist.arch.intent

interface ActivityIntentInterface
