/*
 * Binds expert list rows: user header data plus up to three file slots (containers ll_0, ll_1 and
 * ll_2), each with an image, a like count and a comment count. convert fills the user section,
 * rewires the slot click listeners, fills or hides the slots from the file list, then sizes the
 * name and shows the ambassador medal. Header taps go through the adapter's child click listeners,
 * while slot taps go to a FileActionListener with the row position and the slot index.
 * stopAllAnimations walks the attached rows to stop avatar and file image animations.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.cloud.explore.ExpertListFragment;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import java.util.List;

public class CloudNewExpertListAdapter
    extends BaseQuickAdapter<ExpertListV2Response.ExpertListBean, BaseViewHolder> {
  /**
   * Receives slot actions; while it is null, taps and long presses pass the range check but call
   * nothing.
   */
  private FileActionListener listener;

  public CloudNewExpertListAdapter(FragmentManager fragmentManager,
                                   ExpertListFragment fragment) {
    super(R.layout.item_explore);
    new RecyclerView.RecycledViewPool();
  }

  /**
   * Returns the slot container for indexes 0 to 2 and null for any other index; callers check for
   * null before use.
   */
  private View getItemView(BaseViewHolder helper, int index) {
    View llItem = null;
    switch (index) {
      case 0:
        llItem = helper.getView(R.id.ll_0);
        break;
      case 1:
        llItem = helper.getView(R.id.ll_1);
        break;
      case 2:
        llItem = helper.getView(R.id.ll_2);
        break;
    }
    return llItem;
  }

  /**
   * Hides the image and both counters of a slot that has no file, since a reused holder may still
   * show an earlier row's file.
   */
  private void hideFileViews(BaseViewHolder helper, int index) {
    View llItem = getItemView(helper, index);
    if (llItem != null) {
      llItem.findViewById(R.id.myImageView).setVisibility(View.GONE);
      llItem.findViewById(R.id.tv_like).setVisibility(View.GONE);
      llItem.findViewById(R.id.tv_comment).setVisibility(View.GONE);
      llItem.findViewById(R.id.img_like).setVisibility(View.GONE);
      llItem.findViewById(R.id.img_comment).setVisibility(View.GONE);
    }
  }

  /**
   * Creates one click listener and one long-click listener per slot container and attaches them to
   * that slot's image, like area and comment area. The handlers read the slot index from the
   * clicked view's parent id at tap time, so the image, like area and comment area must be direct
   * children of the slot container.
   */
  private void bindFileClicks(BaseViewHolder helper, int id, ExpertListV2Response.ExpertListBean item) {
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        View parent = (View)v.getParent();
        List<ExpertListV2Response.ExpertListBean.FileListBean> fileList = item.getFileList();
        // Ignores taps on a slot beyond the file list; with one file, a tap in ll_2 gives index 2,
        // and since 0 < 2 the handler returns early.
        if(fileList.size() ==0 || fileList.size() -1 < getFileIndex(parent.getId())){
          return;
        }
        int i = getFileIndex(parent.getId());
        ExpertListV2Response.ExpertListBean.FileListBean fileListBean = item.getFileList().get(i);
        switch (v.getId()) {
          case R.id.myImageView:
            if (listener != null) {
              // The layout position is read at tap time, not captured at bind time, so it reflects
              // moves made since then.
              listener.onImageClick(fileListBean.getFileId(), helper.getLayoutPosition(), i,
                  item.getUserId(),item.getFileList());
            }
            break;
          case R.id.ll_like:
            if (listener != null) {
              listener.onLikeClick(helper.getLayoutPosition(), i);
            }
            break;
          case R.id.ll_comment:
            if (listener != null) {
              listener.onCommentClick(helper.getLayoutPosition(), i, item.getUserId());
            }
            break;
        }
      }
    };
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        if (listener != null) {

          View parent = (View)v.getParent();
          List<ExpertListV2Response.ExpertListBean.FileListBean> fileList = item.getFileList();
          if(fileList.size() ==0 || fileList.size() -1 < getFileIndex(parent.getId())){
            // An out-of-range slot returns false and leaves the long press unconsumed; otherwise
            // the press is consumed even when no listener is set.
            return false;
          }
          int index = getFileIndex(parent.getId());
          if (listener != null) {
            listener.onFileLongClick(helper.getLayoutPosition(), index, item.getUserId());
          }
        }
        return true;
      }
    };
    helper.getView(id).findViewById(R.id.myImageView).setOnLongClickListener(longClickListener);
    helper.getView(id).findViewById(R.id.myImageView).setOnClickListener(onClickListener);
    helper.getView(id).findViewById(R.id.ll_like).setOnClickListener(onClickListener);
    helper.getView(id).findViewById(R.id.ll_comment).setOnClickListener(onClickListener);
  }

  private void bindFiles(BaseViewHolder helper, ExpertListV2Response.ExpertListBean item) {
    // There are always three slots: a row with two files fills slots 0 and 1 and hides slot 2, and
    // an empty list hides all three.
    for (int i = 0; i < 3; i++) {
      if (i > item.getFileList().size() - 1) {
        hideFileViews(helper, i);
        continue;
      }
      ExpertListV2Response.ExpertListBean.FileListBean fileListBean = item.getFileList().get(i);
      bindFileItem(helper, i, fileListBean);
    }
  }

  private void bindFileItem(BaseViewHolder helper, int index, ExpertListV2Response.ExpertListBean.FileListBean fileListBean) {
    View inflate = getItemView(helper, index);
    if(fileListBean.getOriginalGalleryId() !=0){
      LogUtils.logDebug(TAG,fileListBean.getFileName()+" \u662f\u76d7\u56fe");
    }
    // Makes all slot views visible again before filling them, which undoes a hide left by an
    // earlier row on this holder.
    if (inflate != null) {
      inflate.findViewById(R.id.myImageView).setVisibility(View.VISIBLE);
      inflate.findViewById(R.id.tv_like).setVisibility(View.VISIBLE);
      inflate.findViewById(R.id.tv_comment).setVisibility(View.VISIBLE);
      inflate.findViewById(R.id.img_like).setVisibility(View.VISIBLE);
      inflate.findViewById(R.id.img_comment).setVisibility(View.VISIBLE);

      StrokeImageView itemimg = inflate.findViewById(R.id.myImageView);
      TextView tvLikeCount = inflate.findViewById(R.id.tv_like);
      TextView tvCommentCount = inflate.findViewById(R.id.tv_comment);

      itemimg.setImageViewWithFileId(fileListBean.getFileId());
      tvLikeCount.setText(CloudViewHelper.formatCount(fileListBean.getLikeCnt()));
      tvCommentCount.setText(CloudViewHelper.formatCount(fileListBean.getCommentCnt()));
      // Uses the filled like icon when isLike is 1 and the plain one for any other value.
      if (fileListBean.getIsLike() == 1) {
        ((ImageView)inflate.findViewById(R.id.img_like)).setImageResource(R.mipmap.btn_like_a);
      } else {
        ((ImageView)inflate.findViewById(R.id.img_like)).setImageResource(R.mipmap.btn_like);
      }
    }
  }

  private void bindUserInfo(BaseViewHolder helper, ExpertListV2Response.ExpertListBean item) {

    ((TextView)helper.getView(R.id.tv_userName)).setText(item.getNickName());
    ((TextView)helper.getView(R.id.tv_popularity)).setText(CloudViewHelper.formatCount(item.getScore()));
    ((TextView)helper.getView(R.id.tv_fansWithNum)).setText(item.getFansCnt() + "");
    // The follow checkbox is hidden when the row's user id equals
    // BaseRequestJson.staticGetUserId().
    if (item.getUserId() == BaseRequestJson.staticGetUserId()) {
      ((CheckBox)helper.getView(R.id.checkBox)).setVisibility(View.GONE);
    } else {
      ((CheckBox)helper.getView(R.id.checkBox)).setVisibility(View.VISIBLE);
    }
    // The checked state is set on every bind, so a reused holder does not keep another row's
    // follow state.
    helper.setChecked(R.id.checkBox, item.getIsFollow() == 1);
    if (!TextUtils.isEmpty(item.getHeadId())) {
      ((StrokeImageView)helper.getView(R.id.img_header)).setImageViewWithFileId(item.getHeadId());
    } else {
      ((StrokeImageView)helper.getView(R.id.img_header)).setImageResource(R.mipmap.icon_tou);
    }
    CountryFlagUtils.setCountryFlag(helper.getView(R.id.iv_country_bg),
        item.getCountryISOCode(), item.getRegionId());
    helper.setText(R.id.tv_level,"Lv."+item.getLevel());

    // These ids are reported through the adapter's child click listener, unlike the slot views,
    // which use FileActionListener.
    helper.addOnClickListener(R.id.img_header);
    helper.addOnClickListener(R.id.tv_level);
    helper.addOnClickListener(R.id.tv_popularity);
    helper.addOnClickListener(R.id.tv_popularity_title);
    helper.addOnClickListener(R.id.checkBox);
    helper.addOnClickListener(R.id.img_medal);

    // The listeners are rebuilt on each bind so that they capture this row's item.
    bindFileClicks(helper, R.id.ll_0, item);
    bindFileClicks(helper, R.id.ll_1, item);
    bindFileClicks(helper, R.id.ll_2, item);
  }

  @Override
  protected void convert(BaseViewHolder helper, ExpertListV2Response.ExpertListBean item) {

    bindUserInfo(helper, item);
    // Slots are filled after the user section has wired their listeners.
    bindFiles(helper, item);
    TextView tvUserName = helper.getView(R.id.tv_userName);
    // Screens at most 1080 px wide cap the name at 120 dp; wider screens cap it at 220 dp.
    if(WindowUtil.getScreenWidth() <= 1080){
      tvUserName.setMaxWidth(DensityUtil2.dp2px(helper.itemView.getContext(),120.0f));
    }else {
      tvUserName.setMaxWidth(DensityUtil2.dp2px(helper.itemView.getContext(),220.0f));
    }
    ImageView img_medal2 = helper.getView(R.id.img_medal);
    // The medal loads from the file server base plus the ambassador id and is hidden when the id
    // is empty.
    if(!TextUtils.isEmpty(item.getPixelAmbId())) {
      img_medal2.setVisibility(View.VISIBLE);
      String fileServerUrl = GlobalApplication.getInstance().getFileServerUrl() + "/";
      String url = fileServerUrl + item.getPixelAmbId();
      Glide.with(helper.itemView.getContext()).load(url).into(
          img_medal2);
    }else {
      img_medal2.setVisibility(View.GONE);
    }
  }

  /**
   * Only children attached to the outer layout manager are visited; detached rows are not touched.
   */
  public void stopAllAnimations() {
    RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
    for (int i = 0; i < layoutManager.getChildCount(); i++) {
      View child = layoutManager.getChildAt(i);
      if (child != null) {
        // A row that holds a nested file list has those images stopped as well; a row without one
        // has only its avatar stopped.
        RecyclerView recycleExpert_detail = child.findViewById(R.id.recycle_files);
        StrokeImageView itemHeadImage = child.findViewById(R.id.img_header);
        if (itemHeadImage != null) {
          itemHeadImage.stopAni();
        }
        if (recycleExpert_detail != null) {
          RecyclerView.LayoutManager detailLayoutManager =
              recycleExpert_detail.getLayoutManager();
          if (detailLayoutManager != null) {
            int childCount = detailLayoutManager.getChildCount();
            // Looks up adapter positions from 0 to the nested child count minus one.
            for (int j = 0; j < childCount; j++) {
              View itemView = detailLayoutManager.findViewByPosition(j);
              if (itemView != null) {
                StrokeImageView imageView = itemView.findViewById(R.id.myImageView);
                imageView.stopAni();
              }
            }
          }
        }
      }
    }
  }

  public void setListener(FileActionListener listener) {
    this.listener = listener;
  }

  /**
   * Callbacks for slot actions: position is the row's layout position and fileindex is the slot, 0
   * to 2.
   */
  public interface FileActionListener {

    void onImageClick(String fileid, int position,
                       int fileindex, int userId, List<ExpertListV2Response.ExpertListBean.FileListBean> list);
    void onLikeClick(int position, int fileindex);

    void onCommentClick(int position, int fileindex, int userId);

    void onFileLongClick(int position, int fileindex, int userId);
  }

  // Maps a file slot container to its index in the file list
  private int getFileIndex(int viewId){
    // Any id other than ll_0 or ll_1 maps to 2.
    if(viewId == R.id.ll_0){
      return 0;
    }else if(viewId == R.id.ll_1){
      return 1;
    }else {
      return 2;
    }
  }
}
