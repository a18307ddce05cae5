/*
 * Holder for an Android Bundle of extras, read and written through the public field.
 */
package com.dormetec.Dormetec.event.share;

import android.os.Bundle;

public class ShareExtras {
    public Bundle extras;
}
