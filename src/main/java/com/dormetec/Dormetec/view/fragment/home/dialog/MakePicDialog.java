/*
 * Full-screen chooser dialog that starts a new picture in one of three editors: design, animation
 * or LED. showDialog passes the calling activity in as the FragmentHost source. onCreateView
 * injects the layout and points every button, and the background, at one shared listener. That
 * listener opens the chosen page through a fresh PageNavigator and then dismisses the dialog. The
 * LED entry is hidden on some device configurations, and onStart stretches the window to fill the
 * screen.
 */
package com.dormetec.Dormetec.view.fragment.home.dialog;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_make_pic)
public class MakePicDialog extends DialogFragment {
    /**
     * Host given to PageNavigator on every navigation. It is set by setSource or by the fallback
     * in onCreateView, and stays null only when neither applies.
     */
    private FragmentHost source;


    /**
     * BaseActivity is accepted directly as the FragmentHost source, and the dialog is added to its
     * support fragment manager under the tag MakePic.
     */
    public static void showDialog(BaseActivity source) {
        MakePicDialog makePicDialog = new MakePicDialog();
        makePicDialog.setSource(source).show(source.getSupportFragmentManager(), "MakePic");
    }

    /**
     * Uses dismissAllowingStateLoss so closing after the activity has saved its state does not
     * throw; any other exception is logged and ignored.
     */
    private void closeThis() {
        try {
            LogUtils.logDebug(logTag, "Dimsiss");
            dismissAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.logDebug(logTag, "Dimsiss 错误");
        }
    }


    @ViewInject(R.id.design_button)
    FrameLayout designButton;
    @ViewInject(R.id.ani_button)
    FrameLayout aniButton;
    @ViewInject(R.id.led_button)
    FrameLayout ledButton;
    @ViewInject(R.id.container)
    RelativeLayout container;


    private String logTag = MakePicDialog.class.getSimpleName();

    /**
     * Must be called before any click. The source is held only in this field, not in arguments, so
     * a dialog rebuilt by the system falls back to its hosting activity as the source.
     */
    public MakePicDialog setSource(FragmentHost source) {
        this.source = source;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().<MakePicDialog>inject(this, inflater, container);
        // An explicit source wins; the activity is used only while the field is still null and the
        // activity is a FragmentHost.
        if (source == null && getActivity() instanceof FragmentHost) {
            source = (FragmentHost) getActivity();
        }
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        designButton.setOnClickListener(clickListener);
        aniButton.setOnClickListener(clickListener);
        ledButton.setOnClickListener(clickListener);
        // When the gallery mode is Gallery11 or the UI arch is PlanetArch, the LED button is
        // removed and the design button is re-anchored to the right of the view with id
        // design_button1.
        if (DeviceFunction.GalleryModeEnum.getGalleryMode() == DeviceFunction.GalleryModeEnum.Gallery11
                ||
            DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch
        ) {
            ledButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) designButton.getLayoutParams();
            lps.addRule(RelativeLayout.RIGHT_OF, R.id.design_button1);
            designButton.setLayoutParams(lps);
        }
        // The background container shares the listener, but its id matches no case, so tapping
        // outside the buttons only dismisses the dialog.
        this.container.setOnClickListener(clickListener);
        return view;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case builds a new PageNavigator, tags the gallery as the origin and opens the
            // editor on source. For example, ani_button opens the animation page with
            // FROM_GALLERY_EDIT_ANI and a null second argument.
            switch (v.getId()) {
                case R.id.design_button: {
                    PageNavigator navigator = PageNavigator.create();
                    navigator.withDesignFrom(DesignFromEnum.FROM_GALLERY_EDIT);
                    navigator.openDesign(source);
                    break;
                }
                case R.id.ani_button: {
                    PageNavigator navigator = PageNavigator.create();
                    navigator.withAnimationType(AnimationEnum.FROM_GALLERY_EDIT_ANI);
                    navigator.openAnimation(source, null);
                    break;
                }
                case R.id.led_button: {
                    PageNavigator navigator = PageNavigator.create();
                    navigator.withLedType(LedEnum.FROM_GALLERY);
                    navigator.openLed(source);
                    break;
                }
            }
            // Reached for every click, including the container, so the dialog always closes after
            // a choice.
            closeThis();
        }
    };


    @Override
    public void onStart() {
        super.onStart();

        // Dialog显示时最大化
        Window window = getDialog().getWindow();
        // A transparent background plus MATCH_PARENT width and height drop the default dialog
        // frame colour and make the window cover the screen.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // 忽略显示时抛出的异常
        try {
            // Exceptions thrown while showing, such as a commit after state is saved, are
            // swallowed, so the dialog simply does not appear.
            super.show(manager, tag);
        } catch (Exception exception) {

        }
    }
}
