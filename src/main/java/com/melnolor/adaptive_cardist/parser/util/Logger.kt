/*
 * Declares a member-less interface, implemented here by EmptyLogger.
 */
package com.melnolor.adaptive_cardist.parser.util

interface Logger
