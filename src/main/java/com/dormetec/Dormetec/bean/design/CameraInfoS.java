/*
 * Holds a fragment, an intent, request and result codes, and two counts, widthDevCnt and
 * heightDevCnt, in public mutable fields. The only constructor sets all six, so the initial 1 on
 * both counts is always replaced.
 */
package com.dormetec.Dormetec.bean.design;

import android.content.Intent;
import androidx.fragment.app.Fragment;

public class CameraInfoS
{
    public Fragment fragment;
    public Intent intent;
    public int requestCode;
    public int resultCode;
    public int widthDevCnt = 1;
    public int heightDevCnt = 1;

    public CameraInfoS(Fragment fragment, Intent intent, int requestCode, int resultCode, int widthDevCnt, int heightDevCnt)
    {
        this.fragment = fragment;
        this.intent = intent;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.widthDevCnt = widthDevCnt;
        this.heightDevCnt = heightDevCnt;
    }
}
