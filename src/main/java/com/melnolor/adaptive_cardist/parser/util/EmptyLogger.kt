/*
 * Provides a Logger implementation whose class body declares nothing of its own.
 */
package com.melnolor.adaptive_cardist.parser.util

class EmptyLogger : Logger
