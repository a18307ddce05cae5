/*
 * Shows an emoji picker in a dialog and hands one picked emoji back to the caller through
 * ISelectView, then closes the dialog. The layout and both views are declared through xUtils
 * annotations, and initView wires the picker's click and backspace listeners to them. The caller
 * must assign selectListener before any emoji is tapped.
 */
package com.dormetec.Dormetec.view.fragment.messageGroup.view;

import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.dormetec.Dormetec.utils.LogUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;
import com.dormetec.Dormetec.view.fragment.messageGroup.model.MessageGroupModel;
import com.vanniktech.emoji.Emoji;
import com.vanniktech.emoji.EmojiView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.view_message_group_emoji_select)
public class MessageGroupEmojiSelectView extends BaseDialogFragment {
    private String tag = getClass().getSimpleName();
    @ViewInject(R.id.select_emoji_view)
    EmojiView select_emoji_view;//emoji
    @ViewInject(R.id.select_emoji_view_root)
    ConstraintLayout select_emoji_view_root;
    public ISelectView selectListener;

    @Override
    protected void initView() {
        select_emoji_view.setUp(select_emoji_view_root, new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(Emoji emoji) {
                String emojiStr = emoji.getUnicode();
                // Emoji for which MessageGroupModel.containsEmoji returns true are ignored: the
                // dialog stays open and nothing is passed on.
                if (MessageGroupModel.containsEmoji(emojiStr)) {
                    return;
                }
                LogUtils.logDebug(tag, "onEmojiClick " + emoji);
                selectListener.onEmojiSelected(emojiStr);
                // The state-loss variant lets the dialog close even if the host has already saved
                // its instance state.
                dismissAllowingStateLoss();
            }
        }, new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClick() {
                LogUtils.logDebug(tag, "onEmojiBackspaceClick ");
            }
        }, null);
    }

    public interface ISelectView {
        void onEmojiSelected(String emojiStr);
    }
}
