/*
 * Binds each row of a followers or following list: nickname, level, follow checkbox, country flag,
 * an optional decoration image and the avatar. A checkbox tap updates the row's item and is passed
 * out through OnCheckedListener. Taps on the decoration, avatar and name are registered as child
 * clicks for the adapter's item-child listener. Every bound avatar view is kept in a weak set, so
 * stopAllAnimations can release the StrokeImageView avatars when the owner shuts down.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.relation;

import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.CloudRelationshipEnum;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class CloudRelationshipAdapter extends BaseQuickAdapter<SearchUserResponse.UserListBean, BaseViewHolder> {
    private CloudRelationshipEnum relationshipType;
    private OnCheckedListener listener;
    private String TAG = getClass().getSimpleName();
    /**
     * Backed by a WeakHashMap, so avatar views drop out once nothing else holds them, and
     * re-adding a recycled view changes nothing.
     */
    private Set<View> activeViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public CloudRelationshipAdapter() {
        super(R.layout.item_cloud_relationship_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUserResponse.UserListBean item) {
        helper.setText(R.id.cloud_label_rowname, item.getNickName());
        helper.setText(R.id.cloud_label_lv, "Lv." + item.getLevel());

        // Rows are recycled, so the checkbox is reset from the item on every bind instead of
        // keeping the previous row's state.
        helper.setChecked(R.id.cloud_btn_follow, item.getIsFollow() == 1);
        helper.setOnClickListener(R.id.cloud_btn_follow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean checked = ((CheckBox) v).isChecked();
                // Storing the new state in the item makes a later rebind of this row show the
                // user's choice. The listener is called with no null check, so setChangeListener
                // must run before any tap.
                item.setIsFollow(checked ? 1 : 0);
                listener.onChecked(checked, item);
            }
        });
        CountryFlagUtils.setCountryFlag((ImageView) helper.getView(R.id.cloud_icon_flag), item.getCountryISOCode(), item.getRegionId());
        ImageView decViv = (ImageView) helper.getView(R.id.cloud_iv_pixel_decoration);
        View flagViv = helper.getView(R.id.cloud_icon_flag);
        if (!TextUtils.isEmpty(item.getPixelAmbId())) {
            decViv.setVisibility(View.VISIBLE);
            // The decoration URL is the file server base, a slash and the id, e.g. id "abc" gives
            // "<server base>/abc".
            String url = GlobalApplication.getInstance().getFileServerUrl() + "/";
            url = url + item.getPixelAmbId();
            GlideApp.with(helper.itemView.getContext()).load(url).placeholder(R.drawable.cloud_ic_device_bg).into(decViv);
            // With a decoration the flag gets a 5dp left margin. The else branch resets it to 0,
            // because a recycled row would otherwise keep the margin of an earlier decorated user.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flagViv.getLayoutParams();
            params.setMargins(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0f), 0, 0, 0);
            flagViv.setLayoutParams(params);
        } else {
            decViv.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flagViv.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            flagViv.setLayoutParams(params);
        }
        // These children report their clicks, with the row position, to the adapter's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.cloud_iv_pixel_decoration);
        helper.addOnClickListener(R.id.cloud_icon_roundbg_rowfriendicon);
        helper.addOnClickListener(R.id.cloud_label_rowname);
        loadHeadImage(item.getHeadId(),helper, helper.getLayoutPosition());
        activeViews.add(helper.getView(R.id.cloud_icon_roundbg_rowfriendicon));

    }



    public void setRelationshipType(CloudRelationshipEnum relationshipType) {
        this.relationshipType = relationshipType;
    }

    /**
     * Releases each tracked avatar that is a StrokeImageView and empties the set; rows bound later
     * are tracked again by convert.
     */
    public void stopAllAnimations() {
        LogUtils.logDebug(TAG, "stopAllAni - active views count: " + activeViews.size());
        for (View view : activeViews) {
            if (view instanceof StrokeImageView){
                 ((StrokeImageView) view).release();
            }
        }
        activeViews.clear();
    }

private void loadHeadImage(String headId, BaseViewHolder helper, int position) {
      // An empty or null head id gets the shared placeholder; otherwise the StrokeImageView loads
      // its image from the file id itself.
      if (TextUtils.isEmpty(headId)) {
          CloudHttpModel.getInstance().setPlaceholderImage((StrokeImageView) helper.getView(R.id.cloud_icon_roundbg_rowfriendicon));
      }else {
          ((StrokeImageView) helper.getView(R.id.cloud_icon_roundbg_rowfriendicon)).setImageViewWithFileId(headId);
      }
  }

    public void setChangeListener(OnCheckedListener mListener) {
        this.listener = mListener;
    }

    public interface OnCheckedListener {
        void onChecked(boolean b, SearchUserResponse.UserListBean item);
    }
}
