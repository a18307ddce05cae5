/*
 * Runs the chat entry screen. It shows the user's own avatar, ID and nickname, plus either a form
 * to add a buddy or the current buddy's name and avatar, chosen by GlobalApplication.hasBuddy().
 * standardLoad drives setup in order: it toggles the two layouts, starts keyboard tracking, asks
 * ChatRequestWrapper for buddy info, registers with EventBus, fills the views and posts a read
 * marker. Name edits are committed when the soft keyboard closes: the focus listeners record in
 * focusTarget which field is being edited, and the keyboard callback uses that code to clear focus
 * and send the text. The EventBus registration made in standardLoad is undone in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.chat;

import com.dormetec.Dormetec.event.MessageEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.login.AccountBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.response.chat.GetBuddyInfoResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.editText.filter.MEditText;
import com.dormetec.Dormetec.view.fragment.chat.model.ChatRequestWrapper;
import com.dormetec.Dormetec.view.fragment.chat.model.SoftKeyboardStateHelper;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.home.model.HeadModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import androidx.core.content.ContextCompat;

import com.dormetec.Dormetec.event.PixelBeanEvent;

@ContentView(R.layout.fragment_chat_enter)
public class ChatEnterFragment extends BaseFragment {

    @ViewInject(R.id.imgSelfHeader)
    StrokeImageView selfHeaderImg;
    @ViewInject(R.id.tvSelfAccount)
    TextView selfAccount;
    @ViewInject(R.id.editSelfNickName)
    MEditText selfNickName;
    @ViewInject(R.id.imgBuddyHeader)
    StrokeImageView targetHeaderImg;
    @ViewInject(R.id.editBuddyName)
    MEditText targetUserName;
    @ViewInject(R.id.addBuddy)
    LinearLayout addBuddyLayout;
    @ViewInject(R.id.hadBuddy)
    LinearLayout hadBuddyLayout;
    @ViewInject(R.id.root_view)
    LinearLayout rootView;
    @ViewInject(R.id.addBuddyAccount)
    MEditText addBuddyAccount;
    @ViewInject(R.id.removeBuddy)
    TextView removeBtn;
    @ViewInject(R.id.button_add_buddy)
    Button addBuddyBtn;

    /**
     * 当前键盘弹出 应该取消focus的EditText
     */
    private int focusTarget;

    /**
     * Static bridge to the private applyBuddyInfo. The fetchBuddyInfo callback in standardLoad
     * calls it with ChatEnterFragment.this.
     */
    static void setBuddyInfo(ChatEnterFragment chatEnterFragment, String rename, String nickName, String userSign) {
        chatEnterFragment.applyBuddyInfo(rename, nickName, userSign);
    }

    /**
     * The nickname fields start with hidden cursors. Tapping a name field shows its cursor.
     * Losing focus hides it again. Gaining focus records which field the keyboard belongs to.
     */
    private void bindFocusListeners() {
        selfNickName.setCursorVisible(false);
        targetUserName.setCursorVisible(false);
        selfNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfNickName.setCursorVisible(true);
            }
        });
        targetUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetUserName.setCursorVisible(true);

            }
        });
        selfNickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // focusTarget codes are 1 for the own nickname, 3 for the buddy name and 4 for the
                // add-buddy account field, and these match the cases in listenSoftKeyboard.
                if (hasFocus) {
                    focusTarget = 1;
                } else {
                    ((EditText) v).setCursorVisible(false);
                    LogUtils.logDebug("selfUserName lose focus");
                }
            }
        });
        targetUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusTarget = 3;
                } else {
                    ((EditText) v).setCursorVisible(false);
                    LogUtils.logDebug("targetUserName lose focus");
                }
            }
        });
        // The account field is left out of the cursor hiding and only records code 4, which on
        // keyboard close clears focus without sending anything.
        addBuddyAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusTarget = 4;
                } else {
                    LogUtils.logDebug("targetUserName lose focus");
                }
            }
        });
    }


    /**
     * The helper adds itself as a global layout listener in its constructor, so it reports
     * keyboard changes on rootView as soon as it is created.
     */
    private void listenSoftKeyboard() {
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(rootView);
        softKeyboardStateHelper.addListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onKeyboardOpened(int keyboardHeightInPx) {
                LogUtils.logDebug("键盘打开");
            }

            @Override
            public void onKeyboardClosed() {
                LogUtils.logDebug("键盘关闭");
                // focusTarget starts at 0, so a keyboard close before any name field has gained
                // focus matches no case and does nothing.
                switch (focusTarget) {
                    case 1:
                        // Clearing focus first fires the field's focus listener, which hides the
                        // cursor again; only then is the edited text handed to ChatRequestWrapper
                        // along with the field.
                        selfNickName.clearFocus();
                        ChatRequestWrapper.setUserNickname(selfNickName, selfNickName.getText().toString());
                        break;
                    case 3:
                        targetUserName.clearFocus();
                        ChatRequestWrapper.renameBuddy(targetUserName, targetUserName.getText().toString());
                        break;
                    case 4:
                        addBuddyAccount.clearFocus();
                        break;

                }
            }
        });
    }

    /**
     * A non-empty rename takes precedence over the user name. TextUtils.isEmpty treats null and ""
     * alike, so rename "" with userName "Amy" shows "Amy".
     */
    private void applyBuddyInfo(String rename, String userName, String userSign) {
        if (!TextUtils.isEmpty(rename)) {
            targetUserName.setText(rename);
        } else {
            targetUserName.setText(userName);
        }

        // The avatar always comes from the buddy info stored in GlobalApplication, not from the
        // arguments.
        targetHeaderImg.setImageViewWithFileId(GlobalApplication.getInstance().getBuddyInfo().getHeadId());
    }


    /**
     * Own nickname and ID are filled only when user info exists; the own avatar is set from
     * HeadModel in either case.
     */
    private void initView() {

        if (GlobalApplication.getInstance().getUserInfo() != null) {
            selfNickName.setText(GlobalApplication.getInstance().getUserInfo().getNickname());
            selfAccount.setText("ID: " + GlobalApplication.getInstance().getAccountId());
        }
        selfHeaderImg.setImageViewWithFileId(HeadModel.getCurrentHeadId());
        if (GlobalApplication.getInstance().hasBuddy()) {
            GetBuddyInfoResponse buddyInfo = GlobalApplication.getInstance().getBuddyInfo();
            applyBuddyInfo(buddyInfo.getRename(), buddyInfo.getNickName(), buddyInfo.getUserSign());
            // Once a buddy is shown, the sticky AccountBean event is dropped from the default
            // EventBus, so subscribers registering later no longer receive it.
            EventBus.getDefault().removeStickyEvent(AccountBean.class);

        }
        bindFocusListeners();
        // setFlags replaces every paint flag with the underline flag, which is why anti-aliasing
        // has to be switched back on in the next line.
        removeBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        removeBtn.getPaint().setAntiAlias(true);
    }

    /**
     * Configures the shared itb title bar. The plus button shows the save drawable only when a
     * buddy exists at setup time.
     */
    @Override
    public void returnLoad(boolean load) {
        //流程设置
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.chat));
        itb.setBackVisibility(View.GONE);
        if (GlobalApplication.getInstance().hasBuddy()) {
            itb.setPlusDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.button_save));
            itb.setPlusVisibility(View.VISIBLE);
        } else {
            itb.setPlusVisibility(View.GONE);
        }
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buddy state is checked again at click time, because the buddy can be removed or
                // added after the title bar was set up.
                if (GlobalApplication.getInstance().hasBuddy()) {
                    //保存开关
                    new TimeBoxDialog(getActivity()).builder()
                            .setMsg(getString(R.string.save_chat))
                            .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the positive button acts. The dialog cannot be
                                    // dismissed by back or an outside touch, so the user must pick
                                    // one of the two buttons.
                                    ChatRequestWrapper.clearChatHistory();
                                }
                            })
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false).show();
                }
            }
        });
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the title bar only turns off back navigation via FragmentUtils.
                FragmentUtils.setBackEnabled(false);

            }
        });
    }

    @Override
    protected void standardLoad() {
        // The buddy state is captured before the request, so the callback compares the server
        // answer with the state at load time.
        boolean hasBuddy = GlobalApplication.getInstance().hasBuddy();
        //如果没有伙伴 展示Buddy的输入框
        if (!GlobalApplication.getInstance().hasBuddy()) {
            addBuddyLayout.setVisibility(View.VISIBLE);
            hadBuddyLayout.setVisibility(View.GONE);
        } else {
            addBuddyLayout.setVisibility(View.GONE);
            hadBuddyLayout.setVisibility(View.VISIBLE);
        }

        listenSoftKeyboard();
        itb.refreshTitleBar();

        ChatRequestWrapper.fetchBuddyInfo(new ChatRequestWrapper.BuddyInfoCallback() {
            @Override
            public void onSuccess2(GetBuddyInfoResponse response) {
                if (response != null) {
                    // Example: with no buddy at load time and buddyFlag 1, the chat screen is
                    // opened through JumpControl and the buddy fields are then filled. Any other
                    // flag or a null response changes nothing.
                    if (response.getBuddyFlag() == 1) {
                        if (!hasBuddy) {
                            JumpControl.create().openChat(itb, getActivity());
                        }
                    }
                    if (response.getBuddyFlag() == 1) {
                        setBuddyInfo(ChatEnterFragment.this, response.getRename(), response.getNickName(), response.getUserSign());
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
        // Registration happens before the read marker below is posted, so onMessageEvent also
        // receives that marker and ignores it, since it is not "REMOVE_MSG".
        EventBus.getDefault().register(this);


        //界面设置
        initView();

        //已读
        EventBus.getDefault().post(new MessageEvent("HAD_READ_MSG"));




    }

    /**
     * xUtils routes clicks on the three listed view ids to this method.
     */
    @Event(value = {R.id.button_add_buddy, R.id.removeBuddy, R.id.imgSelfHeader})
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.imgSelfHeader:
                // Tapping the own avatar opens the import gallery in VERIFY_NETWORK_GALLERY mode.
                JumpControl.create().setGalleryEnum(GalleryEnum.VERIFY_NETWORK_GALLERY).openImportGallery(itb);
                break;
            case R.id.removeBuddy:
                new TimeBoxDialog(getActivity())
                        .builder()
                        .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The buddy's user id is read from GlobalApplication when the user
                                // confirms, not when the dialog was built.
                                ChatRequestWrapper.removeBuddy(GlobalApplication.getInstance().getBuddyInfo().getUserId(), new ChatRequestWrapper.BuddyRemoveCallback() {
                                    @Override
                                    public void success() {
                                        // After a successful removal the screen switches back to
                                        // the add form, re-enables the add button and clears the
                                        // chat history.
                                        addBuddyLayout.setVisibility(View.VISIBLE);
                                        hadBuddyLayout.setVisibility(View.GONE);
                                        addBuddyBtn.setEnabled(true);
                                        ChatRequestWrapper.clearChatHistory();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setMsg(getString(R.string.remove_chat))
                        .show();
                break;
            case R.id.button_add_buddy:
                // The typed account text is passed to applyBuddy as is, with no checks in this
                // method.
                ChatRequestWrapper.applyBuddy(addBuddyAccount.getText().toString());
                break;
        }
    }

    /**
     * Runs on the main thread. A loading dialog is shown while HeadModel.setUserHead produces a
     * file id; success and error both dismiss it, and only success updates the own avatar.
     * CheckResult is suppressed because the returned Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PixelBeanEvent pixelBeanEvent) {
        PixelBean pixelBean = pixelBeanEvent.pixelBean;
        TimeBoxDialog timeBox = new TimeBoxDialog(getActivity()).builder().setLoading("").show();
        HeadModel.setUserHead(pixelBean).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String fileId) {
                timeBox.dismiss();
                selfHeaderImg.setImageViewWithFileId(fileId);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                timeBox.dismiss();
            }
        });
        // The event is passed on through EventBusUtils right after the head update has been
        // started, without waiting for its result.
        EventBusUtils.post(pixelBeanEvent);
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in standardLoad.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }


    /**
     * With no thread mode given, this runs on the posting thread. Only "REMOVE_MSG" acts: it
     * clears the chat history and turns off back navigation.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        String msg = messageEvent.message;
        if (msg.equals("REMOVE_MSG")) {
            ChatRequestWrapper.clearChatHistory();
            FragmentUtils.setBackEnabled(false);
        }
    }

}
