/*
 * Shows medal images in the child ImageViews of an inflated layout, loading each with Glide from
 * the application's file server. setMedalImage drops medals without an image id, fills the
 * children in order and hides the spare ones. A click listener goes on the inner layout only once
 * a medal has been shown, so setOnClickListener must come after setMedalImage.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;

import java.util.ArrayList;
import java.util.List;

public class CloudMedalView extends LinearLayout {
    private ConstraintLayout cl_bg_layout;
    private boolean isClick;

    public CloudMedalView(Context context) {
        super(context);
    }

    public CloudMedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout and cl_bg_layout are set up only in this constructor, the one used when the
        // view is inflated from XML.
        LayoutInflater.from(context).inflate(R.layout.layout_cloud_medal, this, true);
        cl_bg_layout = findViewById(R.id.cl_bg_layout);
    }

    public CloudMedalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadImageData(String imageUrl, ImageView iv_bg_medal) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // 文件服务器地址 + 图片路径
        String fileServerUrl = GlobalApplication.getInstance().getFileServerUrl();
        // The image id is used as a path under the file server address.
        String allUrl = fileServerUrl + "/" + imageUrl;
        Glide
                .with(iv_bg_medal)
                .load(allUrl)
                .into(iv_bg_medal);
    }

    /**
     * Copies into a new list, in order, the medals whose image id is non-empty; the input list is
     * left as it was.
     */
    public List<GetSomeoneInfoResponseV2.MedalListBean> checkNUll(List<GetSomeoneInfoResponseV2.MedalListBean> medalList) {
        List<GetSomeoneInfoResponseV2.MedalListBean> dataBeans = new ArrayList<>();
        for (GetSomeoneInfoResponseV2.MedalListBean medalBean : medalList) {
            if (!TextUtils.isEmpty(medalBean.getImageId())) {
                dataBeans.add(medalBean);
            }
        }
        return dataBeans;
    }

    public void setMedalImage(List<GetSomeoneInfoResponseV2.MedalListBean> dataBeans) {
        List<GetSomeoneInfoResponseV2.MedalListBean> dataBeans2 = checkNUll(dataBeans);
        int childCount = cl_bg_layout.getChildCount();
        // An empty filtered list leaves every child as it was, neither shown nor hidden.
        if (dataBeans2 != null && dataBeans2.size() > 0) {
            for (int i = 0; i < childCount; i++) {
                // Each child of cl_bg_layout is cast to ImageView, so the layout must hold only
                // ImageViews.
                ImageView childAt = (ImageView) cl_bg_layout.getChildAt(i);
                if (i <= dataBeans2.size() - 1 && !TextUtils.isEmpty(dataBeans2.get(i).getImageId())) {
                    isClick = true;
                    childAt.setVisibility(VISIBLE);
                    loadImageData(dataBeans2.get(i).getImageId(), childAt);
                } else {
                    childAt.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Ignored until setMedalImage has shown a medal; the listener is attached to the inner
        // layout, not to this view.
        if (isClick) {
            cl_bg_layout.setOnClickListener(l);
        }
    }
}
