/*
 * Holds 16 drawing frames as raw byte arrays, with null marking an empty slot, and shows each
 * frame as a thumbnail. Empty slots get a placeholder; filled ones get a grid bitmap rendered
 * asynchronously at the device's square pixel size. The same list backs both the grid and the
 * export methods, which count filled slots, pack all frames into one PixelBean, or copy them into
 * a single byte array. setFrames writes new frames into slots and rebinds the grid.
 */
package com.dormetec.Dormetec.adapter.timoo;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class LightMakeImageAdapter extends BaseQuickAdapter<byte[], BaseViewHolder> {
  private List<byte[]> pixelBuffers = null;

  public LightMakeImageAdapter(){
    super(R.layout0c.item_light_make_image);
    pixelBuffers = new ArrayList<>();
    // The slot count is fixed at 16 here, and setFrames never grows it.
    for (int i = 0; i < 16; i ++){
      pixelBuffers.add(null);
    }
    setNewData(pixelBuffers);
  }

  private void showFrame(final ImageView view, final byte[] datas){
    // The tag records which array the view is showing, so the async result below can tell whether
    // the view was rebound in the meantime.
    view.setTag(R.id.light_pic_btn, datas);
    view.setBackgroundResource(R.drawable.dida_channel_frame_adapter_background_resource);
    int padding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0f);
    view.setPadding(padding, padding, padding, padding);
    if(datas == null) {
      view.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.dida_channel_frame_adapter_image_drawable));
    }else{
      int mWidth = DeviceFunction.DevicePixelModelEnum.getValue();
      int mHeight = mWidth;
      PixelBitmapFactory.loadGridBitmapAsync(datas, mWidth, mHeight, Constant.threeDpPx).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
        @Override public void accept(Bitmap frame) throws Exception {
          // This is an identity check: if the view now shows another array, the late bitmap is
          // dropped.
          if (view.getTag(R.id.light_pic_btn) == datas) {
            view.setImageBitmap(frame);
          }
        }
      });
    }
  }

  @Override
  protected void convert(BaseViewHolder helper, byte[] item) {
    ImageView iv = helper.getView(R.id.light_pic_btn);
    showFrame(iv, item);
  }

  public int countFilledFrames(){
    int count = 0;
    for (int i = 0; i < pixelBuffers.size(); i++) {
      if(pixelBuffers.get(i) != null)
        count ++;
    }
    return count;
  }

  public PixelBean buildPixelBean() {
    int mWidth = DeviceFunction.DevicePixelModelEnum.getValue();
    int mHeight = mWidth;
    return PixelBean.initWithMultiPixelData(CommonUtil.concatAll(pixelBuffers), mWidth, mHeight, 300, true);
  }

  public byte[] getAllFrameData() {
    // Each slot takes 16 × 16 × 3 = 768 bytes, the same stride used below, so 16 slots make 12,288
    // bytes. Every slot must hold an array of at least 768 bytes, because each one is copied
    // whole.
    byte[] datas = new byte[pixelBuffers.size() * 16 * 16 * 3];
    for (int i = 0; i < pixelBuffers.size(); i++){
      System.arraycopy(pixelBuffers.get(i), 0, datas, i * 768, 768);
    }
    return datas;
  }

  public void setFrames(int startIndex, List<byte[]> frames) {
    for (int i = 0; i < frames.size(); i++){
      // Frames past the last slot are dropped. For example, startIndex 14 with four frames fills
      // only slots 14 and 15.
      if (startIndex + i < 16){
        pixelBuffers.set(startIndex + i, frames.get(i));
      }
    }
    setNewData(pixelBuffers);
  }
}
