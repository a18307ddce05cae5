/*
 * Shows medal images in the ImageView children of an inflated layout. setMedalImage drops medals
 * that have no image id and gives each remaining medal one child, in order. It loads that image
 * from the file server through Glide, hides every unused child, and records whether any image is
 * shown. setOnClickListener attaches its listener only when that record is true, so it has to be
 * called after setMedalImage to have any effect.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;

import java.util.ArrayList;
import java.util.List;

public class CloudMedalView extends LinearLayout {
    private ConstraintLayout medalLayout;
    private boolean hasMedalImage;

    public CloudMedalView(Context context) {
        super(context);
    }

    public CloudMedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout and assigns medalLayout, and both
        // setMedalImage and setOnClickListener use that field.
        LayoutInflater.from(context).inflate(R.layout.layout_cloudv2_icon_medal, this, true);
        medalLayout = findViewById(R.id.medalLayout);
    }

    public CloudMedalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadMedalImage(String imgId, ImageView imageView) {
        if (TextUtils.isEmpty(imgId)) return;
        // The image URL is the file server base, a slash, then the image id; empty ids have
        // already returned above.
        GlideApp.with(imageView)
                .load(GlobalApplication.getInstance().getFileServerUrl() + "/" + imgId)
                .into(imageView);
    }

    /**
     * Returns a new list holding only the medals whose image id is non-empty, in input order; the
     * raw list is cast to MedalListBean elements as it is read.
     */
    public List filterValidMedals(List medals) {
        List result = new ArrayList();
        for (GetSomeoneInfoResponseV2.MedalListBean medalBean : (List<GetSomeoneInfoResponseV2.MedalListBean>) medals) {
            if (!TextUtils.isEmpty(medalBean.getImageId())) {
                result.add(medalBean);
            }
        }
        return result;
    }

    public void setMedalImage(List<GetSomeoneInfoResponseV2.MedalListBean> medals) {
        List<GetSomeoneInfoResponseV2.MedalListBean> validMedals = filterValidMedals(medals);
        int childCount = medalLayout.getChildCount();
        // Reset on every call, so setOnClickListener decides from the latest medal list only.
        hasMedalImage = false;
        // With no valid medals every child is hidden.
        if (validMedals != null) {
            for (int i = 0; i < childCount; i++) {
                // Every child of medalLayout must be an ImageView, or this cast fails.
                ImageView child = (ImageView) medalLayout.getChildAt(i);
                // Child i pairs with valid medal i; e.g. with 3 children and 2 valid medals,
                // children 0 and 1 are shown and loaded and child 2 is hidden.
                if (i <= validMedals.size() - 1 && !TextUtils.isEmpty(validMedals.get(i).getImageId())) {
                    hasMedalImage = true;
                    child.setVisibility(VISIBLE);
                    loadMedalImage(validMedals.get(i).getImageId(), child);
                } else {
                    child.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // When false the listener is dropped and goes to neither this view nor medalLayout; a
        // listener attached by an earlier call stays on medalLayout.
        if (hasMedalImage) {
            medalLayout.setOnClickListener(onClickListener);
        }
    }
}
