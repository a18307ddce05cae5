package com.dormetec.Dormetec.view.fragment.light.pages;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightFlagAdapter;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(2131493096)
public class LightFlagFragment extends BaseFragment {
  @ViewInject(R.id.recycler_view) RecyclerView recyclerView;

  @Override protected void standardLoad() {
    // resList and selectedList are parallel: entry i of each is the normal and selected image of
    // the same item. The tapped position is sent as the effect index, so the order of both lists
    // decides what the device shows.
    List<Integer> resList = new ArrayList<>();
    resList.add(2131232271);
    resList.add(2131232267);
    resList.add(2131232277);
    resList.add(2131232279);
    resList.add(2131232285);
    resList.add(2131232269);
    resList.add(2131232287);
    resList.add(2131232275);
    resList.add(2131232265);
    resList.add(2131232281);
    resList.add(2131232283);
    resList.add(2131232273);

    List<Integer> selectedList = new ArrayList<>();
    selectedList.add(2131232272);
    selectedList.add(2131232268);
    selectedList.add(2131232278);
    selectedList.add(2131232280);
    selectedList.add(2131232286);
    selectedList.add(2131232270);
    selectedList.add(2131232288);
    selectedList.add(2131232276);
    selectedList.add(2131232266);
    selectedList.add(2131232282);
    selectedList.add(2131232284);
    selectedList.add(2131232274);

    // The adapter data is the normal-image list; the selected list is only passed to the
    // constructor.
    adapter = new LightFlagAdapter(resList, selectedList);
    recyclerView.setLayoutManager(
        new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(adapter);
    setupItemDecoration();
    adapter.setNewData(resList);
  }

  LightFlagAdapter adapter;

  public void setupItemDecoration() {
    //判断是否需要添加
    if (recyclerView.getItemDecorationCount() > 0) {//已添加过则不再添加
      return;
    }
    //开始添加
    RecyclerView.ItemDecoration dividerItemDecoration = new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        int p = parent.getChildLayoutPosition(view);
        int extraHPadding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 30.0f);
        int extraWPadding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
        int lWPadding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0f);
        if (p % 4 == 0) {
          outRect.left = extraHPadding;
          outRect.right = 0;
        } else if ((p + 1) % 4 == 0) {
          outRect.right = extraHPadding;
          outRect.left = 0;
        } else if ((p - 1) % 4 == 0) {
          outRect.left = lWPadding;
          outRect.right = extraWPadding;
        } else if ((p + 2) % 4 == 0) {
          outRect.left = extraWPadding;
          outRect.right = lWPadding;
        }
        outRect.top = extraWPadding;
        outRect.bottom = extraWPadding;
      }
    };
    recyclerView.addItemDecoration(dividerItemDecoration);
  }

  @Override protected void lazyLoad() {
    // The click listener is attached only in lazyLoad, so taps do nothing until lazyLoad has run.
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The qualified field is needed because the callback parameter named adapter shadows it.
        LightFlagFragment.this.adapter.setSelectedPosition(position);
        LightModeController.getInstance().updateEffectAndSend(position);
      }
    });
  }

  @Override protected void returnLoad(boolean isFirstLoad) {
  }

  @Override public boolean getUserVisibleHint() {
    return super.getUserVisibleHint();
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }
}
