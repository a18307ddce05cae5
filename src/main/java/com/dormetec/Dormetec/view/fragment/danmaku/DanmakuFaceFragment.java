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

@ContentView(2131558699)
public class DanmakuFaceFragment extends BaseFragment {
    private BaseQuickAdapter adapter;
    private int pageIndex;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    private int selectedIndex;

    /**
     * Must be set before standardLoad, because buildFaceList reads it; a page other than 0 or 1
     * gets an empty grid.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    protected void standardLoad() {
        // Registered here and unregistered in onDestroy, so the fragment receives face selections
        // while it exists.
        EventBusUtils.registerIfNeeded(this);
        // Six columns hold the 18 faces of a page in three rows.
        this.rv_list.setLayoutManager(new GridLayoutManager(getContext(), 6));
        (this.adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(2131558551, buildFaceList()) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                helper.setImageResource(R.id.iv_pic, item.intValue());
                ImageView iv_pic = (ImageView) helper.getView(R.id.iv_pic);
                // selectedIndex counts across pages, e.g. page 1, position 2 gives 20, so page 0
                // (0 to 17) shows no highlight.
                if (DanmakuFaceFragment.this.selectedIndex == helper.getLayoutPosition() + (DanmakuFaceFragment.this.pageIndex * 18)) {
                    iv_pic.setBackgroundResource(2131231222);
                    return;
                }
                iv_pic.setBackground(null);
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores only the in-page position; the posted event then sets the cross-page
                // index in every registered page through onMessage.
                DanmakuFaceFragment.this.selectedIndex = position;
                EventBusUtils.post(new DanmakuFaceIndexEvent(DanmakuFaceFragment.this.pageIndex, position));
            }
        });
        this.rv_list.setAdapter(this.adapter);
    }

    private List<Integer> buildFaceList() {
        List<Integer> resList = new ArrayList<>();
        int i = this.pageIndex;
        if (i == 0) {
            resList.add(Integer.valueOf(2131231186));
            resList.add(Integer.valueOf(2131231197));
            resList.add(Integer.valueOf(2131231208));
            resList.add(Integer.valueOf(2131231216));
            resList.add(Integer.valueOf(2131231217));
            resList.add(Integer.valueOf(2131231218));
            resList.add(Integer.valueOf(2131231219));
            resList.add(Integer.valueOf(2131231220));
            resList.add(Integer.valueOf(2131231221));
            resList.add(Integer.valueOf(2131231187));
            resList.add(Integer.valueOf(2131231188));
            resList.add(Integer.valueOf(2131231189));
            resList.add(Integer.valueOf(2131231190));
            resList.add(Integer.valueOf(2131231191));
            resList.add(Integer.valueOf(2131231192));
            resList.add(Integer.valueOf(2131231193));
            resList.add(Integer.valueOf(2131231194));
            resList.add(Integer.valueOf(2131231195));
        } else if (i == 1) {
            resList.add(Integer.valueOf(2131231196));
            resList.add(Integer.valueOf(2131231198));
            resList.add(Integer.valueOf(2131231199));
            resList.add(Integer.valueOf(2131231200));
            resList.add(Integer.valueOf(2131231201));
            resList.add(Integer.valueOf(2131231202));
            resList.add(Integer.valueOf(2131231203));
            resList.add(Integer.valueOf(2131231204));
            resList.add(Integer.valueOf(2131231205));
            resList.add(Integer.valueOf(2131231206));
            resList.add(Integer.valueOf(2131231207));
            resList.add(Integer.valueOf(2131231209));
            resList.add(Integer.valueOf(2131231210));
            resList.add(Integer.valueOf(2131231211));
            resList.add(Integer.valueOf(2131231212));
            resList.add(Integer.valueOf(2131231213));
            resList.add(Integer.valueOf(2131231214));
            resList.add(Integer.valueOf(2131231215));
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
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DanmakuFaceIndexEvent event) {
        if (this.adapter != null) {
            // each page holds 18 faces
            this.selectedIndex = (event.page * 18) + event.index;
            // Redraws every cell so the page that lost the selection clears its highlight.
            this.adapter.notifyDataSetChanged();
        }
    }
}
