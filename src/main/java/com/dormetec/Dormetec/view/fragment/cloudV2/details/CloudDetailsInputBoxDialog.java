/*
 * Shows a full-screen dialog where the user types a comment, adds emoji and tags other users, then
 * sends it through CloudHttpModel. Typing '@' or tapping the image button opens
 * CloudAitFriendsFragment. The picked user comes back as an AtFriendEvent on the main thread and
 * is inserted at the cursor as a blue span, and its character range is stored in the edit text's
 * mRangeManager. A text watcher keeps those ranges in step with later edits, and on send they
 * become the request's at-list. The window never resizes for the keyboard; instead the root layout
 * is padded by the keyboard's inset height.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details;

import com.dormetec.Dormetec.utils.EventBusUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.cloudV2.ReportCommentV2Request;
import com.dormetec.Dormetec.http.response.cloudV2.AtListItem;
import com.dormetec.Dormetec.view.custom.editText.AitEditText;
import com.dormetec.Dormetec.view.custom.editText.AitUserBean;
import com.dormetec.Dormetec.view.custom.editText.RangBean;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.vanniktech.emoji.EmojiPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import androidx.core.graphics.Insets;

import com.dormetec.Dormetec.event.AtFriendEvent;

@ContentView(R.layout.dialog_cloud_details_input_box)
public class CloudDetailsInputBoxDialog extends DialogFragment {
    /**
     * refresh, pageStart and pageEnd are only passed through to sendComment; nothing else in this
     * dialog reads them.
     */
    private boolean refresh;
    private int pageStart;
    private int pageEnd;
    /**
     * Report type sent with each comment unless setReportType replaces it.
     */
    private String reportType = "ReportCommentV2";
    /**
     * Must be set before sending; while it is null the send button does nothing.
     */
    private ReportCommentV2Request reportRequest;
    /**
     * When non-empty, it is shown in the input hint and also passed to sendComment.
     */
    private String hintNickname;

    /**
     * Created on the first emoji tap and reused after that.
     */
    private EmojiPopup emojiPopup;

    @ViewInject(R.id.cl_root_layout)
    ConstraintLayout cl_root_layout;
    @ViewInject(R.id.et_enter)
    AitEditText et_enter;
    @ViewInject(R.id.iv_image)
    ImageView iv_image;
    @ViewInject(R.id.iv_emoji)
    ImageView iv_emoji;

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Registration happens each time the view is built and is undone in onDestroy; without it
        // onMessage never receives the picked friend.
        EventBusUtils.registerIfNeeded(this);
        et_enter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Edits at the very end of the text cannot touch any stored mention, so the range
                // pass is skipped there. Otherwise the replaced span [start, start+count) and the
                // length change after-count are passed on; e.g. typing one character at index 2
                // gives updateAtRanges(2, 2, 1).
                if (start < et_enter.getText().length()) {
                    updateAtRanges(start, start + count, after - count);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a single inserted character is checked, so pasting text that contains '@'
                // opens no picker.
                if (count == 1 && !TextUtils.isEmpty(s)) {
                    char inputChar = s.toString().charAt(start);
                    int startPos = et_enter.getSelectionStart();
                    if (inputChar == '@') {
                        new CloudAitFriendsFragment().show(getFragmentManager(), "");
                        // The cursor sits right after the typed '@', so this removes that
                        // character before the picked user is inserted at the same spot.
                        et_enter.getText().delete(startPos - 1, startPos);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 设置输入框点击事件
        et_enter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    et_enter.requestFocus();
                }
                // Returning false leaves the touch to the edit text's own handling, so cursor
                // placement still works; this only makes sure the field has focus.
                return false;
            }
        });

        // Tapping the root layout itself closes the dialog.
        cl_root_layout.setOnClickListener(v -> closeDialog());
    }

    @Event({R.id.tv_send_out, R.id.iv_image, R.id.iv_emoji})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_out:
                // The at-list and comment are written into the request before the empty check, so
                // an empty send still updates the request but makes no call.
                if (reportRequest != null) {
                    reportRequest.setAtList(buildAtList());
                    reportRequest.setComment(et_enter.getText().toString());
                    if (TextUtils.isEmpty(reportRequest.getComment())) {
                        return;
                    }
                    CloudHttpModel.getInstance().sendComment(this, reportRequest, reportType, refresh, pageStart, pageEnd, hintNickname);
                }
                break;
            case R.id.iv_image:
                // The image button opens the same friend picker as typing '@'.
                new CloudAitFriendsFragment().show(getFragmentManager(), "");
                break;

            case R.id.iv_emoji:
                toggleEmojiPanel();
                break;
            default:
                break;
        }
    }

    private void toggleEmojiPanel() {
        if (emojiPopup == null) {
            emojiPopup = new EmojiPopup(cl_root_layout, et_enter);
        }
        // A second tap closes an open panel; otherwise toggle opens it.
        if (emojiPopup.isShowing()) {
            emojiPopup.dismiss();
            return;
        }
        emojiPopup.toggle();
    }

    /**
     * Builds one AtListItem per stored mention range, in mRangeManager's order, with the numeric
     * user id turned into a string.
     */
    private List buildAtList() {
        List<AtListItem> items = new ArrayList<>();
        for (AitUserBean mRangBean : et_enter.mRangeManager) {
            AtListItem item = new AtListItem();
            item.setAtNickName(mRangBean.getUserName());
            item.setAtUserId(mRangBean.getUserId() + "");
            items.add(item);
        }
        return items;
    }


    public void setHintNickname(String hintNickname) {
        this.hintNickname = hintNickname;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setPageEnd(int pageEnd) {
        this.pageEnd = pageEnd;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public void setReportRequest(ReportCommentV2Request reportRequest) {
        this.reportRequest = reportRequest;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set here and again in onStart, because the null checks skip it whenever the dialog
        // window is not available yet.
        applySoftInputMode();
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields; every
        // view access below depends on this.
        View contentView = x.view().inject(this, inflater, container);
        et_enter.setFocusable(true);
        et_enter.setFocusableInTouchMode(true);
        et_enter.requestFocus();
        if (!TextUtils.isEmpty(hintNickname)) {
            // For a nickname nick the hint becomes the localized text followed by ' @nick :'.
            et_enter.setHint(getString(R.string.cloud_details_input_box_dialog_hint) + " @" + hintNickname + " :");
        }
        // initView and applyInsetsPadding use the injected views, so they must run after inject.
        initView();
        applyInsetsPadding();
        return contentView;
    }

    private void applyInsetsPadding() {
        if (cl_root_layout == null) return;
        // Because the window uses ADJUST_NOTHING, this replaces the root's bottom padding with the
        // keyboard height: a 900 px keyboard gives 900 px of padding and a hidden one gives 0,
        // which lifts the input above it. Any bottom padding from the layout is overwritten.
        ViewCompat.setOnApplyWindowInsetsListener(cl_root_layout, (v, insets) -> {
            Insets typeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), typeInsets.bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(cl_root_layout);
    }

    private void applySoftInputMode() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window does not resize for the keyboard, and the keyboard is asked to show as
            // soon as the dialog appears.
            getDialog().getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                            | android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the closed dialog stops receiving
        // AtFriendEvent.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AtFriendEvent event) {
        int userId = event.getUserId();
        String userName = event.getUserName();
        int color = Color.BLUE;
        insertAtMention(userId, userName + " ", color);
    }

    /**
     * Inserts the mention at the cursor and records its range. Example: with the cursor at 4 and a
     * showText of length 6, the text goes in at 4, a colour span covers [4, 10), and the bean gets
     * from 4 and to 10.
     */
    private void insertAtMention(int userId, String userName, int color) {
        AitUserBean userBean = new AitUserBean();
        userBean.setColor(color);
        userBean.setUserName(userName);
        userBean.setUserId(userId);
        String showText = userBean.showText();
        Editable text = et_enter.getText();
        int index = et_enter.getSelectionStart();// 获取光标所在位置
        int length = showText.length() + index;
        text.insert(index, showText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge out of the colour.
        text.setSpan(colorSpan, index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 此处将信息传递给bean
        userBean.setFrom(index);
        userBean.setTo(length);
        et_enter.mRangeManager.add(userBean);
    }

    /**
     * 更新范围
     */
    private void updateAtRanges(int start, int end, int dstart) {
        // Drops every range that isWrapped reports for [start, end) and hands the length change to
        // ranges starting at or after end. Removal goes through the iterator so the list can
        // change while it is walked. Example: with a mention at 5..10, inserting one character at
        // 2 passes an offset of 1.
        Iterator<AitUserBean> iterator = et_enter.mRangeManager.iterator();
        while (iterator.hasNext()) {
            RangBean mRangBean = iterator.next();
            if (mRangBean.isWrapped(start, end)) {
                iterator.remove();
            } else {
                // Ranges that lie before the edit keep their positions.
                if (mRangBean.getFrom() >= end) {
                    mRangBean.setOffset(dstart);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The window is made full screen with a themed background, so the root layout covers the
        // whole screen and catches taps outside the input.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.game_dialog_fragment_color_drawable)));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        applySoftInputMode();
        if (cl_root_layout != null) {
            // Asks for insets again once the window is sized, so the keyboard padding applies as
            // soon as the dialog shows.
            ViewCompat.requestApplyInsets(cl_root_layout);
        }
    }

    /**
     * Closes the emoji panel and the keyboard before dismissing, while the window token is still
     * valid; allowing state loss keeps a close after saved state from throwing.
     */
    private void closeDialog() {
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        hideKeyboard();
        dismissAllowingStateLoss();
    }

    private void hideKeyboard() {
        // Returns quietly if the view or the context is already gone.
        if (et_enter == null || getContext() == null) return;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_enter.getWindowToken(), 0);
        }
    }
}
