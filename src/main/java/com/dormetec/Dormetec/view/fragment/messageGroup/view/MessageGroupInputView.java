/*
 * Chat input bar for a message group: a multi-line emoji text field with send, emoji and more
 * buttons, plus a hidden extra panel offering image and video actions. All of these buttons share
 * one click listener that closes the keyboard or panel where needed and forwards the action to the
 * IMessageGroupInput given to setMessageGroupInput, which must be set before the user can tap
 * anything. setMessageType narrows what the bar offers, and a text watcher caps typed line breaks.
 */
package com.dormetec.Dormetec.view.fragment.messageGroup.view;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

public class MessageGroupInputView extends ConstraintLayout {
    private String tag = getClass().getSimpleName();
    ConstraintLayout inputBar;
    ConstraintLayout extraPanel;
    ImageView imageButton;
    TextView imageLabel;
    ImageView videoButton;
    TextView videoLabel;
    /**
     * Exposed publicly; the emoji popup created in toggleEmojiPanel also inserts into this field.
     */
    public EmojiEditText inputEdit;
    ImageView moreButton;
    ImageView emojiButton;
    ImageView sendButton;
    private IMessageGroupInput inputListener;
    /**
     * 1 blocks the extra panel (the more button only shows a toast), 2 hides the image entry, and
     * any other value leaves everything enabled.
     */
    private int messageType;
    /**
     * Created on the first emoji tap and reused afterwards.
     */
    private EmojiPopup emojiPopup;

    public void hideKeyboard() {
        LogUtils.logDebug(tag, "closeKeyBoard");
        WindowUtil.hideSoftInput(inputEdit, getContext());
    }

    public void hideExtraPanel() {
        extraPanel.setVisibility(GONE);
    }

    public void showKeyboard() {
        CommonUtil.showKeyboard(inputEdit);
    }

    public void setMessageGroupInput(IMessageGroupInput messageGroupInput) {
        this.inputListener = messageGroupInput;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
        // Hiding is one-way: a later call with another type does not make the image button and
        // label visible again.
        if (messageType == 2) {
            imageButton.setVisibility(GONE);
            imageLabel.setVisibility(GONE);
        }
    }

    public interface IMessageGroupInput {
        /**
         * Return true once the content is accepted; only then is the input field cleared.
         */
        boolean onSend(String content);

        void onImageClick();

        void onVideoClick();
    }

    public MessageGroupInputView(Context context) {
        super(context);
        initView(context);
    }

    public MessageGroupInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this layout itself and the lookups
     * below search its children; both constructors run this, so every instance gets its listeners.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_message_group_input, this, true);
        inputBar = view.findViewById(R.id.input_bar);
        extraPanel = view.findViewById(R.id.extra_panel);
        imageButton = view.findViewById(R.id.image_button);
        imageLabel = view.findViewById(R.id.image_label);
        videoButton = view.findViewById(R.id.video_button);
        videoLabel = view.findViewById(R.id.video_label);
        inputEdit = view.findViewById(R.id.input_edit);
        moreButton = view.findViewById(R.id.more_button);
        sendButton = view.findViewById(R.id.send_button);
        emojiButton = view.findViewById(R.id.emoji_button);

        emojiButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        imageButton.setOnClickListener(clickListener);
        imageLabel.setOnClickListener(clickListener);
        videoButton.setOnClickListener(clickListener);
        videoLabel.setOnClickListener(clickListener);
        extraPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideExtraPanel();
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every newline in the whole text after the change; if there are now five
                // or more and the inserted text is exactly one newline, that newline is removed
                // again. Example: four line breaks present, Enter pressed, count becomes 5, and
                // the new newline is deleted, leaving four. Inserted text that is not exactly one
                // newline is kept as is.
                try {
                    int enterCount = 0;
                    int src = s.toString().indexOf("\n");
                    while (src != -1) {
                        enterCount++;
                        src = s.toString().indexOf("\n", src + 1);
                    }
                    if (enterCount >= 5) {
                        if (s.subSequence(start, start + count).toString().equals("\n")) {
                            // The deletion fires onTextChanged again with count 0, whose inserted
                            // text is empty, so it does not repeat.
                            inputEdit.getText().delete(start, start + count);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.send_button:
                    String content = inputEdit.getText().toString();
                    hideKeyboard();
                    hideExtraPanel();
                    // Keyboard and panel close even for empty input; onSend is only called for
                    // non-empty text, and whitespace-only text counts as non-empty.
                    if (!TextUtils.isEmpty(content)) {
                        boolean res = inputListener.onSend(content);
                        if (res) {
                            inputEdit.setText("");
                        }
                    }

                    break;
                case R.id.image_button:
                case R.id.image_label:
                    hideExtraPanel();
                    hideKeyboard();
                    inputListener.onImageClick();
                    break;
                case R.id.video_button:
                case R.id.video_label:
                    hideExtraPanel();
                    hideKeyboard();
                    inputListener.onVideoClick();
                    break;
                case R.id.more_button:
                    // Type 1 refuses the extra panel and shows a toast instead, leaving keyboard
                    // and panel as they are.
                    if (messageType == 1) {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.txt_text_not_make));
                        return;
                    }
                    hideKeyboard();
                    // Toggles the panel; the keyboard is closed first in both directions.
                    if (extraPanel.getVisibility() == VISIBLE) {
                        extraPanel.setVisibility(GONE);
                    } else {
                        extraPanel.setVisibility(VISIBLE);
                    }

                    break;

                case R.id.emoji_button:
                    toggleEmojiPanel();
                    break;
            }
        }
    };

    /**
     * The popup is anchored to the input bar and types into inputEdit; if it is showing it is
     * dismissed, otherwise toggle opens it.
     */
    private void toggleEmojiPanel() {
        if (emojiPopup == null) {
            emojiPopup = new EmojiPopup(inputBar, inputEdit);
        }
        if (emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        } else {
            emojiPopup.toggle();
        }
    }
}
