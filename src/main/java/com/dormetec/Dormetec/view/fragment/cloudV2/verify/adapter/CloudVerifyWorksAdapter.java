/*
 * Binds works under review to rows that show the image, a 1-based number and an audio button. It
 * also gives the fragment the full batch of gallery ids and a way to play a row's audio. Click
 * listeners for audio, more, the two hide actions and the image are registered per row and handled
 * by whoever listens on the adapter.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudVoiceModel;

import java.util.ArrayList;
import java.util.List;

public class CloudVerifyWorksAdapter
    extends BaseQuickAdapter<CloudVerifyWorksItem, BaseViewHolder> {
  public CloudVerifyWorksAdapter() {
    super(R.layout.cloud_verify_work_item);
  }

  @Override protected void convert(BaseViewHolder helper, CloudVerifyWorksItem item) {
    PixelBean pixelBean = item.getPixelBean();
    StrokeImageView typeView = helper.getView(R.id.iv_works);
    // Clearing the bitmap first stops a recycled row from keeping the previous work's bitmap.
    typeView.setImageBitmap(null);
    typeView.setImageViewWithFileId(pixelBean.getFileID());
    helper.setText(R.id.tv_participate_number, (helper.getLayoutPosition() + 1) + "");
    // setGone's flag means visible, so the audio button is hidden for works without a music file
    // id.
    if (TextUtils.isEmpty(pixelBean.getMusicFileId())) {
      helper.setGone(R.id.iv_audio, false);
    } else {
      helper.setGone(R.id.iv_audio, true);
    }
    helper.addOnClickListener(R.id.iv_audio);
    helper.addOnClickListener(R.id.iv_most);
    helper.addOnClickListener(R.id.tv_all_hide);
    helper.addOnClickListener(R.id.tv_internal_hide);
    helper.addOnClickListener(R.id.iv_works);
  }

  /**
   * Collects the ids of all rows in display order for the fragment's pass-all request; an empty
   * list yields an empty id list.
   */
  public List getGalleryIds() {
    List ids = new ArrayList();
    List<CloudVerifyWorksItem> works = getData();
    for (CloudVerifyWorksItem work : works) {
      ids.add(work.getPixelBean().getGalleryId());
    }
    return ids;
  }

  /**
   * Marks the row as played before asking CloudVoiceModel to play its music file id.
   */
  public void playMusicAt(int position) {
    getItem(position).setMusicPlayed(true);
    CloudVoiceModel.getInstance()
        .playPreviewFile(getItem(position).getPixelBean().getMusicFileId(), false, false);
  }
}
