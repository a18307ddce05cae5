/*
 * Shows the pairing screen: an invite panel for searching and adding a buddy, or a buddy panel
 * with both nicknames and avatars. standardLoad picks the panel from GlobalApplication.hasBuddy(),
 * asks the server for buddy info, registers with EventBus and fills the views from cached user and
 * buddy data. Nickname edits are committed when the soft keyboard closes; focusedField, set by the
 * focus listeners, tells the keyboard listener which field to send. Clicks remove the buddy, send
 * a buddy request or open the gallery. A CloudPixelHolder event uploads its pixels as the new
 * avatar. returnLoad sets up the host's title bar, including a button that clears chat history.
 */
package com.dormetec.Dormetec.view.fragment.chat;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.login.AccountBean;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.response.chat.GetBuddyInfoResponse;
import com.dormetec.Dormetec.event.misc.TextWrapper;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.MEditText;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.chat.model.ChatRequestWrapper;
import com.dormetec.Dormetec.view.fragment.chat.model.KeyboardVisibilityListener;
import com.dormetec.Dormetec.view.fragment.home.model.HeadUploader;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_buddy_info)
public class BuddyInfoFragment extends BaseFragment {
    @ViewInject(R.id.add_button)
    Button addButton;
    @ViewInject(R.id.search_edit)
    MEditText searchEdit;
    @ViewInject(R.id.buddy_layout)
    LinearLayout buddyLayout;
    @ViewInject(R.id.action_text)
    TextView actionText;
    @ViewInject(R.id.invite_layout)
    LinearLayout inviteLayout;
    @ViewInject(R.id.target_name_edit)
    MEditText targetNameEdit;
    @ViewInject(R.id.id_text)
    TextView idText;
    @ViewInject(R.id.self_name_edit)
    MEditText selfNameEdit;
    @ViewInject(R.id.target_avatar)
    StrokeImageView targetAvatar;
    @ViewInject(R.id.avatar_image)
    StrokeImageView avatarImage;
    @ViewInject(R.id.root_layout)
    LinearLayout rootLayout;

    /**
     * Starts at 0, which onKeyboardHidden treats as no field. Losing focus does not reset it, so
     * it keeps the last field that gained focus.
     */
    private int focusedField; //1 是自己昵称，3 是对方昵称,4 搜索框

    @Override
    protected void standardLoad() {
        // Local buddy state, captured before the request is sent. The callback uses it to tell
        // when the server reports a buddy (flag 1) that the app did not yet know about.
        boolean isLogin=GlobalApplication.getInstance().hasBuddy();
        if(GlobalApplication.getInstance().hasBuddy()==false)
        {
            inviteLayout.setVisibility(View.VISIBLE);
            buddyLayout.setVisibility(View.GONE);
        }
        else {
            inviteLayout.setVisibility(View.GONE);
            buddyLayout.setVisibility(View.VISIBLE);
        }

        setupKeyboardListener();

        // The flag is cleared before refreshTitleBar, so the refresh already sees it as false.
        GlobalApplication.getInstance().setHasNewMessage(false);
        itb.refreshTitleBar();

            // With flag 1 and no buddy in the snapshot, this screen is replaced by
            // ConversationFragment2. Any flag-1 response also refreshes the buddy's name and
            // avatar. A null response, any other flag, or a failure leaves the views as initView
            // set them.
            ChatRequestWrapper.fetchBuddyInfo(new ChatRequestWrapper.BuddyInfoCallback() {
                @Override
                public void onSuccess2(GetBuddyInfoResponse res) {
                    if (res != null) {
                        if (res.getBuddyFlag() == 1 && !isLogin) {
                            FragmentHost callback = itb;
                            callback.replaceFragment(BaseFragment.newInstance(callback, ConversationFragment2.class));
                        }
                        if (res.getBuddyFlag() == 1) {
                            updateTargetInfo(res.getRename(), res.getNickName(), res.getUserSign());
                        }
                    }
                }

                @Override
                public void onFailure() {

                }
            });
// 注册实时接受消息


        EventBus.getDefault().register(this);
        // Fills the views from cached data right away, without waiting for the asynchronous fetch
        // above.
        initView();

        // This fragment is registered by now, so its own onMessageEvent receives this post too. It
        // ignores it, because it acts only on REMOVE_MSG.
        EventBus.getDefault().post(new TextWrapper("HAD_READ_MSG"));//通知消息已读
    }

