/*
 * Screen where a parent turns kids mode on or off and picks which features it restricts. On load
 * it fetches the settings through the shared KidsModel, or falls back to the model's cached copy
 * if the fetch fails, and copies them onto the switch rows. Each later change rebuilds a full
 * request from the current switch states and saves it through the model. The master switch needs a
 * password, held in kidsPassword, before it can be turned on. When the screen is destroyed after
 * any change, it saves once more and updates the chat notification settings from the model.
 */
package com.dormetec.Dormetec.view.fragment.parent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.user.UserSetKidsModeRequest;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.message.model.RongIMInit;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;
import com.dormetec.Dormetec.view.fragment.parent.view.KidsBaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.dormetec.Dormetec.event.device.DeviceChangeEvent;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_kids)
public class KidsFragment extends BaseFragment {

    @ViewInject(R.id.kids_main)
    KidsBaseView kids_main;           //儿童模式总开关
    @ViewInject(R.id.kids_mask_layout)
    FrameLayout kids_mask_layout;     //遮罩
    @ViewInject(R.id.kids_chat)
    KidsBaseView kids_chat;           //私聊
    @ViewInject(R.id.kids_group)
    KidsBaseView kids_group;          //群聊
    @ViewInject(R.id.kids_comment)
    KidsBaseView kids_comment;        //评论
    @ViewInject(R.id.kids_search)
    KidsBaseView kids_search;         //搜索
    @ViewInject(R.id.kids_set_layout)
    View kids_set_layout;
    @ViewInject(R.id.kids_change_password)
    KidsBaseView kids_change_password;//修改密码
    @ViewInject(R.id.kids_ai)
    KidsBaseView kids_ai;         //AI
    @ViewInject(R.id.kids_only_like)
    KidsBaseView kids_only_like;         // 只能以点赞排序
    @ViewInject(R.id.kids_logout)
    KidsBaseView kids_logout;         // 禁止退出登录

    /**
     * Shared singleton, so settings saved here are the ones the model's isXxxForbidden checks read
     * elsewhere.
     */
    private KidsModel kidsModel = KidsModel.getInstance();
    /**
     * Four-digit code parsed to an int; 0 is treated as "no password set" by the master switch
     * handler.
     */
    private int kidsPassword = 0;
    /**
     * Set by every save; onDestroy only saves again and refreshes notifications when this is true.
     */
    private boolean modified = false;
    /**
     * Holds only the feature rows that the master switch enables or disables.
     */
    List kidsViews = new ArrayList<View>();

