/*
 * Shows a full-screen dialog that steps through a list of medals one at a time. Each tap on the
 * background or a button advances to the next medal, and the dialog dismisses once the list is
 * used up. showMedalDialog hands in the medals, the origin flag and the host. initView picks which
 * buttons appear and binds the first medal, and closeDialog drives the advance through
 * bindNextMedal. After dismissal the secondary button also opens the user's medal list, and
 * onDestroy reports completion through the optional ChainCallback.
 */
package com.dormetec.Dormetec.medal.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.MedalListResponse;
import com.dormetec.Dormetec.chain.ChainCallback;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.cloud.home.CloudHomeFragment;
import com.dormetec.Dormetec.medal.MedalListFragment;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_medal_dialog)
public class MedalDialog extends DialogFragment {
    @ViewInject(R.id.root)
    ConstraintLayout root;
    @ViewInject(R.id.icon)
    ImageView icon;
    @ViewInject(R.id.primaryButton)
    TextView primaryButton;
    @ViewInject(R.id.secondaryButton)
    TextView secondaryButton;
    @ViewInject(R.id.explainText)
    TextView explainText;
    @ViewInject(R.id.nameText)
    TextView nameText;
    @ViewInject(R.id.timeText)
    TextView timeText;
    private FragmentHost host;
    public ChainCallback callback;
    /**
     * Set by the secondary button so that, once the last medal is closed, the medal list page
     * opens.
     */
    boolean jumpToHonor = false;
    /**
     * Index of the next medal to bind, not of the one on screen; after the first bind it is 1.
     */
    private int index = 0;
    private String tag = MedalDialog.class.getSimpleName();
    private List<MedalListResponse.MedalListBean> medals = new ArrayList<>();
    /**
     * True when opened from the gallery. It hides the primary button and shows a date from
     * getValidTime instead of a start-end range.
     */
    private boolean fromGallery = false;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.root:
                    closeDialog();
                    break;
                case R.id.secondaryButton:
                    jumpToHonor = true;
                    closeDialog();
                    break;
                // The primary button advances first and then acts on the first medal's action
                // type, whichever medal is showing. Types other than 1, 2 and 3 do nothing here.
                case R.id.primaryButton:
                    closeDialog();
                    MedalListResponse.MedalListBean bean = medals.get(0);
                    if (bean.getActionType() == 1) {//去设计
                        PageNavigator navi = PageNavigator.create();
                        navi.withDesignFrom(DesignFromEnum.FROM_GALLERY_EDIT);
                        navi.openDesign(host);
                    } else if (bean.getActionType() == 2) {//去设计动图
                        PageNavigator navi = PageNavigator.create();
                        navi.withAnimationType(AnimationEnum.FROM_GALLERY_EDIT_ANI);
                        navi.openAnimation(host, null);
                    } else if (bean.getActionType() == 3) {//去作品页
                        host.addFragment(BaseFragment.newInstance(host, CloudHomeFragment.class));
                    }
                    break;
            }
        }
    };

    /**
     * Advances to the next medal if one remains. Only when none is left does it dismiss, using the
     * state-loss variant so that a dismissal after saved state does not throw. It then opens the
     * current user's medal list if requested.
     */
    private void closeDialog() {
        boolean isbindNext = bindNextMedal();
        if (!isbindNext) {
            try {
                LogUtils.logDebug(tag, "Dimsiss");
                dismissAllowingStateLoss();
            } catch (Exception e) {
                LogUtils.logDebug(tag, "Dimsiss 错误");
            }
            if (jumpToHonor) {
                LogUtils.logDebug(tag, "跳到勋章");
                MedalListFragment honorListFragment = BaseFragment.newInstance(host, MedalListFragment.class);
                honorListFragment.setUserId(BaseRequestJson.staticGetUserId());
                host.addFragment(honorListFragment);
            }
        }
    }

    public static MedalDialog showMedalDialog(FragmentActivity activity, FragmentHost host
            , List<MedalListResponse.MedalListBean> medals, boolean isFromGallery) {
        // The fields are assigned after show(), which works because show() commits its transaction
        // asynchronously. As a result, onCreateView and initView run later and see fromGallery and
        // host.
        MedalDialog dialog = new MedalDialog();
        dialog.setMedals(medals);
        dialog.show(activity.getSupportFragmentManager(), "MedalDialog");
        dialog.fromGallery = isFromGallery;
        dialog.host = host;
        return dialog;
    }

    /**
     * 返回true 表示当前显示的勋章还不是最后一个勋章
     * 返回false 表示 书籍显示的勋章是最后一个，就执行dismiss
     */
    private boolean bindNextMedal() {
        // Example with two medals: initView binds medal 0 and index becomes 1, and the first tap
        // binds medal 1 and index becomes 2. The next tap finds index equal to size and returns
        // false, so the dialog dismisses.
        if (index < medals.size()) {
            MedalListResponse.MedalListBean bean = medals.get(index);
            String url = GlobalApplication.getInstance().getFileServerUrl() + "/";
            url += bean.getValidImageId();
            Glide.with(icon)
                    .load(url)
                    .into(icon);
            index++;
            nameText.setText("" + bean.getName());
            explainText.setText("" + bean.getExplain());

            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            if (fromGallery) {
                // getValidTime is in seconds and is scaled to milliseconds before being formatted
                // as yyyy.MM.dd. Outside the gallery, the time text stays unchanged when no start
                // time is given.
                timeText.setText(format.format(bean.getValidTime() * 1000L));
            } else {
                if (!TextUtils.isEmpty(bean.getStarTime()))
                    timeText.setText(bean.getStarTime() + "-" + bean.getEndTime());
            }
            return true;
        }
        return false;
    }

    private void initView() {
        root.setOnClickListener(clickListener);
        if (fromGallery) {
            primaryButton.setVisibility(View.GONE);
        } else {
            // Reads medals.get(0), so the list must be non-empty before the view is created.
            // Action type 0 leaves the primary button with nothing to do, so it is hidden.
            if (medals.get(0).getActionType() == 0) {
                primaryButton.setVisibility(View.GONE);
            }
            secondaryButton.setVisibility(View.GONE);
        }
        secondaryButton.setOnClickListener(clickListener);
        primaryButton.setOnClickListener(clickListener);
        bindNextMedal();
    }

    public void setMedals(List<MedalListResponse.MedalListBean> medals) {
        this.medals = medals;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = x.view().inject(this, inflater, container);
        if (null != view) {
            WindowUtil.setLightStatusIcons(view);
        }
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, whether from the last tap or otherwise, so the chain
        // continues either way.
        if (null != callback) callback.onDone();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        ColorDrawable draw = new ColorDrawable(getResources().getColor(R.color.dialog_window_bg));
        dialogWindow.setBackgroundDrawable(draw);
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // The dialog window matches its parent in both directions over a background coloured from
        // dialog_window_bg.
        p.width = FrameLayout.LayoutParams.MATCH_PARENT;
        p.height = FrameLayout.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);
    }
    @Override
    public void onStop(){
        super.onStop();
    }
}
