/*
 * Shows a pop-up with a text message and an image fetched from the file server, closed by its OK
 * button. The caller must call setMessage and setImagePath before the dialog is shown, because
 * initView reads both fields once, during onCreateView. xUtils inflates the layout and fills the
 * annotated view fields, and only then is initView called. onStart then sets the window to 80% of
 * the screen width, with the height wrapping the content and no dimming.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_wifi_channel_clock_setting_tip)
public class WifiChannelClockSettingTipsDialog extends DialogFragment {
    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;

    @ViewInject(R.id.iv_image)
    ImageView iv_image;

    @ViewInject(R.id.tv_ok)
    TextView tv_ok;

    @ViewInject(R.id.tv_context)
    TextView tv_context;

    /**
     * Read only in initView, so a later change does not reach a dialog that is already showing; a
     * null message is passed to setText as it is.
     */
    private String message;
    /**
     * A path relative to the file server; if it is left null, string concatenation makes the URL
     * end in "/null".
     */
    private String imagePath;

    private void initView() {

        // Put a space before the contact addresses
        if (!TextUtils.isEmpty(message)) {
            // Each occurrence of the two fixed contact addresses gets a leading space; a null or
            // empty message skips this step.
            message = message.replace("support@company.example", " support@company.example").replace("developer@company.example", " developer@company.example");
        }
        System.out.println("   " + message);
        tv_context.setText(message);
        // Joins the file server base URL and the relative path with exactly one slash, so
        // imagePath should not start with one.
        String url = GlobalApplication.getInstance().getFileServerUrl() + "/" + imagePath;
        GlideApp.with(getContext()).load(url).into(iv_image);


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The rounded white background is built in code, with a 20dp corner radius converted to
        // pixels for the current screen density.
        GradientDrawable bgRadius = new GradientDrawable();
        bgRadius.setColor(Color.WHITE);
        bgRadius.setCornerRadius(DensityUtil2.dp2pxFloat(getContext(), 20f));
        cl_bg_layout.setBackground(bgRadius);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = null;
        // Inflates the layout named by @ContentView and binds the @ViewInject fields, which
        // initView below depends on.
        v = x.view().inject(this, inflater, container);
        if (v != null) {
            WindowUtil.setLightStatusIcons(v);
        }
        initView();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        Window w = d.getWindow();
        //去掉边框
        w.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_class_dialog)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置dialog 大小
        WindowManager.LayoutParams p = w.getAttributes();
        // 80% of the screen width, truncated to whole pixels; for example, 1080px becomes 864px.
        p.width = (int) (WindowUtil.getScreenWidth() * 0.8);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.dimAmount = 0f;//去掉阴影
        w.setAttributes(p);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
