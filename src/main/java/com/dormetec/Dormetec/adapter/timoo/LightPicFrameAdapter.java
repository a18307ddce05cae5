/*
 * Shows a fixed strip of 12 picture frames, each a LightPicFrameDataItem drawn into a
 * StrokeImageView as a PixelBean, or as a placeholder when empty. On first bind, renderItem turns
 * an item holding a pixel list into encoded bytes and stores them on the item; those bytes are
 * what the counting and listing methods check. Row 0 can be overridden with a fixed image through
 * setFirstItemHighlighted. stopAnimations halts the frames on screen and then empties the data
 * list.
 */
package com.dormetec.Dormetec.adapter.timoo;

import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightPicFrameDataItem;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.ArrayList;
import java.util.List;

public class LightPicFrameAdapter extends BaseQuickAdapter<LightPicFrameDataItem, BaseViewHolder> {
  private List<LightPicFrameDataItem> frameItems = null;
  private boolean firstItemHighlighted;
  public LightPicFrameAdapter(){
    super(R.layout0c.item_dida_channel_frame);
    frameItems = new ArrayList<>();
    for (int i = 0; i < 12; i ++){
      frameItems.add(new LightPicFrameDataItem());
    }
    setNewData(frameItems);
  }

  @Override
  protected void convert(BaseViewHolder helper, LightPicFrameDataItem item) {
    StrokeImageView iv = helper.getView(R.id.light_pic_btn);
    renderItem(iv, item);
    // This is applied after renderItem, so the fixed image replaces the rendered frame.
    // setFirstItemHighlighted calls notifyItemChanged(0) to rebind the row so the flag takes
    // effect.
    if (firstItemHighlighted == true && helper.getLayoutPosition() == 0) {
      ((StrokeImageView)helper.getView(R.id.light_pic_btn)).setImageDrawable(GlobalApplication
                                                                                 .getInstance().getResources().getDrawable(R.drawable.icon_picf_pic1));
    }
  }

  public void stopAnimations(){
    RecyclerView.LayoutManager tmpLayoutManager;
    View tmpView;
    tmpLayoutManager = getRecyclerView().getLayoutManager();
    for (int i = 0; i < getData().size(); i++) {
      // Only laid-out rows return a view. Off-screen positions give null and are skipped.
      tmpView = tmpLayoutManager.findViewByPosition(i);
      if(tmpView != null){
        StrokeImageView strokeImageView = (StrokeImageView) tmpView
                                                                .findViewById(R.id.light_pic_btn);
        if (strokeImageView != null) {
          strokeImageView.stopAni();
        }
        Log.i(TAG, "Stop Ani" + i);
      }
    }

    // The backing list itself is emptied, so methods based on getData see zero items afterwards.
    mData.clear();
  }

  public void renderItem(final StrokeImageView view, final LightPicFrameDataItem item) {
    byte[] datas = item.getDatas();
    // An item with neither bytes nor a pixel list shows the placeholder without the stroke line.
    if(datas == null && item.getmPixelList() == null){
      view.setDrawLine(false);
      view.setImageDrawable(GlobalApplication.getInstance().getResources()
                                .getDrawable(R.drawable.dida_channel_frame_adapter_image_drawable));
      return;
    }

    PixelBean pixelBean;
    // The pixel list is concatenated into one PixelBean, which is animated only when the list is
    // non-empty. The encoded bytes are written back to the item, so countItemsWithData and
    // getItemsWithData then treat it as filled.
    if(item.getmPixelList() != null){
      pixelBean = PixelBean.initWithMultiPixelData(CommonUtil.concatAll(item.getmPixelList()), 1,
                                                   1, item.getSpeed(), item.getmPixelList().size() > 0);
      item.setDatas(pixelBean.pixelToBytes());
      item.setPixelStrList(null);

    }else{
      pixelBean = PixelBean.initWithCloudData(item.getDatas());
    }

    view.setImageWithPixelBean(pixelBean);
  }

  /**
   * Counts by stored bytes only, so an item whose pixel list has not been rendered yet counts as
   * empty.
   */
  public int countItemsWithData(){
    List<LightPicFrameDataItem> tmpItems = getData();
    int count = 0;
    for (int i = 0; i < tmpItems.size(); i ++){
      if(tmpItems.get(i).getDatas() != null){
        count ++;
      }
    }
    return count;
  }


  public List<LightPicFrameDataItem> getItemsWithData(){
    List<LightPicFrameDataItem> tmpItems = new ArrayList<>();
    for (int i = 0; i < frameItems.size(); i ++){
      if(frameItems.get(i).getDatas() != null){
        tmpItems.add(frameItems.get(i));
      }
    }
    return tmpItems;
  }

  public boolean hasAnimatedItem(){
    for (LightPicFrameDataItem item:getData()){
      // The type codes are compared as given. An empty list returns false.
      if (item.getType() == 6 || item.getType() == 4 || item.getType() == 9)
        return true;
    }
    return false;
  }

  public void clearAllFrames(){
    List<LightPicFrameDataItem> tmpItems = getData();
    for (int i = 0; i < tmpItems.size(); i ++){
      tmpItems.get(i).setDatas(null);
      // -999 matches none of the codes checked in hasAnimatedItem, so that method returns false
      // after clearing.
      tmpItems.get(i).setType(-999);
    }
    setNewData(tmpItems);
  }

  public void setFirstItemHighlighted(boolean selected) {
    this.firstItemHighlighted = selected;
    notifyItemChanged(0);
  }
}
