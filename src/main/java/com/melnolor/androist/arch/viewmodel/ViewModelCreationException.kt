/*
 * Wraps a failure to construct a view model, keeping the cause and naming the class.
 */
package com.melnolor.androist.arch.viewmodel

public class ViewModelCreationException(modelClass: Class<*>, cause: Throwable) :
    RuntimeException(
        "Cannot create an instance of $modelClass.",
        cause
    )