    @Override
    public void returnLoad(boolean isVisible) {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        RongIMInit.getInstance().logNotificationLevels();
        itb.setTitle(getString(R.string.app_kidsmode));
        itb.setPlusVisibility(View.GONE);
        itb.setBackVisibility(View.VISIBLE);
        // The master switch and the change-password row are left out of this list, so the
        // enable/disable loop in setKidsModeEnabled and the save-on-toggle loop below only touch
        // the seven feature rows.
        kidsViews.add(kids_chat);
        kidsViews.add(kids_group);
        kidsViews.add(kids_comment);
        kidsViews.add(kids_search);
        kidsViews.add(kids_ai);
        kidsViews.add(kids_only_like);
        kidsViews.add(kids_logout);
        itb.showLoading("");

        kidsModel.fetchSettingsRx().subscribe(new Consumer<UserSetKidsModeRequest>() {
            @Override
            public void accept(UserSetKidsModeRequest s) {
                // Applies password and master state before the feature switches, so the rows are
                // already enabled or disabled when their checked states are set.
                itb.hideLoading();
                setPassword(s.getKidsPassword());
                setKidsModeEnabled(s.getKidsMode() == 1);
                applyRequest(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable v) {
                itb.hideLoading();
                // On a failed fetch the model's last cached settings are shown instead, so the
                // screen still fills in.
                UserSetKidsModeRequest model = kidsModel.getSettings();
                setPassword(model.getKidsPassword());
                setKidsModeEnabled(model.getKidsMode() == 1);
                applyRequest(model);

            }
        });
        kids_main.setKidsInterface(new KidsBaseView.KidsInterface() {
            @Override
            public void onSwitchChanged(boolean isChecked) {
                // Turning kids mode on with no password yet opens the password prompt instead of
                // saving; turning it off always saves.
                if (kidsPassword == 0 && isChecked) {
                    //未设置新密码，提示密码框
                    promptEnableKidsMode();
                    return;
                }
                // The switch already holds its new state here, so buildRequest records it before
                // the rows are enabled or disabled.
                requestSave();
                setKidsModeEnabled(isChecked);
            }
        });
        for (Object kidsView : kidsViews) {
            KidsBaseView view = (KidsBaseView) kidsView ;
            view.setKidsInterface(new KidsBaseView.KidsInterface() {
                @Override
                public void onSwitchChanged(boolean isChecked) {
                    // Any feature toggle sends the full set of switch states, not only the one
                    // that changed.
                    requestSave();
                }
            });

        }
        // The change-password row has no switch and acts only as a button.
        kids_change_password.switchButton.setVisibility(View.GONE);
        kids_change_password.setOnClickListener(view -> {
            promptNewPassword();
        });
    }

    private void promptNewPassword() {
        showPasswordDialog(getString(R.string.puls_input_kids_new), new IPassword() {

            @Override
            public void onClick(String text) {
                // Saves straight away with the new password and the current switch states.
                setPassword(ResourceUtils.parseInt(text));
                requestSave();
            }
        });
    }

    private void promptEnableKidsMode() {
        // Puts the master switch back to off until a password has been entered and confirmed.
        kids_main.setChecked(false);
        showPasswordDialog(getString(R.string.enter_mode_pw), new IPassword() {

            @Override
            public void onClick(String text) {
                // The password is stored before the switch is checked, so kidsPassword is no
                // longer 0 by the time the master handler could run.
                setPassword(ResourceUtils.parseInt(text));
                kids_main.setChecked(true);
                setKidsModeEnabled(true);
            }
        });
    }


    /**
     * When enabled is false the mask is shown over the rows and each feature switch is disabled;
     * when true the mask is hidden and the switches can be used.
     */
    private void setKidsModeEnabled(boolean enabled) {
        kids_main.setChecked(enabled);
        kids_mask_layout.setVisibility(enabled ? View.GONE : View.VISIBLE);
        for (Object kidsView : kidsViews) {
            KidsBaseView view = (KidsBaseView) kidsView ;
            view.setEnableSwitch(enabled);
        }
    }


    void setPassword(int password) {
        kidsPassword = password;
    }

    /**
     * Each server flag counts as on only when it equals 1; any other value leaves the switch off.
     */
    private void applyRequest(UserSetKidsModeRequest s) {
        kids_chat.setChecked(s.getForbidPrivateChat() == 1);
        kids_group.setChecked(s.getForbidGroupChat() == 1);
        kids_comment.setChecked(s.getForbidComment() == 1);
        kids_search.setChecked(s.getForbidSearch() == 1);
        kids_ai.setChecked(s.getForbidAI() == 1);
        kids_only_like.setChecked(s.getOnlyLikeSort() == 1);
        kids_logout.setChecked(s.getForbidLogout() == 1);
    }

    /**
     * The model caches the request and posts it to the server; the modified flag makes onDestroy
     * run its final sync.
     */
    private void requestSave() {
        UserSetKidsModeRequest request = buildRequest();
        kidsModel.saveSettings(request);
        modified = true;
    }

    /**
     * Converts each switch to 1 when checked and 0 otherwise; kidsPassword is sent as it stands, 0
     * if never set.
     */
    private UserSetKidsModeRequest buildRequest() {
        UserSetKidsModeRequest request = new UserSetKidsModeRequest();
        request.setKidsMode(kids_main.isChecked() ? 1 : 0);
        request.setKidsPassword(kidsPassword);
        request.setForbidPrivateChat(kids_chat.isChecked() ? 1 : 0);
        request.setForbidGroupChat(kids_group.isChecked() ? 1 : 0);
        request.setForbidComment(kids_comment.isChecked() ? 1 : 0);
        request.setForbidSearch(kids_search.isChecked() ? 1 : 0);
        request.setForbidAI(kids_ai.isChecked() ? 1 : 0);
        request.setOnlyLikeSort(kids_only_like.isChecked() ? 1 : 0);
        request.setForbidLogout(kids_logout.isChecked() ? 1 : 0);
        return request;
    }


    /**
     * Two-step prompt: a numeric entry dialog that cannot be dismissed by cancelling or touching
     * outside, then a confirm dialog that shows the entered code.
     */
    private void showPasswordDialog(String title,final  IPassword callback) {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setTitle(title);
        dialog.setEdit(true).setEditText("").setEditInputType(InputType.TYPE_CLASS_NUMBER).setPositiveButton(getString(R.string.next), view -> {
            final String text = dialog.getEditText();
            // Only exactly four characters pass: "123" or an empty field shows a toast and leaves
            // the dialog open, while "1234" moves on to the confirm step.
            if (TextUtils.isEmpty(text) || text.length() != 4) {
                ToastUtil.showToast(getString(R.string.invalid_password_format));
                return;
            }
            // The callback runs only if the user confirms; the confirm dialog has no handler for
            // cancel.
            TimeBoxDialog.showOkCancelMsg(getActivity(), getString(R.string.verify) + " : " + text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClick(text);
                }
            }, null);
        }).setNegativeButton(getString(R.string.cancel), null).setCancelable(false).setCanceledOnTouchOutside(false).show();
    }

    /**
     * Receives the four-character text that passed format checking and was confirmed.
     */
    public interface IPassword {
        void onClick(String text);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when nothing changed or itb is null, so simply opening and closing the screen
        // sends nothing.
        if (modified && itb != null) {
            requestSave();
            EventBusUtils.post(new DeviceChangeEvent());
            // Private-chat notifications are turned off whenever the model reports private chat as
            // forbidden, which includes the case where kids mode is off but the device is
            // restricted.
            RongIMInit.getInstance().setPrivateNotificationEnabled(!kidsModel.isPrivateChatForbidden());
            //延时1秒后再设置群聊通知
            Observable.timer(1000L, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long v) {
                    RongIMInit.getInstance().setGroupNotificationEnabled(!KidsFragment.this.kidsModel.isGroupChatForbidden());
                }

            });
        }
    }

}
