/*
 * Shows a rounded dialog with a title, body text and a single button that dismisses it. The text
 * must be set through setTipsData or setTitleAndContent before the view is created, because
 * initView reads the fields only once. The three strings are saved in the instance state and read
 * back when the dialog is recreated. onStart sizes the window to 80% of the screen width.
 */
package com.dormetec.Dormetec.view.base;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_base_tips)
public class BaseTipsDialog extends DialogFragment {
    private String buttonText;
    private String content;



    @ViewInject(R.id.nv_bg_layout)
    NestedScrollView nv_bg_layout;

    @ViewInject(R.id.tv_ok)
    TextView tv_ok;

    @ViewInject(R.id.tv_tips_context)
    TextView tv_tips_context;

    @ViewInject(R.id.tv_tips_title)
    TextView tv_tips_title;
    private String title;

    private void initView() {
        this.tv_tips_title.setText(this.title);
        this.tv_tips_context.setText(this.content);
        // A null or empty buttonText keeps the label from the layout.
        if (this.buttonText != null && !this.buttonText.isEmpty()) {
            this.tv_ok.setText(this.buttonText);
        }
        this.tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseTipsDialog.this.dismiss();
            }
        });
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        // A white background with 20dp corners replaces whatever the layout's scroll view had.
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), 20.0f));
        this.nv_bg_layout.setBackground(gradientDrawable);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A non-null bundle means recreation, so the saved strings replace the fields, which would
        // otherwise be null.
        if (bundle != null) {
            this.title = bundle.getString("title");
            this.content = bundle.getString("content");
            this.buttonText = bundle.getString("buttonText");
        }
        // Injection must come before initView, which writes to the injected views.
        View inject = x.view().inject(this, layoutInflater, viewGroup);
        if (inject != null) {
            WindowUtil.setLightStatusIcons(inject);
        }
        initView();
        return inject;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The keys must match the ones read back in onCreateView.
        bundle.putString("title", this.title);
        bundle.putString("content", this.content);
        bundle.putString("buttonText", this.buttonText);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.game_dialog_fragment_color_drawable)));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Example: a screen width of 1080 gives a dialog width of 864. The height wraps the
        // content.
        attributes.width = (int) (WindowUtil.getScreenWidth() * 0.8d);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public void setTipsData(String title, String content, String buttonText) {
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
    }

    public void setTitleAndContent(String title, String content) {
        // A null button text keeps the layout's default label.
        setTipsData(title, content, null);
    }
}
