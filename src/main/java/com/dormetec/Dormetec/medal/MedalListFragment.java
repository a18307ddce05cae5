/*
 * Shows one user's medals in a three-column grid, together with that user's avatar, nickname and
 * medal count. setUserId must be called before standardLoad, because both the profile request
 * through CloudModel.getSomeoneInfo and CloudHttpModel.loadMedalList read userId, which defaults
 * to 0. The medal list arrives through MedalListCallback.onMedalsLoaded. Tapping a medal opens
 * MedalDialog with just that medal.
 */
package com.dormetec.Dormetec.medal;

import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudMedalAdapter;
import com.dormetec.Dormetec.cloud.callback.MedalListCallback;
import com.dormetec.Dormetec.medal.ui.MedalDialog;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.cloudV2.MedalListResponse;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.GridSpacingDecoration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_medal_list)
public class MedalListFragment extends CloudBaseFragment implements MedalListCallback {
    @ViewInject(R.id.medal_list)
    RecyclerView medalList;
    @ViewInject(R.id.nickname)
    TextView nickname;
    @ViewInject(R.id.head_icon)
    StrokeImageView avatar;
    @ViewInject(R.id.medal_count)
    TextView medalCount;

    /**
     * Defaults to 0 until setUserId is called, and is read when standardLoad runs.
     */
    private int userId;

    private CloudMedalAdapter adapter;

    private void loadUserInfo() {
        // Only a success consumer is passed. On success, the avatar is set from the head file id
        // and the nickname from the response.
        CloudModel.getSomeoneInfo(userId).subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
            @Override
            public void accept(GetSomeoneInfoResponseV2 getSomeoneInfoResponseV2) throws Exception {
                avatar.setImageViewWithFileId(getSomeoneInfoResponseV2.getHeadId());
                nickname.setText(getSomeoneInfoResponseV2.getNickName());
            }
        });
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected void lazyLoad() {
        // This listener relies on the adapter created in standardLoad.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MedalListResponse.MedalListBean bean = MedalListFragment.this.adapter.getData().get(position);
                // The single tapped medal is wrapped in a new list because showMedalDialog takes a
                // list; false is passed as its last argument.
                List<MedalListResponse.MedalListBean> bs = new ArrayList<>();
                bs.add(bean);
                MedalDialog.showMedalDialog(getActivity(), itb, bs, false);
            }
        });
    }

    @Override
    protected void returnLoad(boolean isOperation) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitle("");
    }

    @Override
    protected void standardLoad() {
        adapter = new CloudMedalAdapter();
        // Three medals per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        medalList.setLayoutManager(layoutManager);
        medalList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 15 dp converted to pixels above every item, on top of the offsets from
                // GridSpacingDecoration added next.
                int space = DensityUtil2.dp2px(GlobalApplication.getInstance(), 15);
                outRect.top =space;
            }
        });
        medalList.addItemDecoration(new GridSpacingDecoration());
        medalList.setAdapter(adapter);
        // Both requests start only after the adapter is attached, so onMedalsLoaded has an adapter
        // to fill.
        loadUserInfo();
        CloudHttpModel.getInstance().loadMedalList(userId, this);
    }

    @Override
    public void onMedalsLoaded(List<MedalListResponse.MedalListBean> medalListBeans, int count) {
        adapter.setNewData(medalListBeans);
        // Shows the label, a colon and the count with no space, so a count of 5 gives the label
        // followed by ":5".
        medalCount.setText(getString(R.string.ProfileMedals) + ":" + count);
    }
}
