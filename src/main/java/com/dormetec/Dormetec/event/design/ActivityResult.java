/*
 * Bundles a request code, result code and Intent, the same three values Android's onActivityResult
 * receives, as public mutable fields.
 */
package com.dormetec.Dormetec.event.design;

import android.content.Intent;

public class ActivityResult {

    public int requestCode;
    public int resultCode;
    public Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
