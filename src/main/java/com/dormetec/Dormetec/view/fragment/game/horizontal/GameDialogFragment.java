/*
 * Shows a small dialog with one image and three lines of text, filled from values a caller sets
 * before showing it. xUtils inflates the layout and binds the view fields in onCreateView, which
 * then copies the stored image id and texts into the views, so the setters must run before the
 * dialog creates its view. A tap on any bound view dismisses it, and onStart gives the window a
 * fixed width and a colored background.
 */
package com.dormetec.Dormetec.view.fragment.game.horizontal;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_game_dialog)
public class GameDialogFragment extends DialogFragment {
    private int imageResId;

    private String topText;

    private String middleText;

    private String bottomText;

    @ViewInject(R.id.image_type)
    ImageView image_type;

    @ViewInject(R.id.txt_down)
    TextView txt_down;

    @ViewInject(R.id.txt_middle)
    TextView txt_middle;

    @ViewInject(R.id.txt_top)
    TextView txt_top;

    /**
     * xUtils wires this handler to all five ids, so tapping anywhere on the content closes the
     * dialog.
     */
    @Event(value = {R.id.image_type, R.id.txt_top, R.id.txt_middle, R.id.txt_down, R.id.view})
    private void ButtonClick(View view) {
        dismiss();
    }

    /**
     * Reads only the stored fields; calling a setter after the view exists does not change what is
     * shown.
     */
    private void initView() {
        image_type.setImageResource(imageResId);
        txt_top.setText(topText);
        txt_down.setText(bottomText);
        txt_middle.setText(middleText);
    }

    public void setMiddleText(String middleText) {
        this.middleText = middleText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates the layout named in @ContentView and fills the @ViewInject fields; initView
        // depends on them being set.
        View injectedView = x.view().inject(this, layoutInflater, viewGroup);
        if (injectedView != null) {
            WindowUtil.setLightStatusIcons(injectedView);
        }
        initView();
        return injectedView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is adjusted each time the fragment starts, after the dialog has been
        // created.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.game_dialog_fragment_color_drawable)));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Uses a fixed width of 250 dp converted to pixels; the height follows the content.
        attributes.width = DensityUtil2.dp2px(getContext(), 250.0f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }
}
