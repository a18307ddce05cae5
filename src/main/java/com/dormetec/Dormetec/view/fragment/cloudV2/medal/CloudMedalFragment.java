/*
 * Shows one user's medals in a three-column grid, with that user's avatar, nickname and a medal
 * figure above it. standardLoad creates the adapter and wires up the RecyclerView. lazyLoad then
 * attaches the click handler and starts two requests: the profile through CloudModelV2, and the
 * medal list through CloudHttpModel, whose callback is showMedals. Both requests use userId, which
 * setUserId stores and which is also written to the saved-state Bundle. onCreate reads it back, so
 * a recreated fragment asks for the same user.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.medal;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.cloudV2.MedalListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudMedalView;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.view.CloudMedalAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudItemDecoration;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.medal.MedalDialogFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_medal)
public class CloudMedalFragment extends BaseFragment implements ICloudMedalView {
    /**
     * Stays 0 until setUserId runs or onCreate restores it from a saved Bundle; both requests in
     * lazyLoad read it when they are started.
     */
    private int userId;

    @ViewInject(R.id.rv_medal_list)
    RecyclerView rv_medal_list;

    @ViewInject(R.id.tv_medal_num)
    TextView tv_medal_num;

    @ViewInject(R.id.tv_user_name)
    TextView tv_user_name;

    @ViewInject(R.id.iv_user_head)
    StrokeImageView iv_user_head;

    /**
     * Assigned only in standardLoad, while lazyLoad and showMedals dereference it, so both depend
     * on standardLoad having run first.
     */
    private CloudMedalAdapter adapter;

    /**
     * Sets the avatar from the response's head file id and the name from its nickname; subscribe
     * is given only a success consumer.
     */
    private void loadUserInfo() {
        CloudModelV2.getInstance().getSomeoneInfo(userId, false).subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
            @Override
            public void accept(GetSomeoneInfoResponseV2 getSomeoneInfoResponseV2) {
                iv_user_head.setImageViewWithFileId(getSomeoneInfoResponseV2.getHeadId());
                tv_user_name.setText(getSomeoneInfoResponseV2.getNickName());
            }
        });
    }

    /**
     * Has to be called before the fragment loads, since lazyLoad reads the field directly; after a
     * recreation the value comes from the Bundle instead.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected void lazyLoad() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
                // pos indexes the adapter's current data, which showMedals replaced with the
                // latest list, so the bean is the one shown at that cell.
                MedalListResponse.MedalListBean medalListBean = adapter.getData().get(pos);
                // The dialog takes a list, so the single clicked medal is wrapped in a one-element
                // list.
                List<MedalListResponse.MedalListBean> list = new ArrayList();
                list.add(medalListBean);
                MedalDialogFragment.create(getActivity(), itb, list,false);
            }
        });
        // The profile call and the medal call are independent; neither result is passed to the
        // other, and the header and grid are filled separately.
        loadUserInfo();
        CloudHttpModel.getInstance().loadMedalList(userId, this::showMedals);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when state was saved; on a first creation the value from setUserId is
        // kept.
        if(savedInstanceState != null) {
            this.userId = savedInstanceState.getInt("userId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The key must match the one read back in onCreate.
        outState.putInt("userId", userId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void returnLoad(boolean b) {
        // Configures itb for this screen: plus shown, back hidden, title cleared; the boolean
        // argument is not read.
        itb.setPlusVisibility(View.VISIBLE);
        itb.setBackVisibility(View.GONE);
        itb.setTitle("");
    }

    @Override
    protected void standardLoad() {
        adapter = new CloudMedalAdapter();
        // A span count of 3 gives three medals per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rv_medal_list.setLayoutManager(layoutManager);
        // RecyclerView sums the insets of every decoration, so each cell gets 15dp on top from
        // this one plus 6dp below and 3dp on each side from CloudItemDecoration.
        rv_medal_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(),15f);
            }
        });
        rv_medal_list.addItemDecoration(new CloudItemDecoration());

        rv_medal_list.setAdapter(adapter);
    }

    @Override
    public void showMedals(List<MedalListResponse.MedalListBean> list,int level) {
        adapter.setNewData(list);
        tv_medal_num.setText(getString(R.string.medal_model_count) + ":" + level);
    }

}
