/*
 * Fills user search result rows with an avatar, formatted score, fan count, level, nickname and a
 * follow checkbox. A tap on the checkbox sends a logged-out user to login. For a logged-in user
 * other than the current one, it asks CloudFollowManager to follow or unfollow, then updates the
 * item's follow flag and fan count and rebinds the row. The Activity given to the constructor also
 * serves as the FragmentHost for the login step.
 */
package com.dormetec.Dormetec.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudFollowManager;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.ScoreFormatter;

import org.xutils.common.util.LogUtil;

public class CloudSearchUserAdapter extends BaseQuickAdapter<SearchUserResponse.UserListBean, BaseViewHolder> {

    private Activity activity;

    public CloudSearchUserAdapter(Activity activity) {
        super(R.layout.item_search_list_user);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchUserResponse.UserListBean item) {
        // Registers this view with the base adapter's child-click listener.
        helper.addOnClickListener(R.id09.cloud_search_user_adapter_on_click_listener);
        LogUtil.e("CloudSearchUserAdapter       "+item.toString());
        // Rows without a head id fall back to the bundled cloud_head image with its outline turned
        // off.
        if (!TextUtils.isEmpty(item.getHeadId())) {
            StrokeImageView imageView = helper.getView(R.id.iv_head);
            imageView.setImageViewWithFileId(item.getHeadId());
        } else {
            StrokeImageView imageView = helper.getView(R.id.iv_head);
            imageView.setDrawLine(false);
            imageView.setImageResource(R.mipmap.cloud_head);
        }
        //++++++++++用户积分显示 用户等级

        TextView v_score = helper.getView(R.id.txt_score);
        v_score.setText(ScoreFormatter.formatScore(item.getScore()));
        TextView v_fans = helper.getView(R.id.txt_fans);
        v_fans.setText(item.getFansCnt() + "");
        // A follow flag of 1 checks the box; any other value leaves it unchecked.
        helper.setChecked(R.id.checkBox_follow, item.getIsFollow()==1?true:false);
        helper.setText(R.id.txt_user_name, item.getNickName());

        helper.setText(R.id.txtLable, "Lv." + item.getLevel());
        helper.getView(R.id.checkBox_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When not logged in, the user is sent to login, which requires the hosting
                // Activity to implement FragmentHost.
                if (!GlobalApplication.getInstance().isLoggedIn()) {
                    ((CheckBox) view).setChecked(item.getIsFollow() == 1);
                    // The CheckBox has already toggled itself before onClick runs, so it was reset
                    // above to the stored follow state before leaving for login.
                    ScoreFormatter.toLogin(activity, (FragmentHost) activity);
                } else {
                        // Following oneself is refused by resetting the box to the stored state.
                        if (item.getUserId() != BaseRequestJson.staticGetUserId()) {
                            CloudFollowManager.getInstance()
                                    .followUser(item.getUserId(), ((CheckBox) helper.getView(R.id.checkBox_follow)).isChecked());
                            // isChecked now holds the state the user chose, so it becomes the
                            // stored flag; for example, checking a user with 10 fans stores 1 and
                            // 11 fans.
                            item.setIsFollow(((CheckBox) helper.getView(R.id.checkBox_follow)).isChecked() ? 1 : 0);
                            if (((CheckBox) helper.getView(R.id.checkBox_follow)).isChecked()) {
                                item.setFansCnt(item.getFansCnt() + 1);
                            } else {
                                item.setFansCnt(item.getFansCnt() - 1);
                            }
                            // Rebinding redraws the fan count and checkbox from the updated item.
                            notifyItemChanged(helper.getLayoutPosition());
                        } else {
                            ((CheckBox) view).setChecked(item.getIsFollow() == 1);
                        }
                }
            }
        });
    }
}
