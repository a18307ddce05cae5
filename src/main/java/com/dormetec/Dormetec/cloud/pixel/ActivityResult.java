/*
 * Bundles a request code, a result code and an Intent into public mutable fields, each assigned
 * directly from the constructor arguments.
 */
package com.dormetec.Dormetec.cloud.pixel;

import android.content.Intent;

public class ActivityResult
{
    public ActivityResult(int requestCode, int resultCode, Intent data)
    {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int requestCode;

    public int resultCode;

    public Intent data;
}
