package com.dormetec.Dormetec.view.fragment.publish;

import com.dormetec.Dormetec.event.CloudRefreshEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ErrorReporter;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.utils.InstanceStateStore;

import com.dormetec.Dormetec.event.StateEvent;

import com.dormetec.Dormetec.event.AtFriendEvent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.response.cloudV2.AtListItem;
import com.dormetec.Dormetec.http.response.cloudV2.GalleryUploadV3Response;
import com.dormetec.Dormetec.http.response.user.GetUserInfoResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.custom.editText.AitEditText;
import com.dormetec.Dormetec.view.custom.editText.AitUserBean;
import com.dormetec.Dormetec.view.custom.editText.RangBean;
import com.dormetec.Dormetec.view.custom.editText.filter.MEditText;
import com.dormetec.Dormetec.view.fragment.Register.PhoneRegister.BindPhoneFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudAitFriendsFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudClassifyModel;
import com.dormetec.Dormetec.view.fragment.publish.model.PublishModel;
import com.dormetec.Dormetec.view.fragment.publish.view.PublishClassifyView;
import com.dormetec.Dormetec.view.fragment.publish.view.PublishTagListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_publish)
public class PublishFragment extends BaseFragment {
    private String logTag = getClass().getSimpleName();
    /**
     * Guards enterTagMode and exitTagMode so that the 100 dp footer shift happens once per change
     * of mode.
     */
    private boolean inTagMode = false;

    @ViewInject(R.id.publish_name)
    MEditText titleText;

    @ViewInject(R.id.publish_class)
    PublishClassifyView classifyView;

    @ViewInject(R.id.publish_content)
    AitEditText contentText;

    @ViewInject(R.id.footer)
    ConstraintLayout layout;

    @ViewInject(R.id.publish_image)
    StrokeImageView imageView;

    @ViewInject(R.id.publish_tag_list)
    PublishTagListView tagListView;

    @ViewInject(R.id.publish_match)
    TextView publish_match;

    @ViewInject(R.id.publish_private_layout)
    ConstraintLayout publish_private_layout;

    @ViewInject(R.id.publish_private_switch)
    UISwitchButton publish_private_switch;

    @ViewInject(R.id.publish_copyright_layout)
    ConstraintLayout publish_copyright_layout;

    @ViewInject(R.id.publish_copyright_switch)
    UISwitchButton publish_copyright_switch;

    @ViewInject(R.id.line2)
    View line2;

    private IPublishOK publishListener;
    private PixelBean pixel;
    private boolean publishing;
    private boolean noShowVisual;


