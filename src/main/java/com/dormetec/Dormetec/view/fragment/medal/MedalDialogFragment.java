/*
 * Shows a full-screen dialog that steps through a list of medals, one per tap. create stores the
 * list, shows the dialog, and sets the mode flag and host. onCreateView injects the views and
 * calls initView, which sets which buttons are visible and shows the first medal. Each tap on the
 * background, the look button or the action button shows the next medal; once the list runs out,
 * the dialog dismisses and may open the medal page. useValidTime selects between a formatted valid
 * date and a start-to-end range, and onDestroy notifies closeListener.
 */
package com.dormetec.Dormetec.view.fragment.medal;

import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.drawable.ColorDrawable;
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
import androidx.fragment.app.FragmentActivity;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.MedalListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.cloudV2.medal.CloudMedalFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.eventChain.IEventClose;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.dormetec.Dormetec.enums.GalleryEnum;

@ContentView(R.layout.fragment_medal_detail)
public class MedalDialogFragment extends DialogFragment {
    @ViewInject(R.id.iv_image)
    ImageView imageView;
    @ViewInject(R.id.tv_name)
    TextView name;
    @ViewInject(R.id.tv_explain)
    TextView explain;
    @ViewInject(R.id.tv_date)
    TextView date;
    @ViewInject(R.id.tv_look)
    TextView look;
    @ViewInject(R.id.tv_action)
    TextView action;
    @ViewInject(R.id.cl_dialog)
    ConstraintLayout layout;
    public IEventClose closeListener;
    private FragmentHost fragmentContainer;
    /**
     * Set only by the look button, and read when the last medal has been passed.
     */
    boolean jumpToMedal = false;
    /**
     * Index of the next medal to show; showNextMedal reads it and then increments it.
     */
    private int medalIndex = 0;
    private String logTag = getClass().getSimpleName();
    private List medals = new ArrayList();
    private boolean useValidTime = false;

    /**
     * The dialog is shown before useValidTime and the host are assigned, and setMedals replaces
     * the list by reference.
     */
    public static MedalDialogFragment create(FragmentActivity fragmentActivity, FragmentHost fragmentHost, List list, boolean useValidTime) {
        MedalDialogFragment dialogFragment = new MedalDialogFragment();
        dialogFragment.setMedals(list);
        dialogFragment.show(fragmentActivity.getSupportFragmentManager(), "MedalDialog");
        dialogFragment.useValidTime = useValidTime;
        dialogFragment.fragmentContainer = fragmentHost;
        return dialogFragment;
    }

    public void setMedals(List medals) {
        this.medals = medals;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gives the window a semi-transparent color background and sets its width and height to
        // MATCH_PARENT, so the dialog covers the screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_30)));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields; initView uses
        // those fields, so it has to run after this call.
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }

        initView();
        return view;
    }

    private void initView() {
        layout.setOnClickListener(clickHandler);
        // In valid-time mode only the look button stays visible. Otherwise look is hidden, and
        // action is also hidden when the first medal's action type is 0.
        if (useValidTime) {
            action.setVisibility(View.GONE);
        } else {
            if (medals != null && medals.size() > 0 && ((MedalListResponse.MedalListBean) (medals.get(0))).getActionType() == 0) {
                action.setVisibility(View.GONE);
            }
            look.setVisibility(View.GONE);
        }

        look.setOnClickListener(clickHandler);
        action.setOnClickListener(clickHandler);
        showNextMedal();
    }


    View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_action:
                    // dismissAndJump runs first and may only advance to the next medal. The jump
                    // then depends on the first medal's action type: 1 or 2 opens the design page,
                    // 3 adds the home gallery at index 0, and any other type causes no jump.
                    if (medals.size() > 0) {
                        dismissAndJump();
                        MedalListResponse.MedalListBean bean = (MedalListResponse.MedalListBean) medals.get(0);
                        if (bean.getActionType() == 1) {
                            JumpControl.create().openDesign(fragmentContainer);
                        } else if (bean.getActionType() == 2) {
                            JumpControl.create().openDesign(fragmentContainer);

                        } else if (bean.getActionType() == 3) {
                            fragmentContainer.addFragment(JumpControl.create().setGalleryEnum(GalleryEnum.HOME_GALLERY).openGallery(fragmentContainer, 0));
                        }
                    }
                    break;
                case R.id.tv_look:
                    jumpToMedal = true;
                    dismissAndJump();
                    break;
                case R.id.cl_dialog:
                    dismissAndJump();
                    break;
            }
        }
    };

    // shows the next medal if there is one, otherwise closes the dialog
    private void dismissAndJump() {
        // With 3 medals, initView shows the first one (index 1). Taps then show the second and the
        // third, and the next tap finds index 3 equal to the size and dismisses.
        if (!showNextMedal()) {
            // A failed dismiss is only logged, and the jump to the medal page still runs.
            try {
                LogUtils.logDebug(logTag, "Dimsiss");
                dismissAllowingStateLoss();
            } catch (Exception e) {
                LogUtils.logDebug(logTag, "Dimsiss 错误");
            }
            if (jumpToMedal) {
                LogUtils.logDebug(logTag, "跳到勋章");
                CloudMedalFragment fragment = BaseFragment.newInstance(fragmentContainer, CloudMedalFragment.class);
                fragment.setUserId(BaseRequestJson.staticGetUserId());
                fragmentContainer.addFragment(fragment);
            }
        }
    }


    private boolean showNextMedal() {
        if (medalIndex < medals.size()) {
            // The post-increment moves the index past this medal, so the next call shows the
            // following one.
            MedalListResponse.MedalListBean showMedal = (MedalListResponse.MedalListBean) medals.get(medalIndex++);
            String baseUrl = GlobalApplication.getInstance().getFileServerUrl() + "/";
            String url = baseUrl + showMedal.getValidImageId();
            GlideApp.with(imageView).load(url).into(imageView);

            name.setText(showMedal.getName() + "");
            explain.setText(showMedal.getExplain() + "");

            // When not in valid-time mode and the start time is empty, the date text is left as it
            // was, which may be the previous medal's date.
            if (useValidTime) {
                date.setText(DateFormatUtil.formatDate(showMedal.getValidTime()));
            } else if (!TextUtils.isEmpty(showMedal.getStarTime())) {
                date.setText(showMedal.getStarTime() + "-" + showMedal.getEndTime());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // closeListener is a public field set by the caller and is called once, when the fragment
        // is destroyed.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
