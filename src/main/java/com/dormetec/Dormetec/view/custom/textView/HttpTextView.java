/*
 * Linkify turns web addresses in the text into URL spans, and LinkMovementMethod lets taps on
 * those spans open them.
 */
package com.dormetec.Dormetec.view.custom.textView;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text whose web addresses are links that open in the browser when tapped. */
public class HttpTextView extends AppCompatTextView {

    public HttpTextView(Context context) {
        super(context);
    }

    public HttpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrlText(String text) {
        setText(text);
        Linkify.addLinks(this, Linkify.WEB_URLS);
        // Without this movement method the spans would be styled but would not react to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
