/*
 * Shows a six-column grid of the user's recent emojis from MessageGroupModel, followed by one
 * extra cell that displays a "more" icon instead of text. Taps go to the registered
 * IEmojiDialogOnClick with the tapped string, so the extra cell delivers an empty string. With no
 * listener set, taps are ignored. The grid is filled once, when the view is constructed.
 */
package com.dormetec.Dormetec.view.fragment.messageGroup.view;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import com.dormetec.Dormetec.utils.SpaceItemDecoration;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.messageGroup.model.MessageGroupModel;

import java.util.List;

public class MessageGroupEmojiDialogView extends ConstraintLayout {

    private RecyclerView emojiRecyclerView;
    private MessageGroupEmojiDialogAdapter emojiAdapter;
    private IEmojiDialogOnClick emojiDialogOnClick;
    public MessageGroupEmojiDialogView(Context context) {
        super(context);
        init(context);

    }

    /**
     * Can be set after construction, because the click handler reads the field only when a tap
     * happens.
     */
    public void setEmojiDialogOnClick(IEmojiDialogOnClick dialogOnClick) {
        this.emojiDialogOnClick = dialogOnClick;
    }
    public interface IEmojiDialogOnClick {
        void onEmojiClick(String emoji);
    }

    private void init(Context context){


        View view = View.inflate(context, R.layout.view_message_light_group_emoji_dialog,this);
        emojiRecyclerView = view.findViewById(R.id.rv_emoji);
        emojiRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),6));
        // Adds 10 dp of spacing between cells, using the same six-column count as the grid.
        emojiRecyclerView.addItemDecoration(new SpaceItemDecoration(6, DensityUtil2.dp2px(getContext(), 10), false));
        List<String> emojis = MessageGroupModel.getInstance().getRecentEmojis();
        // Empty entry is shown as the "more" button
        emojis.add("");
        emojiAdapter = new MessageGroupEmojiDialogAdapter(emojis);
        emojiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(emojiDialogOnClick!=null){
                    // Looks the string up in the same list the adapter shows, so the position maps
                    // straight to it; the trailing entry reaches the listener as an empty string.
                    emojiDialogOnClick.onEmojiClick(emojis.get(position));
                }
            }
        });
        emojiRecyclerView.setAdapter(emojiAdapter);

    }


    /**
     * Each item is either an emoji drawn as text or the empty string, which swaps the text for the
     * "more" icon.
     */
    public static class MessageGroupEmojiDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MessageGroupEmojiDialogAdapter(List<String> data) {
            super(R.layout.item_emoji, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView tvEmoji = helper.getView(R.id.tv_emoji);
            ImageView ivMore = helper.getView(R.id.iv_more);
            // Both views are set on every bind because a holder can be reused between an emoji
            // cell and the "more" cell.
            if(item.equals("")){
                ivMore.setVisibility(View.VISIBLE);
                tvEmoji.setVisibility(GONE);
            }else {
                tvEmoji.setText(item);
                ivMore.setVisibility(View.GONE);
                tvEmoji.setVisibility(View.VISIBLE);
            }
        }
    }
}
