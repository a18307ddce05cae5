/*
 * Shows twelve sign icons in a four-column grid. Tapping one highlights it and sends its position
 * through LightModeController. Each icon has a normal and a selected drawable, passed to the
 * adapter as two lists in the same order. The tap listener is attached only in lazyLoad, so taps
 * reach the controller only after lazyLoad has run.
 */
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

@ContentView(R.layout0c.fragment_light_flag)
public class LightFlagFragment extends BaseFragment {
  @ViewInject(R.id.recycler_view) RecyclerView recyclerView;

  @Override protected void standardLoad() {
    // Normal-state drawables. Index i here and index i in selectedList must be the same sign,
    // because the adapter is given both lists and the index is also the value sent.
    List<Integer> resList = new ArrayList<>();
    resList.add(R.drawable.icon_sign_l_n);
    resList.add(R.drawable.icon_sign_g_n);
    resList.add(R.drawable.icon_sign_r_n);
    resList.add(R.drawable.icon_sign_s_n);
    resList.add(R.drawable.icon_sign_t_n);
    resList.add(R.drawable.icon_sign_h_n);
    resList.add(R.drawable.icon_sign_w_n);
    resList.add(R.drawable.icon_sign_m_n);
    resList.add(R.drawable.icon_sign_c_n);
    resList.add(R.drawable.icon_sign_show_n);
    resList.add(R.drawable.icon_sign_sw_n);
    resList.add(R.drawable.icon_sign_love_n);

    List<Integer> selectedList = new ArrayList<>();
    selectedList.add(R.drawable.icon_sign_l_y);
    selectedList.add(R.drawable.icon_sign_g_y);
    selectedList.add(R.drawable.icon_sign_r_y);
    selectedList.add(R.drawable.icon_sign_s_y);
    selectedList.add(R.drawable.icon_sign_t_y);
    selectedList.add(R.drawable.icon_sign_h_y);
    selectedList.add(R.drawable.icon_sign_w_y);
    selectedList.add(R.drawable.icon_sign_m_y);
    selectedList.add(R.drawable.icon_sign_c_y);
    selectedList.add(R.drawable.icon_sign_show_y);
    selectedList.add(R.drawable.icon_sign_sw_y);
    selectedList.add(R.drawable.icon_sign_love_y);

    // The normal list is both a constructor argument and, below, the data set, so the item count
    // is twelve.
    adapter = new LightFlagAdapter(resList, selectedList);
    recyclerView.setLayoutManager(
        new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(adapter);
    setupItemDecoration();
    adapter.setNewData(resList);
  }

  /**
   * Created in standardLoad and used in lazyLoad, so standardLoad must run first or lazyLoad will
   * dereference null.
   */
  LightFlagAdapter adapter;

  public void setupItemDecoration() {
    //判断是否需要添加
    if (recyclerView.getItemDecorationCount() > 0) {//已添加过则不再添加
      return;
    }
    //开始添加
    RecyclerView.ItemDecoration dividerItemDecoration = new RecyclerView.ItemDecoration() {
      // Same per-column offsets as the equalizer grid: 30/0, 20/10, 10/20 and 0/30 dp for columns
      // 0 to 3. Each column therefore loses 30dp and widths stay equal.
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
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter field is used, not the callback's adapter parameter, to reach
        // setSelectedPosition on the LightFlagAdapter type.
        LightFlagFragment.this.adapter.setSelectedPosition(position);
        // The grid position (0 to 11) goes straight to the controller as the effect value.
        LightModeController.getInstance().updateEffectAndSend(position);
      }
    });
  }

  @Override protected void returnLoad(boolean isFirstLoad) {
  }

  /**
   * Only delegates to the superclass. Behavior is unchanged.
   */
  @Override public boolean getUserVisibleHint() {
    return super.getUserVisibleHint();
  }

  /**
   * Only delegates to the superclass. Hiding or showing the page does not refresh the selection.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }
}
