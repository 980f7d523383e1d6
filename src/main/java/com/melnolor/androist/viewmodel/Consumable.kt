package com.melnolor.androist.viewmodel

/**
 * A value handed on through a LiveData, meant to be taken by one consumer.
 */
class Consumable<out T>(val value: T)
