/*
 * Lists the user's letters, one row per correspondent with name, date and avatar, then completes
 * each row from a separate profile request. convert starts that request first and fills the local
 * fields right after. The response arrives later on the main thread and adds the country flag, the
 * level and an optional ambassador medal that opens a forum dialog. The row's view tag, keyed by
 * the level view id, records which user the row was last bound for, so late responses for recycled
 * rows are dropped.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.forum.ForumDialog;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.cloudV2.GetSomeoneInfoRequestV2;
import com.dormetec.Dormetec.http.response.cloudV2.GetNewLetterListV2Response;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CloudMeChatAdapter
        extends BaseQuickAdapter<GetNewLetterListV2Response.LetterListBean, BaseViewHolder> {
    /**
     * One Date and one formatter are reused for every row; RecyclerView binds on the main thread,
     * so they are not used from several threads.
     */
    private Date date = new Date();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both are kept only to open the forum dialog from a medal tap.
     */
    private FragmentManager fragmentManager;
    private FragmentHost callerFragment;

    public CloudMeChatAdapter(FragmentManager fragmentManager, FragmentHost callerFragment) {
        super(R.layout.item_me_letter);
        this.callerFragment = callerFragment;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Falls back to the placeholder image when the row has no avatar id; the position argument is
     * not used.
     */
    private void setHeadImage(String headId, BaseViewHolder helper, int position) {
        if (TextUtils.isEmpty(headId)) {
            CloudHttpModel.getInstance().setPlaceholderImage(helper.getView(R.id.myimageview));
        } else {
            StrokeImageView view = helper.getView(R.id.myimageview);
            view.setImageViewWithFileId(headId);
        }
    }

    /**
     * Every call sends a new request, so rebinding a row fetches the profile again. The response
     * is handled on the main thread before it touches any views, and only while the row still
     * shows that user.
     */
    private void loadUserInfo(int userId, BaseViewHolder helper) {
        // Set before the request starts, so the check in the response handler compares against the
        // latest binding of this row.
        helper.itemView.setTag(R.id.tv_level, userId);
        GetSomeoneInfoRequestV2 getSomeoneInfoRequestV2 = new GetSomeoneInfoRequestV2();
        getSomeoneInfoRequestV2.setSomeOneUserId(userId);
        getSomeoneInfoRequestV2.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams
                .postRx("GetSomeoneInfoV2", getSomeoneInfoRequestV2,
                        GetSomeoneInfoResponseV2.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
                    @Override public void accept(
                            final GetSomeoneInfoResponseV2 getSomeoneInfoResponse)
                            throws Exception {
                        // A recycled row that shows another user by now keeps that user's profile.
                        if (!Integer.valueOf(userId).equals(helper.itemView.getTag(R.id.tv_level))) {
                            return;
                        }
                        CountryFlagUtils.setCountryFlag(helper.getView(R.id.iv_country_bg),
                                getSomeoneInfoResponse.getCountryISOCode(), Integer.parseInt(getSomeoneInfoResponse.getRegionId()));
                        helper.setText(R.id.tv_level, "Lv. " + getSomeoneInfoResponse.getLevel());
                        ImageView img_medal = helper.getView(R.id.img_medal);
                        // The medal is shown only when the profile has an ambassador id and hidden
                        // otherwise, so a reused row does not keep the previous user's medal.
                        if (!TextUtils.isEmpty(getSomeoneInfoResponse.getPixelAmbId())) {
                            img_medal.setVisibility(View.VISIBLE);
                            String fileServerUrl = GlobalApplication.getInstance().getFileServerUrl() + "/";
                            // The medal URL is the file server base, a slash, then the id.
                            String url = fileServerUrl + getSomeoneInfoResponse.getPixelAmbId();
                            Glide.with(helper.itemView.getContext()).load(url).into(
                                    img_medal);
                            img_medal.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    ForumDialog.showForumDialog(fragmentManager, callerFragment,
                                            getSomeoneInfoResponse.getPixelAmbName(),
                                            getSomeoneInfoResponse.getPixelAmbId());
                                }
                            });
                        } else {
                            img_medal.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        // The row keeps what it shows when the lookup fails.
                    }
                });
    }

    private void bindItemInfo(BaseViewHolder helper, GetNewLetterListV2Response.LetterListBean item) {
        helper.setText(R.id.txt_name, item.getNickname());
        // Letter time is in seconds and Date expects milliseconds, so 1,600,000,000 becomes
        // 1,600,000,000,000; the formatter then prints only the year, month and day.
        date.setTime(item.getTime() * 1000L);
        helper.setText(R.id.txt_date, dateFormat.format(date));
        setHeadImage(item.getHeadId(), helper, helper.getLayoutPosition());
    }

    /**
     * The request is started before the local fields are bound; observeOn delivers the response
     * after this method returns, so this order does not change what is shown.
     */
    @Override protected void convert(BaseViewHolder helper, GetNewLetterListV2Response.LetterListBean item) {
        loadUserInfo(item.getUserId(), helper);
        bindItemInfo(helper, item);
    }
}
