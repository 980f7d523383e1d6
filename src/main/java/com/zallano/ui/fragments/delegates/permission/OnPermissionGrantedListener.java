package com.zallano.ui.fragments.delegates.permission;

/**
 * Marker interface for listeners used once a requested permission has been granted.
 */
public interface OnPermissionGrantedListener {
}
