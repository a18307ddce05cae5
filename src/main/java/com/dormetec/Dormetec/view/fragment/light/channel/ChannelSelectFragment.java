/*
 * Lets the user choose channels. The top grid (checkAdapter) holds the chosen channels, and the
 * bottom grid (itemAdapter) lists every channel under scene headers, with a tick on the chosen
 * ones. standardLoad builds both grids and asks ChannelRepository for the saved config and the
 * full list; these come back through the ChannelListener callbacks. Taps in either grid keep the
 * ticks and the top grid in step. The title bar's plus button saves the choice through
 * editChannels, whose result arrives in onEditAllDone.
 */
package com.dormetec.Dormetec.view.fragment.light.channel;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.dida.DidaChannelCheckAdapter;
import com.dormetec.Dormetec.adapter.dida.DidaChannelItemAdapter;
import com.dormetec.Dormetec.bean.light.ChannelItemBean;
import com.dormetec.Dormetec.bean.light.ChannelItemSection;
import com.dormetec.Dormetec.event.channel.ChannelConfigSavedEvent;
import com.dormetec.Dormetec.http.response.channel.ChannelGetAllResponse;
import com.dormetec.Dormetec.http.response.channel.ChannelGetConfigResponse;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.light.channel.callback.ChannelListener;
import com.dormetec.Dormetec.view.fragment.light.channel.repo.ChannelRepository;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_channel_select) public class ChannelSelectFragment
    extends BaseFragment implements ChannelListener {

  @ViewInject(R.id.didaChannelCheckRecycler) RecyclerView checkRecycler;
  @ViewInject(R.id.didaChannelItemRecycler) RecyclerView itemRecycler;

  private DidaChannelCheckAdapter checkAdapter;

  private DidaChannelItemAdapter itemAdapter;

  /**
   * Created on each save and dismissed in onEditAllDone; null until the first save.
   */
  private TimeBoxDialog loadingDialog;


  /**
   * Flattens scenes into one list: a header section per scene, followed by one section per
   * channel. A channel is ticked only if checkAdapter already holds its id when this runs, so the
   * ticks depend on the config having loaded first.
   */
  private List<ChannelItemSection> buildSections(ChannelGetAllResponse response) {
    List<ChannelItemSection> result = new ArrayList<>();
    List<Integer> channelIdlist = checkAdapter.getChannelIds();
    for (ChannelGetAllResponse.SceneList item : response.getSceneList()) {
      result.add(new ChannelItemSection(true, item.getSceneName()));
      for (ChannelGetAllResponse.ChannelItem channelItem : item.getChannelList()) {
        ChannelItemBean itemSection =
            new ChannelItemBean(channelItem.getChannelId(), channelItem.getChannelName());
        if (channelIdlist.indexOf(channelItem.getChannelId()) >= 0) {
          itemSection.setChcek(true);
        }
        result.add(new ChannelItemSection(itemSection));
      }
    }
    return result;
  }

  /**
   * Top-grid beans start unticked; only the id and name are copied from each configured channel.
   */
  private List<ChannelItemBean> buildBeans(ChannelGetConfigResponse response) {
    List<ChannelItemBean> result = new ArrayList<>();
    for (ChannelGetConfigResponse.ChanneConfiglItem item : response.getChannelList()) {
      result.add(new ChannelItemBean(item.getChannelId(), item.getChannelName()));
    }

    return result;
  }

  /**
   * Starts both loads; the results arrive through onChannelConfigLoaded and onChannelListLoaded.
   */
  private void registerChannelListener() {
    ChannelRepository.getInstance().loadChannelConfig(this);
    ChannelRepository.getInstance().loadChannelList(this);
  }

  private void removeChannelId(int id) {
    checkAdapter.removeChannel(id);
  }

  private void showEmptyToast() {
    ToastUtil.showToastText(getString(R.string.show_empty_channel_toast));
  }

  /**
   * The loading dialog closes on both outcomes. Only success posts ChannelConfigSavedEvent and turns
   * off back navigation.
   */
  @Override public void onEditAllDone(boolean success) {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    if (success) {
      EventBusUtils.post(new ChannelConfigSavedEvent());
      FragmentUtils.setBackEnabled(false);
    }
  }

  /**
   * A null response leaves the current list as it is; otherwise the whole list is replaced.
   */
  @Override public void onChannelListLoaded(ChannelGetAllResponse response) {
    if (response != null) {
      itemAdapter.setNewData(buildSections(response));
    }
  }

  /**
   * Replaces the top grid with the saved channels; a null config leaves it unchanged.
   */
  @Override public void onChannelConfigLoaded(ChannelGetConfigResponse config) {
    if (config != null) {
      checkAdapter.setNewData(buildBeans(config));
    }
  }

  /**
   * Hides the plus button that returnLoad showed, before the base teardown.
   */
  @Override public void onDestroy() {
    itb.setPlusVisibility(View.GONE);
    super.onDestroy();
  }

  @Override protected void lazyLoad() {

  }

  @Override protected void returnLoad(boolean isStart) {
    itb.setPlusVisibility(View.VISIBLE);
    itb.setPlusDrawable(getResources().getDrawable(R.mipmap.icon_checkbox_check));
    itb.setPlusListener(new View.OnClickListener() {
      @Override public void onClick(View view) {

        // Saving requires isFull; otherwise a toast is shown and nothing is sent.
        if (!checkAdapter.isFull()) {
          showEmptyToast();
          return;
        }
        // The dialog stays up until onEditAllDone dismisses it.
        loadingDialog = new TimeBoxDialog(getActivity()).builder()
            .setLoading(getString(R.string.wait_connect))
            .show();
        ChannelRepository.getInstance()
            .editChannels(ChannelSelectFragment.this, checkAdapter.getChannelIdArray());
      }
    });
  }

  @Override protected void standardLoad() {
    checkAdapter = new DidaChannelCheckAdapter();
    checkRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    checkRecycler.setAdapter(checkAdapter);
    // Adds 15 dp above every cell; both grids use four columns.
    checkRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 15.0f);
      }
    });
    itemAdapter = new DidaChannelItemAdapter();
    itemRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    itemRecycler.setAdapter(itemAdapter);
    itemRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 15.0f);
      }
    });
    itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

        // section headers carry no channel
        if (itemAdapter.getData().get(i).t == null) {
          return;
        }
        // Unticking removes the channel from the top grid first; ticking draws the tick and then
        // adds the channel.
        boolean isSelected = itemAdapter.getData().get(i).t.isChcek();
        if (isSelected) {
          removeChannelId(itemAdapter.getData().get(i).t.getChannelId());
          itemAdapter.getData().get(i).t.setChcek(!isSelected);
          itemAdapter.notifyItemChanged(i);
        } else {
          itemAdapter.getData().get(i).t.setChcek(!isSelected);
          itemAdapter.notifyItemChanged(i);
          // adding may push out an older channel, which then gets unchecked
          int lastId =
              checkAdapter.addChannel(itemAdapter.getData().get(i).t);
          // A returned id of 0 or below means no channel was pushed out. The pushed-out tile is
          // unticked only at a position above 0; in the list from buildSections, position 0 is
          // always a scene header.
          if (lastId > 0) {
            int lastChannelIndex = itemAdapter.indexOfChannel(lastId);
            if (lastChannelIndex > 0) {
              itemAdapter.getData().get(lastChannelIndex).t.setChcek(false);
              itemAdapter.notifyItemChanged(lastChannelIndex);
            }
          }
        }
      }
    });

    // Tapping a top tile removes it and unticks its bottom tile, but only when indexOfChannel
    // finds it above position 0; otherwise the tile stays.
    checkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        int channelId =checkAdapter.getData().get(i).getChannelId();
        int pos= itemAdapter.indexOfChannel(channelId);
        if(pos>0){
          checkAdapter.remove(i);
          itemAdapter.getData().get(pos).t.setChcek(false);
          itemAdapter.notifyItemChanged(pos);
        }
      }
    });

    // Runs last, after both adapters exist, because the callbacks write into them and
    // buildSections reads checkAdapter.
    registerChannelListener();
  }
}
