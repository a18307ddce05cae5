/*
 * Renders the group list as collapsible categories: each outer row shows a fixed icon and the
 * category name and, when the stored flag for that category is true, a nested list of its groups
 * built by MessageGroupListGroupAdapter. Tapping a group posts a GroupSelectEvent carrying that
 * group through EventBusUtils, so whatever listens for that event receives it. Expansion state is
 * read from preferences keyed by category name only while a row is bound, so a changed flag shows
 * once the row is bound again.
 */
package com.dormetec.Dormetec.view.fragment.messageGroup.view;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;

import com.dormetec.Dormetec.event.GroupSelectEvent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.message.MessageGetGroupListResponse.ClassifyListBean;
import com.dormetec.Dormetec.http.response.message.MessageGetGroupListResponse.ClassifyListBean.GroupListBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class MessageGroupListAdapter extends BaseQuickAdapter<ClassifyListBean, BaseViewHolder> {
    private String tag = getClass().getSimpleName();


    public MessageGroupListAdapter() {
        super(R.layout.rv_item_message_group_classify_list);
    }


    @Override
    protected void convert(BaseViewHolder helper, ClassifyListBean classifyBean) {
        ImageView adapter_item_message_group_classify_list_item_avatar = ((ImageView) helper.getView(R.id.adapter_item_message_group_classify_list_item_avatar));
        TextView adapter_item_message_group_classify_list_item_name = ((TextView) helper.getView(R.id.adapter_item_message_group_classify_list_item_name));
        RecyclerView recyclerView = ((RecyclerView) helper.getView(R.id.adapter_item_message_group_classify_list_item_listview));
        // Every category gets the same avatar drawable.
        adapter_item_message_group_classify_list_item_avatar.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.img_messagegroup_icon_user));
        adapter_item_message_group_classify_list_item_name.setText(classifyBean.getClassifyName());
        //是否展开列表
        boolean showList = PreferenceUtil.getBoolean(classifyBean.getClassifyName());
        if (showList) {
            recyclerView.setVisibility(View.VISIBLE);
            // A new inner adapter and layout manager are created on every bind of an expanded row,
            // so a recycled row never keeps the previous category's groups.
            MessageGroupListGroupAdapter messageGroupListGroupAdapter = new MessageGroupListGroupAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(GlobalApplication.getInstance()));
            recyclerView.setAdapter(messageGroupListGroupAdapter);
            messageGroupListGroupAdapter.bindToRecyclerView(recyclerView);
            messageGroupListGroupAdapter.setNewData(classifyBean.getGroupList());
            messageGroupListGroupAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Looks the group up in classifyBean's list by the tapped position, which
                    // lines up because the same list was passed to setNewData.
                    EventBusUtils.post(new GroupSelectEvent(classifyBean.getGroupList().get(position)));
                }
            });
        } else {
            // Collapsing only hides the nested list; an adapter set by an earlier bind stays
            // attached.
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Non-static inner class, so instances need an outer adapter; each row shows one group's
     * avatar, name and unread badge.
     */
    public class MessageGroupListGroupAdapter extends BaseQuickAdapter<GroupListBean, BaseViewHolder> {
        private String tag = getClass().getSimpleName();

        public MessageGroupListGroupAdapter() {
            super(R.layout.rv_item_message_group_group_list);
        }


        @Override
        protected void convert(BaseViewHolder helper, GroupListBean groupBean) {
            StrokeImageView adapter_item_message_group_group_list_item_avatar = ((StrokeImageView) helper.getView(R.id.adapter_item_message_group_group_list_item_avatar));
            TextView adapter_item_message_group_group_list_item_name = ((TextView) helper.getView(R.id.adapter_item_message_group_group_list_item_name));
            TextView adapter_item_message_group_group_list_item_num = ((TextView) helper.getView(R.id.adapter_item_message_group_group_list_item_num));
            adapter_item_message_group_group_list_item_avatar.setImageViewWithFileId(groupBean.getGroupPixelFileId());
            adapter_item_message_group_group_list_item_name.setText(groupBean.getGroupName());
            // Badge text: above 99 shows "99+", so 150 becomes 99+ while 7 stays 7; a count of 0
            // hides the badge entirely.
            if (groupBean.getUnread() > 99) {
                adapter_item_message_group_group_list_item_num.setText("99+");
            } else {
                adapter_item_message_group_group_list_item_num.setText(groupBean.getUnread() + "");
            }
            adapter_item_message_group_group_list_item_num.setVisibility(groupBean.getUnread() == 0 ? View.GONE : View.VISIBLE);
        }
    }

}
