/*
 * Compound view that inflates a category layout into itself and shows an image with a label under
 * it. Callers fill it through setView, which builds the full image URL from the application's file
 * server prefix, loads it with Glide cropped to fill with rounded corners, and sets the label
 * text.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import com.dormetec.Dormetec.utils.DensityUtil2;

import org.xutils.common.util.LogUtil;

public class DiscoverRadioView extends ConstraintLayout {

    private TextView tv_name;
    private ImageView iv_image;

    public DiscoverRadioView(Context context) {
        super(context);
        // The one-argument constructor passes null attrs, which init never reads.
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById calls below find them.
        inflate(context, R.layout.item_discover_radio_category, this);
        iv_image = findViewById(R.id.iv_image);
        tv_name = findViewById(R.id.tv_name);

    }

    /**
     * Needs iv_image and tv_name from init, which runs in every constructor.
     */
    public void setView(String url, String text) {
        // url is joined to the GlobalApplication.getInstance().getFileServerUrl() prefix with one slash. For example,
        // "img/a.png" becomes prefix + "/img/a.png", and a leading slash in url would double it.
        url = GlobalApplication.getInstance().getFileServerUrl() + "/" + url;
        LogUtil.e("setView000 ============   " + iv_image + "    " + tv_name);
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the already cropped
        // bitmap; the radius is 5 passed through DensityUtil2.dp2px.
        Glide.with(getContext())
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5)))
                .into(iv_image)
        ;
        tv_name.setText(text);
    }


    public DiscoverRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DiscoverRadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
