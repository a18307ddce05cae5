/*
 * Dialog that shows one game tip with an icon, title, subtitle and action text, and closes when
 * any of them or the extra tip view is tapped. Callers set the four values before show;
 * onSaveInstanceState and onCreateView carry them across recreation, and onStart sizes the window
 * to a fixed width.
 */
package com.dormetec.Dormetec.ui.main.game.play;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout0c.fragment_tip_dialog)
public class TipDialogFragment extends DialogFragment {
    private String actionText;
    @ViewInject(R.id09.actionView)
    TextView actionView;
    private int iconRes;
    @ViewInject(R.id09.iconView_3)
    ImageView iconView;
    private String subtitle;
    @ViewInject(R.id09.subtitleView)
    TextView subtitleView;
    private String title;
    @ViewInject(R.id09.titleView_4)
    TextView titleView;

    /**
     * Copies the stored values into the injected views, so it must run after injection in
     * onCreateView.
     */
    private void initView() {
        this.iconView.setImageResource(this.iconRes);
        this.titleView.setText(this.title);
        this.subtitleView.setText(this.subtitle);
        this.actionView.setText(this.actionText);
    }

    /**
     * Every listed view, including the action text, only dismisses the dialog; no action is run.
     */
    @Event({R.id09.iconView_3, R.id09.titleView_4, R.id09.actionView, R.id09.subtitleView, R.id09.tip_dialog_fragment_value})
    private void ButtonClick(View view) {
        dismiss();
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // After recreation the setters were never called on the new instance, so values come from
        // the saved bundle, with the current fields as fallback defaults.
        if (bundle != null) {
            this.iconRes = bundle.getInt("iconRes", this.iconRes);
            this.title = bundle.getString("title", this.title);
            this.subtitle = bundle.getString("subtitle", this.subtitle);
            this.actionText = bundle.getString("actionText", this.actionText);
        }
        // xUtils inflates the ContentView layout and binds the ViewInject fields; the views are
        // usable only after this call.
        View inject = x.view().inject(this, layoutInflater, viewGroup);
        if (inject != null) {
            WindowUtil.setLightStatusIcons(inject);
        }
        initView();
        return inject;
    }

    /**
     * Saves the four display values under the same keys that onCreateView reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("iconRes", this.iconRes);
        bundle.putString("title", this.title);
        bundle.putString("subtitle", this.subtitle);
        bundle.putString("actionText", this.actionText);
    }

    /**
     * Sizing is done here rather than in onCreateView because the dialog window is available at
     * this point.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tip_dialog_fragment_color_drawable)));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Fixed 250 dp width; the height follows the content.
        attributes.width = DensityUtil2.dp2px(getContext(), 250.0f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }
}
