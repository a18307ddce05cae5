// Stand-in for xUtils 3's image manager (x.image()): loads through Glide.
package org.xutils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;

public class ImageManager {

    public void bind(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    public void bind(ImageView view, String url, ImageOptions options) {
        // The options are ignored in this stub, so settings such as size, rounding and
        // placeholders have no effect, unlike xUtils, which applies them to the load.
        bind(view, url);
    }

    public void bind(ImageView view, String url, final Callback.CommonCallback<Drawable> callback) {
        Glide.with(view.getContext()).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                callback.onError(e != null ? e : new Exception("cannot load " + model), false);
                callback.onFinished();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                callback.onSuccess(resource);
                callback.onFinished();
                return false;
            }
        }).into(view);
    }

    /** Loads the image into Glide's caches; the callback, if any, gets the drawable. */
    public void loadDrawable(final String url, ImageOptions options, final Callback.CommonCallback<Drawable> callback) {
        // The options are ignored here as well.
        Glide.with(x.app()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (callback != null) {
                    callback.onSuccess(resource);
                    callback.onFinished();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.onError(new Exception("cannot load " + url), false);
                    callback.onFinished();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
