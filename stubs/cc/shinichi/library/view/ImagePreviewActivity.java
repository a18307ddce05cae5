// Stand-in for BigImageViewPager's preview screen: the image in a PhotoView on black; a tap closes it when allowed.
package cc.shinichi.library.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import cc.shinichi.library.ImagePreview;

public class ImagePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoView view = new PhotoView(this);
        view.setBackgroundColor(Color.BLACK);
        if (ImagePreview.getInstance().isEnableClickClose()) {
            view.setOnClickListener(v -> finish());
        }
        setContentView(view);
        Glide.with(this).load(ImagePreview.getInstance().getImage()).into(view);
    }
}
