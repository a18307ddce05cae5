// Stand-in for Twitter Kit's TweetComposer: tweeting is not available here; show() says so.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import java.net.URL;

public class TweetComposer {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored here; Twitter Kit keeps the text, image and URL to prefill the tweet.
         */
        public Builder text(String text) {
            return this;
        }

        public Builder image(Uri image) {
            return this;
        }

        public Builder url(URL url) {
            return this;
        }

        public void show() {
            Toast.makeText(context, "Twitter is not available", Toast.LENGTH_SHORT).show();
        }
    }
}
