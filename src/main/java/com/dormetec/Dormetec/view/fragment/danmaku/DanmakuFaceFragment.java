/*
 * One page of an 18-item face grid shown six per column count. pageIndex chooses which drawable
 * ids fill it and must be set before standardLoad. The selection is kept as a global index, page *
 * 18 + position. A tap posts a DanmakuFaceIndexEvent, and every registered page, including the one
 * tapped, recomputes its selection from that event and redraws. Only the page that owns the index
 * shows a highlight.
 */
package com.dormetec.Dormetec.view.fragment.danmaku;

import com.dormetec.Dormetec.utils.EventBusUtils;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.danmaku.event.DanmakuFaceIndexEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_danmaku_face)
public class DanmakuFaceFragment extends BaseFragment {
    private BaseQuickAdapter adapter;
    /**
     * Only 0 and 1 produce faces; any other value yields an empty grid.
     */
    private int pageIndex;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * The click handler stores the local position here, and onMessage stores the global index
     * computed from the event.
     */
    private int selectedIndex;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    protected void standardLoad() {
        // Registers so this page also hears selections made on other pages; onDestroy unregisters.
        EventBusUtils.registerIfNeeded(this);
        // Six columns, so 18 faces fill three rows.
        this.rv_list.setLayoutManager(new GridLayoutManager(getContext(), 6));
        (this.adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.fragment_danmaku_face_adapter, buildFaceList()) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                helper.setImageResource(R.id.iv_pic, item.intValue());
                ImageView iv_pic = (ImageView) helper.getView(R.id.iv_pic);
                // Compares the global selection with this cell's global index. For example, page
                // 1, position 2 gives 1 * 18 + 2 = 20.
                if (DanmakuFaceFragment.this.selectedIndex == helper.getLayoutPosition() + (DanmakuFaceFragment.this.pageIndex * 18)) {
                    iv_pic.setBackgroundResource(R.drawable.flag_bangladesh);
                    return;
                }
                // Clears the highlight explicitly because recycled views may still carry it.
                iv_pic.setBackground(null);
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DanmakuFaceFragment.this.selectedIndex = position;
                // The event carries the page and the local position; receivers combine them into
                // the global index.
                EventBusUtils.post(new DanmakuFaceIndexEvent(DanmakuFaceFragment.this.pageIndex, position));
            }
        });
        this.rv_list.setAdapter(this.adapter);
    }

    private List<Integer> buildFaceList() {
        List<Integer> resList = new ArrayList<>();
        int i = this.pageIndex;
        // Each branch adds 18 ids, matching the 18 used in the index arithmetic.
        if (i == 0) {
            resList.add(Integer.valueOf(R.drawable.exo_notification_play));
            resList.add(Integer.valueOf(R.drawable.expert_sub_switch_right_on));
            resList.add(Integer.valueOf(R.drawable.flag_american_samoa));
            resList.add(Integer.valueOf(R.drawable.flag_aruba));
            resList.add(Integer.valueOf(R.drawable.flag_australia));
            resList.add(Integer.valueOf(R.drawable.flag_austria));
            resList.add(Integer.valueOf(R.drawable.flag_azerbaijan));
            resList.add(Integer.valueOf(R.drawable.flag_bahamas));
            resList.add(Integer.valueOf(R.drawable.flag_bahrain));
            resList.add(Integer.valueOf(R.drawable.exo_notification_previous));
            resList.add(Integer.valueOf(R.drawable.exo_notification_rewind));
            resList.add(Integer.valueOf(R.drawable.exo_notification_small_icon));
            resList.add(Integer.valueOf(R.drawable.exo_notification_stop));
            resList.add(Integer.valueOf(R.drawable.expert_details_is_follow_bg));
            resList.add(Integer.valueOf(R.drawable.expert_sub_btn_shape_corner));
            resList.add(Integer.valueOf(R.drawable.expert_sub_switch_left_off));
            resList.add(Integer.valueOf(R.drawable.expert_sub_switch_left_on));
            resList.add(Integer.valueOf(R.drawable.expert_sub_switch_left_selector));
        } else if (i == 1) {
            resList.add(Integer.valueOf(R.drawable.expert_sub_switch_right_off));
            resList.add(Integer.valueOf(R.drawable.expert_sub_switch_right_selector));
            resList.add(Integer.valueOf(R.drawable.fastscroll__default_bubble));
            resList.add(Integer.valueOf(R.drawable.fastscroll__default_handle));
            resList.add(Integer.valueOf(R.drawable.fill_game_guide_shape));
            resList.add(Integer.valueOf(R.drawable.fill_game_shape));
            resList.add(Integer.valueOf(R.drawable.fire));
            resList.add(Integer.valueOf(R.drawable.flag_afghanistan));
            resList.add(Integer.valueOf(R.drawable.flag_aland));
            resList.add(Integer.valueOf(R.drawable.flag_albania));
            resList.add(Integer.valueOf(R.drawable.flag_algeria));
            resList.add(Integer.valueOf(R.drawable.flag_andorra));
            resList.add(Integer.valueOf(R.drawable.flag_angola));
            resList.add(Integer.valueOf(R.drawable.flag_anguilla));
            resList.add(Integer.valueOf(R.drawable.flag_antarctica));
            resList.add(Integer.valueOf(R.drawable.flag_antigua_and_barbuda));
            resList.add(Integer.valueOf(R.drawable.flag_argentina));
            resList.add(Integer.valueOf(R.drawable.flag_armenia));
        }
        return resList;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean connectState) {
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no further events reach this fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DanmakuFaceIndexEvent event) {
        // Events that arrive before the adapter exists are ignored.
        if (this.adapter != null) {
            // each page holds 18 faces
            this.selectedIndex = (event.page * 18) + event.index;
            this.adapter.notifyDataSetChanged();
        }
    }
}