    @Event({R.id.title_right_text, R.id.add_tag, R.id.add_notice, R.id.footer})
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_text:
                // An unchecked private switch later becomes privateFlag 1. If that is the case and
                // any mentions exist, a confirmation dialog runs first; its negative button has a
                // null listener, so it only closes the dialog.
                if (!publish_private_switch.isChecked() && contentText.mRangeManager != null && contentText.mRangeManager.size() > 0) {
                    new TimeBoxDialog(getActivity()).builder()
                            .setMsg(ResourceUtils.getStringRes(R.string.publish_fragment_msg))
                            .setPositiveButton(ResourceUtils.getStringRes(R.string.publish_fragment_positive_button_2), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitPublish();
                                }
                            }).setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), null).show();

                } else {
                    submitPublish();
                }
                break;

            case R.id.add_notice:
                exitTagMode();
                new CloudAitFriendsFragment().show(getFragmentManager(), "");
                break;

            case R.id.add_tag:
                int selectionStart = contentText.getSelectionStart();
                // The inserted '#' is a one-character insertion, so the TextWatcher's
                // onTextChanged sees it and enters tag mode.
                contentText.getText().insert(selectionStart, "#");
                CommonUtil.showKeyboard(contentText);
                break;

            case R.id.footer:
                CommonUtil.hideKeyboard(getActivity(), contentText);
                CommonUtil.hideKeyboard(getActivity(), titleText);
                break;
        }
    }

    private void onCloseRequested() {
        // Goes through closeThis, so the publish listener receives the current title and content
        // even when nothing was uploaded.
        closeThis();
    }

    public enum FixClassifyEnum {
        FixClassifyNone,
        FixClassifyPlanet,
        FixClassifyPhoto,
        FixClassifyAI,
    }

    private FixClassifyEnum fixClassify = FixClassifyEnum.FixClassifyNone;

    /**
     * Precedence: an AI flag of 1 wins. Next comes a photo flag of 1, but only for users without
     * pixelExpertFlag. Last comes an all-planet pixel. If none apply, the previous value is kept.
     * For example, aiFlag 1 with photoFlag 1 gives FixClassifyAI. This reads the global user info,
     * so it must be loaded first.
     */
    public PublishFragment setPixel(PixelBean pixelBean) {
        this.pixel = pixelBean;
        if (pixelBean.getAiFlag() == 1) {
            fixClassify = FixClassifyEnum.FixClassifyAI;
        } else if (pixelBean.getPhotoFlag() == 1 && !GlobalApplication.getInstance().getUserInfo().pixelExpertFlag()) {
            fixClassify = FixClassifyEnum.FixClassifyPhoto;
        } else if (pixelBean.isAllPlanetType()) {
            fixClassify = FixClassifyEnum.FixClassifyPlanet;
        }
        return this;
    }

    public PublishFragment setPublishListener(IPublishOK publishListener) {
        this.publishListener = publishListener;
        return this;
    }



    private void enterTagMode() {
        LogUtils.logDebug(logTag, "enterTagMode ");
        //maybe already comeTagModeWhenInput
        if (!inTagMode) {
            // The footer's params must be FrameLayout.LayoutParams for this cast to succeed.
            // Lowering topMargin by 100 dp moves the footer up. Because of the inTagMode guard,
            // three calls in a row still move it up only once.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.topMargin = layoutParams.topMargin - DensityUtil2.dp2px(getActivity(), 100f);
            layout.requestLayout();

            inTagMode = true;
            itb.setTitleBarVisibility(View.GONE);
            classifyView.setVisibility(View.GONE);
            publish_private_layout.setVisibility(View.GONE);
            publish_copyright_layout.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        // Runs on every call, including repeated calls from afterTextChanged, so the tag list
        // reappears even while already in tag mode.
        tagListView.setVisibility(View.VISIBLE);

    }


    private void exitTagMode() {
        LogUtils.logDebug(logTag, "exitTagMode ");
        if (inTagMode) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            // Adds back the same 100 dp that enterTagMode removed, so the margin returns to its
            // starting value.
            layoutParams.topMargin = layoutParams.topMargin + DensityUtil2.dp2px(getActivity(), 100f);
            layout.requestLayout();

            inTagMode = false;
            itb.setTitleBarVisibility(View.VISIBLE);
            classifyView.setVisibility(View.VISIBLE);
            publish_private_layout.setVisibility(View.VISIBLE);
            publish_copyright_layout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);

        }
        tagListView.setVisibility(View.GONE);

    }

    /**
     * Called once from standardLoad; a second call would register a second TextWatcher and
     * duplicate every effect.
     */
    private void setupListeners() {
        contentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Passes the start of the edit, the end of the replaced range and the net length
                // change. For example, replacing 3 characters at 5 with 1 gives (5, 8, -2). An
                // insertion at the very end, where start equals the length, is skipped.
                if (start < contentText.getText().length())
                    shiftMentionRanges(start, start + count, after - count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only single-character insertions are checked, so pasted text containing '@' or
                // '#' does not trigger the picker or tag mode.
                if (count == 1 && !TextUtils.isEmpty(s)) {
                    char c = s.toString().charAt(start);

                    int selectionStart = contentText.getSelectionStart();

                    if (c == '@') {
                        new CloudAitFriendsFragment().show(getFragmentManager(), "");
                        // Removes the typed '@'. The mention text is inserted later by
                        // insertAtUser when the picker posts an AtFriendEvent.
                        contentText.getText().delete(selectionStart - 1, selectionStart);
                    } else if (c == '#') {
                        enterTagMode();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();

                // Resets the whole text to the base colour first, so spans from earlier passes are
                // overwritten before tags and mentions are coloured again.
                s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.publish_fragment_foreground_color_span_2)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                List<String> tags = ResourceUtils.getTags(text);
                for (int i = 0; i < tags.size(); i++) {
                    String target = "#" + tags.get(i);
                    int sIndex = 0, stPos = 0;
                    // Finds every occurrence, not just the first. In "a #x b #x", the target "#x"
                    // is coloured at 2–4 and then at 7–9.
                    while ((sIndex = text.indexOf(target, stPos)) != -1) {
                        stPos = sIndex + target.length();
                        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.publish_fragment_foreground_color_span)), sIndex, stPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                List<AitUserBean> rangeManager = contentText.mRangeManager;
                for (int i = 0; i < rangeManager.size(); i++) {
                    // Mentions are found by searching for "@" plus the name, not by their stored
                    // from/to range.
                    String target = "@" + rangeManager.get(i).getUserName();
                    int sIndex = 0, stPos = 0;
                    while ((sIndex = text.indexOf(target, stPos)) != -1) {
                        stPos = sIndex + target.length();
                        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.publish_fragment_foreground_color_span)), sIndex, stPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                String tagText = ResourceUtils.getInputTag(contentText);
                if (!TextUtils.isEmpty(tagText)) {
                    enterTagMode();
                    tagListView.searchTag(tagText);
                } else {
                    // Only hides the list; tag mode itself stays on until exitTagMode runs.
                    tagListView.setVisibility(View.GONE);
                }
            }
        });

        contentText.setOnKeyBoardHideListener(new AitEditText.OnKeyBoardHideListener() {
            @Override
            public void onKeyHide(int keyCode, KeyEvent event) {
                exitTagMode();
            }
        });

        // Inserts only the part of the chosen tag not yet typed. For "hi #ca" with the cursor at 6
        // and tag "Cat", the scan finds '#' at 3, the typed text is "ca", and "t " is inserted.
        // Names are lowercased before this, so the inserted remainder is lowercase.
        tagListView.onTagClickListener = new PublishTagListView.IPublishTagOnclick() {
            @Override
            public void onTagClick(String tagName) {
                int selectionStart = contentText.getSelectionStart();

                try {
                    String raw = contentText.getText().toString().toLowerCase();
                    tagName = tagName.toLowerCase();

                    for (int i = selectionStart - 1; i >= 0; i--) {
                        String c = raw.substring(i, i + 1);
                        // # begin ,hit
                        if ("#".equals(c)) {
                            String text = raw.substring(i + 1, selectionStart);

                            if (0 == tagName.indexOf(text)) {
                                tagName = tagName.substring(text.length());
                            }
                            // The scan stops at the nearest '#' even when the typed text is not a
                            // prefix of the tag; in that case the whole tag name is inserted.
                            break;
                        }
                    }

                } catch (Exception e) {
                }

                // If the try block throws or no '#' is found, the full tag name is inserted at the
                // cursor.
                contentText.getText().insert(selectionStart, tagName + " ");
                tagListView.setVisibility(View.GONE);
            }
        };

    }


    /**
     * Records the mention's range as [cursor, cursor + showText length). For example, a cursor at
     * 4 and showText of length 6 gives from 4 and to 10. The insert fires the TextWatcher before
     * the bean is added to mRangeManager, so the new mention is not shifted by its own insertion.
     */
    private void insertAtUser(int userId, String userName, int color) {
        AitUserBean bean = new AitUserBean();
        bean.setColor(color);
        bean.setUserName(userName);
        bean.setUserId(userId);

        String userShowText = bean.showText();
        Editable editable = contentText.getText();

        //插入输入框
        int start = contentText.getSelectionStart();
        int selectionEnd = start + userShowText.length();
        editable.insert(start, userShowText);
        editable.setSpan(new ForegroundColorSpan(color), start, selectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bean.setFrom(start);
        bean.setTo(selectionEnd);

        //插入mentionBean 到管理器
        contentText.mRangeManager.add(bean);
    }

    /**
     * Despite its name, before receives the end of the changed range. Mentions for which isWrapped
     * returns true are removed through the iterator, so the list can change during the loop.
     * Mentions starting at or after that end get lengthDiff through setOffset, and earlier
     * mentions are left alone.
     */
    private void shiftMentionRanges(int start, int before, int lengthDiff) {
        Iterator mentionIterator = this.contentText.mRangeManager.iterator();

        while (mentionIterator.hasNext()) {
            RangBean mention = (RangBean) mentionIterator.next();
            if (mention.isWrapped(start, before)) {
                mentionIterator.remove();
            } else if (mention.getFrom() >= before) {
                mention.setOffset(lengthDiff);
            }
        }

    }


    @Override
    public void returnLoad(boolean isOverLocal) {
        itb.setTitle(getString(R.string.publish_fragment_title));
        itb.setBackVisibility(View.GONE);
        itb.setBackDrawable(getResources().getDrawable(R.drawable.publish_fragment_close_drawable));
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseRequested();
            }
        });

        //加号  publish rule
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishRuleFragment fragment = new PublishRuleFragment();
                fragment.show(getChildFragmentManager(), "");
            }
        });
        itb.setTitleBarColor(R.color.publish_fragment_title_bar_color);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AtFriendEvent atEvent) {
        // A space is appended to the name, so the inserted text and the stored name both end in a
        // space.
        insertAtUser(atEvent.getUserId(), atEvent.getUserName() + " ", getResources().getColor(R.color.publish_fragment_foreground_color_span));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StateEvent stateEvent) {

        // Leaves tag mode only when the event reports enabled as false.
        if (!stateEvent.enabled) {
            exitTagMode();
        }
    }

    @Override
    protected void standardLoad() {
        // Registration is what delivers the two onMessage handlers; onDestroy unregisters.
        EventBusUtils.registerIfNeeded(this);

        noShowVisual = false;
        classifyView.setFixClassifyEnum(fixClassify);

        // pixel must already be set through setPixel or restored in onCreate, or this throws.
        titleText.setText(pixel.getName());

        setupListeners();

        if(WindowUtil.isLargeScreen()){
            ViewGroup.LayoutParams lp = tagListView.getLayoutParams();
            lp.height = DensityUtil2.dp2px(getActivity(),240f);
            tagListView.setLayoutParams(lp);
        }

        if (!TextUtils.isEmpty(PublishModel.matchKey)) {
            publish_match.setText(publish_match.getText() + PublishModel.matchKey + "+xxx");
        } else {
            publish_match.setVisibility(View.GONE);
        }

        publish_private_switch.setChecked(true);
        publish_copyright_switch.setChecked(true);

        // Shows the keyboard on the title field after a 200 ms timer that fires on the main
        // thread.
        Observable.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {

                    public void onDelayElapsed(Long data) {
                        CommonUtil.showKeyboard(titleText);
                    }

                    @Override
                    public void accept(Object o) {
                        onDelayElapsed((Long) o);
                    }
                });

    }

    @Override
    protected void lazyLoad() {
        imageView.setImageWithPixelBean(pixel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.logDebug(logTag, "onCreate " + savedInstanceState);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // PixelBean isn't put in the bundle. It comes back from InstanceStateStore under the key
            // written in onSaveInstanceState.
            pixel = InstanceStateStore.getInstance().restore(this, "PublishFragment_pixel", PixelBean.class);
            // fixClassify is saved as its ordinal, so reordering the enum would restore the wrong
            // value.
            fixClassify = FixClassifyEnum.values()[savedInstanceState.getInt("fixClassifyEnum")];
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        if (itb != null) {
            // Swaps in a close listener that only calls goBack, so the shared title bar no longer
            // calls into this fragment.
            itb.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itb.goBack();
                }
            });
            EventBusUtils.unregister(this);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.logDebug(logTag, "onSaveInstanceState");
        // Uses the same key that onCreate restores from.
        InstanceStateStore.getInstance().save(pixel, "PublishFragment_pixel", this);
        outState.putInt("fixClassifyEnum", fixClassify.ordinal());
        super.onSaveInstanceState(outState);
    }

    /**
     * Checks run in order: an empty title shows a toast; then a user who is not overseas, whose
     * userType is not 1 and who has no third-party binding is offered BindPhoneFragment. Either
     * case returns before any upload.
     */
    private void submitPublish() {
        if (TextUtils.isEmpty(titleText.getText().toString())) {
            ToastUtil.showToast(getString(R.string.publish_fragment_show));
            return;
        }

        GetUserInfoResponse userInfo = GlobalApplication.getInstance().getUserInfo();
        if (!CommonUtil.isOverseas() && userInfo.getUserType() != 1 && userInfo.getThirdBindType() == GetUserInfoResponse.ThirdBindTypeEnum.ThirdNoBind.getValue()) {
            new TimeBoxDialog(getActivity()).builder().setMsg(ResourceUtils.getStringRes(R.string.publish_fragment_msg_2)).setPositiveButton(ResourceUtils.getStringRes(R.string.publish_fragment_positive_button), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindPhoneFragment fragment = BaseFragment.newInstance(itb, BindPhoneFragment.class);
                    itb.addFragment(fragment);
                }
            }).setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), null).show();

            return;
        }

        publishing = true;

        pixel.setName(titleText.getText().toString());
        pixel.setContent(contentText.getText().toString());

        String content = contentText.getText().toString();
        List<String> tagList = ResourceUtils.getTags(content);
        String tagListJson = ResourceUtils.listToJson(tagList);
        pixel.setTagName(tagListJson);

        // 我这边设置显示为：0，不隐藏。1，隐藏
        pixel.setPrivateFlag(!publish_private_switch.isChecked() ? 1 : 0);
        pixel.setCopyrightFlag(!publish_copyright_switch.isChecked() ? 1 : 0);


        // The mention list is rebuilt from scratch, so repeated submits do not duplicate entries.
        pixel.setAtList(new ArrayList<>());
        for (AitUserBean user : contentText.mRangeManager) {
            AtListItem item = new AtListItem();
            item.setAtNickName(user.getUserName());
            item.setAtUserId("" + user.getUserId());
            pixel.getAtList().add(item);
            LogUtils.logDebug(logTag, "at user " + item.getAtNickName());
        }

        // The loading indicator is given a limit of 60000 ms; both upload callbacks hide it.
        itb.showLoading("", 60000);
        pixel.uploadToServerRxJava(getActivity(), pixel.getName(), classifyView.getClassifyValue())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onUploadResponse(GalleryUploadV3Response response) {
                        itb.hideLoading();
                        // Return code 0 is success. Recognised codes get their own message, and
                        // any other code shows the generic message and is reported. Every dialog
                        // closes through doneClickListener.
                        if (response.getReturnCode() == 0) {
                            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.publish_fragment_ok_msg_2), doneClickListener);
                        } else if (response.getReturnCode() == HTTP_CODE.HTTP_NEED_CHECK.getCode()) {
                            if (classifyView.getClassifyValue() != CloudClassifyModel.photoClassify.value
                                    && pixel.getPhotoFlag() != 1 || !GlobalApplication.getInstance().getUserInfo().pixelExpertFlag()) {
                                TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.publish_fragment_ok_msg_5), doneClickListener);

                            } else {
                                TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.publish_fragment_ok_msg_5), doneClickListener);
                            }

                        } else if (response.getReturnCode() == HTTP_CODE.HTTP_GALLERY_UPLOAD_ERROR.getCode()) {
                            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.publish_fragment_ok_msg_3), doneClickListener);

                        } else if (response.getReturnCode() == HTTP_CODE.HTTP_TOO_MATCH.getCode()) {
                            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.publish_fragment_ok_msg_6), doneClickListener);

                        } else if (response.getReturnCode() == HTTP_CODE.LIMIT_UPLOAD.getCode()) {
                            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.publish_fragment_ok_msg_4), doneClickListener);

                        } else {
                            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.publish_fragment_ok_msg), doneClickListener);
                            ErrorReporter.report(logTag, "PUBLISH_UPLOAD_FAILED", new UploadExcept(response.getReturnMessage()), "code=" + response.getReturnCode());
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        onUploadResponse((GalleryUploadV3Response) o);
                    }
                }, new Consumer() {
                    public void onUploadFailure(Throwable data) {
                        // A transport or stream error shows the same generic message as an unknown
                        // return code and is reported without a code.
                        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.publish_fragment_ok_msg), doneClickListener);
                        LogUtils.logDebug(logTag, "上传出错 " + data.getMessage());
                        itb.hideLoading();
                        ErrorReporter.report(logTag, "PUBLISH_UPLOAD_FAILED", new UploadExcept(data.getMessage()), null);
                    }

                    @Override
                    public void accept(Object o) {
                        onUploadFailure((Throwable) o);
                    }
                });
    }

    /**
     * Runs when a result dialog is confirmed, whether or not the upload succeeded. It closes the
     * screen, posts CloudRefreshEvent and broadcasts ACTION_PUBLISH_DONE.
     */
    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeThis();

            EventBusUtils.post(new CloudRefreshEvent());
            Intent intent = new Intent(Constant.ACTION_PUBLISH_DONE);
            GlobalApplication.getInstance().sendBroadcast(intent);
        }
    };

    private void closeThis() {
        // The listener is optional; when set, it gets the current title and content before the
        // back navigation.
        if (publishListener != null)
            publishListener.onPublish(titleText.getText().toString(), contentText.getText().toString());

        itb.goBack();
    }

    /**
     * Wraps the server message or error text so ErrorReporter receives a Throwable.
     */
    private class UploadExcept extends Throwable {
        public UploadExcept(String s) {
            super(s);
        }
    }

    public interface IPublishOK {
        void onPublish(String name, String content);
    }


}
