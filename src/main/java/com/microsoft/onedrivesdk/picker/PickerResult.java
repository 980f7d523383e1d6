/*
 * Wraps a Bundle given at construction in a public field.
 */
package com.microsoft.onedrivesdk.picker;

import android.os.Bundle;

public final class PickerResult {
    public Bundle a;

    public PickerResult(Bundle bundle) {
        this.a = bundle;
    }
}
