/*
 * Binds user search results: head image, score, fan count, follow checkbox, nickname, level,
 * optional animated avatar and flag. Clicking the follow checkbox sends a follow or unfollow
 * request, updates the item's follow flag and fan count locally, and rebinds the row. When the
 * test account setting is disabled, the click is refused and the login dialog is shown instead.
 * The Activity passed to the constructor is used as the login dialog's host.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.app.Activity;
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
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

public class CloudSearchUserAdapter extends BaseQuickAdapter<SearchUserResponse.UserListBean, BaseViewHolder> {
    private Activity activity;


    public CloudSearchUserAdapter(Activity activity) {
        super(R.layout.item_search_user_cloud_v2);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUserResponse.UserListBean item) {

        helper.addOnClickListener(R.id09.tip_dialog_fragment_value);
        helper.addOnClickListener(R.id.iv_gif);
        //加载展示头像
        if (!TextUtils.isEmpty(item.getHeadId())) {
            // The outline is drawn only when a real head image is loaded. Without a head id, the
            // no-photo drawable is shown with no outline.
            StrokeImageView strokeImageView = helper.getView(R.id.iv_head);
            strokeImageView.setDrawLine(true);
            strokeImageView.setImageViewWithFileId(item.getHeadId());
        } else {
            StrokeImageView strokeImageView = helper.getView(R.id.iv_head);
            strokeImageView.setDrawLine(false);
            strokeImageView.setImageResource(R.drawable.plazza_icon_nophoto);
        }
        ((TextView) helper.getView(R.id.tv_flower_count)).setText(CloudViewHelper.formatCount(item.getScore()));
        ((TextView) helper.getView(R.id.tv_other_cnt)).setText(item.getFansCnt() + "");
        helper.setChecked(R.id.cb_follow, item.getIsFollow() == 1);
        helper.setText(R.id.tv_nick_name, item.getNickName());
        helper.setText(R.id.iv_level, "Lv." + item.getLevel());

        // The animated avatar loads from the file server URL plus "/" plus the id. The view is
        // hidden when there is no id.
        ImageView gif = helper.getView(R.id.iv_gif);
        if (!TextUtils.isEmpty(item.getPixelAmbId())) {
            gif.setVisibility(View.VISIBLE);
            String fileServerUrl = GlobalApplication.getInstance().getFileServerUrl()+"/";
            String pixelAvbUrl = fileServerUrl + item.getPixelAmbId();
            Glide.with(helper.itemView.getContext()).load(pixelAvbUrl).into(gif);
        } else {
            gif.setVisibility(View.GONE);
        }

        CountryFlagUtils.setCountryFlag((ImageView) helper.getView(R.id.iv_flag), item.getCountryISOCode(), item.getRegionId());

        // setOnClickListener replaces the previous handler on each bind, so the handler always
        // captures this row's item.
        helper.getView(R.id.cb_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow is blocked and the login dialog shown instead. The activity must
                // implement FragmentHost, or this cast throws ClassCastException.
                if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
                    CloudViewHelper.showLoginDialog(activity, ((FragmentHost) activity));
                    ((CheckBox) v).setChecked(item.getIsFollow() == 1);
                } else {
                    // A user cannot follow themselves. On their own row the checkbox is put back
                    // to the stored state and no request is sent.
                    if (item.getUserId() != BaseRequestJson.staticGetUserId()) {
                        CloudHttpModel.getInstance().followExpert(item.getUserId(), ((CheckBox) helper.getView(R.id.cb_follow)).isChecked());
                        item.setIsFollow(((CheckBox) helper.getView(R.id.cb_follow)).isChecked() ? 1 : 0);
                        // The fan count changes locally by one. For example, 10 fans and a check
                        // give 11. notifyItemChanged then rebinds the row with the new values.
                        if (((CheckBox) helper.getView(R.id.cb_follow)).isChecked()) {
                            item.setFansCnt(item.getFansCnt() + 1);
                        } else {
                            item.setFansCnt(item.getFansCnt() - 1);
                        }
                        notifyItemChanged(helper.getLayoutPosition());
                    } else {
                        ((CheckBox) v).setChecked(item.getIsFollow() == 1);
                    }
                }
            }
        });

    }




}