    /**
     * 设置焦点监听器
     */
    private void setupFocusListeners() {
        // Cursors stay hidden until the field is tapped, and the focus-loss branches hide them
        // again. A cursor is shown only while the user is editing.
        selfNameEdit.setCursorVisible(false);
        targetNameEdit.setCursorVisible(false);
        // 点击时显示光标
        selfNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfNameEdit.setCursorVisible(true);
            }
        });
        targetNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetNameEdit.setCursorVisible(true);
            }
        });

        // 自己昵称焦点变化
        selfNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedField = 1;
                } else {
                    // 失去焦点时隐藏光标
                    ((EditText)v).setCursorVisible(false);
                    LogUtils.logDebug("selfUserName lose focus");
                }
            }
        });

        // 对方昵称焦点变化
        targetNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedField = 3;
                } else {
                    // 失去焦点时隐藏光标
                    ((EditText)v).setCursorVisible(false);
                    LogUtils.logDebug("targetUserName lose focus");
                }
            }
        });

        // 搜索框焦点变化
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedField = 4;
                } else {
                    LogUtils.logDebug("targetUserName lose focus");
                }
            }
        });
    }

    /**
     * 设置键盘监听器
     */
    private void setupKeyboardListener() {
        // Keyboard visibility is tracked through rootLayout. The hidden event is what saves edits:
        // the field named by focusedField is unfocused and its text is sent. The search box is
        // only unfocused, because its text is sent only by the add button.
        new KeyboardVisibilityListener(rootLayout).addListener(new KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logDebug("\u952e\u76d8\u6253\u5f00");
            }

            @Override
            public void onKeyboardHidden() {
                LogUtils.logDebug("\u952e\u76d8\u5173\u95ed");

                switch (focusedField) {
                    case 1: // 自己昵称
                        selfNameEdit.clearFocus();
                        // The text is sent exactly as typed; this call applies no empty or
                        // unchanged check.
                        ChatRequestWrapper.setUserNickname(selfNameEdit, selfNameEdit.getText().toString());
                        break;
                    case 3: // 对方昵称
                        targetNameEdit.clearFocus();
                        ChatRequestWrapper.renameBuddy(targetNameEdit, targetNameEdit.getText().toString());
                        break;
                    case 4: // 搜索框
                        searchEdit.clearFocus();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 更新对方信息
     */
    private void updateTargetInfo(String reName, String it, String signature) {
        // The user's rename for the buddy takes priority over the buddy's own nickname. For
        // example, rename "" and nickname "Sam" gives "Sam".
        if (!TextUtils.isEmpty(reName)) {
            targetNameEdit.setText(reName);
        } else {
            targetNameEdit.setText(it);
        }
        // The avatar comes from the cached buddy info in GlobalApplication, not from this method's
        // arguments.
        targetAvatar.setImageViewWithFileId(GlobalApplication.getInstance().getBuddyInfo().getHeadId());
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Own nickname, account ID and avatar are set only when user info is cached. Otherwise
        // those views keep their layout defaults.
        if (GlobalApplication.getInstance().getUserInfo() != null) {
            selfNameEdit.setText(GlobalApplication.getInstance().getUserInfo().getNickname());
            idText.setText("ID: " + GlobalApplication.getInstance().getAccountId());
        }
        if ( GlobalApplication.getInstance().getUserInfo()!=null) {
            avatarImage.setImageViewWithFileId(GlobalApplication.getInstance().getUserInfo().getHeadId());
        }

        // 获取对方信息
        if (GlobalApplication.getInstance().hasBuddy()) {
            // This read happens only when hasBuddy() is true, and the code relies on
            // getBuddyInfo() being non-null in that case.
            GetBuddyInfoResponse buddyInfo = GlobalApplication.getInstance().getBuddyInfo();
            updateTargetInfo(buddyInfo.getRename(), buddyInfo.getNickName(), buddyInfo.getUserSign());
            // Removes the sticky AccountBean event, so subscribers that register later do not
            // receive it again.
            EventBus.getDefault().removeStickyEvent(AccountBean.class);
        }

        setupFocusListeners();

        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing. The
        // next line turns anti-aliasing back on.
        actionText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        actionText.getPaint().setAntiAlias(true);
    }
    /**
     * xUtils binds clicks on these three views to this method by reflection, which is why it can
     * be private. The method then dispatches on the view id.
     */
    @Event(value = {R.id.action_text,R.id.add_button,R.id.avatar_image}, type = View.OnClickListener.class)
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.action_text:
                // The buddy is removed only after the user confirms, using the cached buddy's user
                // id. On success the invite panel returns, the add button is enabled again and
                // chat history is cleared. Cancelling, or a failed request, changes nothing.
                TimeBoxDialog timeBoxDialog  = new TimeBoxDialog(getActivity())
                        .builder();
                        timeBoxDialog.setPositiveButton(getString(R.string10.update_controller_positive_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatRequestWrapper.removeBuddy(GlobalApplication.getInstance().getBuddyInfo().getUserId(), new ChatRequestWrapper.BuddyRemoveCallback() {
                                    @Override
                                    public void success() {
                                        inviteLayout.setVisibility(View.VISIBLE);
                                        buddyLayout.setVisibility(View.GONE);
                                        // These two lines run only after removeBuddy succeeds.
                                        addButton.setEnabled(true);
                                        ChatRequestWrapper.clearChatHistory();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        }).setNegativeButton(getString(R.string10.update_controller_negative_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setMsg(getString(R.string10.buddy_info_fragment_msg_2))
                        .show();
                break;
            case R.id.add_button:
                // The search text is sent as typed, with no trimming or empty check here.
                ChatRequestWrapper.applyBuddy(searchEdit.getText().toString());
                break;
            case R.id.avatar_image:
                // Opens the gallery in OTHER_NORMAL_GALLERY mode through the host itb.
                PageNavigator navigator = PageNavigator.create();
                navigator.withGalleryType(GalleryEnum.OTHER_NORMAL_GALLERY);
                navigator.openGallery(itb);

                break;

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in standardLoad.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bottom bar, which returnLoad hides, is restored unless ConversationFragment2 is now
        // on top. That is the case when the fetch callback in standardLoad replaced this screen
        // with it.
        if (!ConversationFragment2.class.getName().equals(FragmentUtils.getTopClassName())) {
            itb.setBottomBarVisibility(View.VISIBLE);
        }
    }
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloudPixelHolder holder) {
        PixelBean pixelBean = holder.pixelBean;
        final TimeBoxDialog loadingDialog  = new TimeBoxDialog(getActivity())
                .builder()
                .setLoading("")
                .show();
        HeadUploader.uploadHead(pixelBean).subscribe(new Consumer<String>() {
            @Override
            public void accept(String fileId) throws Exception {
                avatarImage.setImageViewWithFileId(fileId);
                loadingDialog.dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadingDialog.dismiss();
            }
        });

    }
    @Subscribe
    public void onMessageEvent(TextWrapper context){
        if (context.text.equals("REMOVE_MSG")){
            ChatRequestWrapper.clearChatHistory();
            FragmentUtils.setBackEnabled(false);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    protected void lazyLoad() {

    }
    @Override
    protected void returnLoad(boolean needReload) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string10.buddy_info_fragment_title));
        itb.setBottomBarVisibility(View.GONE);

        if (GlobalApplication.getInstance().hasBuddy()) {
            // 显示删除按钮
            itb.setPlusDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fm_fragment_image_resource_13));
            itb.setPlusVisibility(View.VISIBLE);
        } else {
            itb.setPlusVisibility(View.GONE);
        }



        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasBuddy is checked again at click time, because the state can change after
                // returnLoad ran. A buddy removal on this screen, for example, does not hide the
                // plus button.
                if (GlobalApplication.getInstance().hasBuddy()) {
                    TimeBoxDialog dialog =new TimeBoxDialog(getActivity())
                            .builder()
                            .setMsg(getString(R.string10.buddy_info_fragment_msg))
                            .setNegativeButton(getString(R.string10.update_controller_negative_button), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setPositiveButton(getString(R.string10.update_controller_positive_button), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ChatRequestWrapper.clearChatHistory();
                                }
                            });

                     // Neither back nor a tap outside closes the dialog, so the user must pick one
                     // of its two buttons.
                     dialog.setCancelable(false);
                     dialog.setCanceledOnTouchOutside(false);
                    dialog.show();


                }
            }
        });

        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same call the REMOVE_MSG handler makes. Nothing else happens here
                // when the screen is closed.
                FragmentUtils.setBackEnabled(false);
            }
        });
    }
}
