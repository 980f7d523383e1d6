package com.zallano.ui.adapters.listeners;

/**
 * Declares no methods, so implementing it adds no callbacks to a class.
 */
public interface OnActionItemClickListener
{
    // marker
}
