/*
 * Menu row view that inflates view_cloudtab_me_item into itself, reads the optional meItemIcon
 * attribute and shows that drawable, falling back to the download icon. The title and icon views
 * are public so callers can change them directly.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;

/**
 * 云端个人中心菜单项
 */
public class CloudMeItemView extends ConstraintLayout {
    public TextView title;
    public ImageView icon;

    public CloudMeItemView(Context context) {
        super(context);
        initView(context,null);
    }

    public CloudMeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CloudMeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * All three constructors end here and pass their attrs; the one-argument constructor passes
     * null.
     */
    private void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_cloudtab_me_item, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CloudMeItemView);
        int resourceId = typedArray.getResourceId(R.styleable.CloudMeItemView_meItemIcon, R.mipmap.icon_me_download);
        // The resource id is read before recycle, since a recycled TypedArray must not be used
        // again.
        typedArray.recycle();

        icon = root.findViewById(R.id.iv_icon);
        title = root.findViewById(R.id.tv_title);
        icon.setImageDrawable(getResources().getDrawable(resourceId));
    }
}
