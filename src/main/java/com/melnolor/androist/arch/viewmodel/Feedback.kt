package com.melnolor.androist.arch.viewmodel

/** Marker interface for feedback. */
interface Feedback
