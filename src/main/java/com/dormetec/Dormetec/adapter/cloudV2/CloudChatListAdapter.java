/*
 * Binds chat letters to RecyclerView rows, laying each out on the right with the current user's
 * head or on the left with the other user's head. For each row, convert picks the side from the
 * letter, then loads the other user's head by a network lookup of userId and the current user's
 * head from headBitmap or the stored user info. The lookup runs on the IO scheduler and sets the
 * image on the main thread.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.cloudV2.GetSomeoneInfoRequestV2;
import com.dormetec.Dormetec.http.response.cloudV2.GetNewLetterListV2Response;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.view.custom.textView.HttpTextView;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import io.reactivex.functions.Consumer;

public class CloudChatListAdapter  extends BaseQuickAdapter<GetNewLetterListV2Response.LetterListBean, BaseViewHolder> {
    private Bitmap headBitmap;
    /**
     * Id of the other party; an empty value makes every row show a placeholder head instead of
     * sending a lookup.
     */
    private final String userId;

    public CloudChatListAdapter(String id) {
        super(R.layout.item_chat_list);
        userId = id;
    }

    private void loadUserHead(BaseViewHolder helper, int position) {
        if (TextUtils.isEmpty(userId)) {
            CloudHttpModel.getInstance().setPlaceholderImage((StrokeImageView) helper.getView(R.id.mIvHead));
        } else {
            // A lookup is sent each time a row is bound, including rebinds while scrolling.
            loadSomeoneHead((StrokeImageView) helper.getView(R.id.mIvHead), userId);
        }
    }

    private void loadMyHead(BaseViewHolder helper, int position) {
        // With no bitmap, the head is loaded from the head file id in the stored user info.
        if (headBitmap == null) {
            ((StrokeImageView) helper.getView(R.id.mIvMyHead)).setImageViewWithFileId(GlobalApplication.getInstance().getUserInfo().getHeadId());
        } else {
            helper.setImageBitmap(R.id.mIvMyHead, headBitmap);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GetNewLetterListV2Response.LetterListBean talk) {
        bindLetter(helper, talk);
        loadUserHead(helper, helper.getLayoutPosition());
        loadMyHead(helper, helper.getLayoutPosition());
    }

    public void loadSomeoneHead(StrokeImageView iv, String id) {
        GetSomeoneInfoRequestV2 request = new GetSomeoneInfoRequestV2();
        // The id must be a decimal integer string; Integer.parseInt throws NumberFormatException
        // otherwise, before any request is sent.
        request.setSomeOneUserId(Integer.parseInt(id));
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("GetSomeoneInfoV2", request, GetSomeoneInfoResponseV2.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
                    @Override
                    public void accept(GetSomeoneInfoResponseV2 getSomeoneInfoResponseV2) throws Exception {
                        iv.setImageViewWithFileId(getSomeoneInfoResponseV2.getHeadId());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The head keeps its current image when the lookup fails.
                    }
                });
    }

    public void bindLetter(BaseViewHolder helper, GetNewLetterListV2Response.LetterListBean talk) {
        // Right-side letters show the current user's head and the right text view and hide the
        // left pair, and left-side letters do the reverse, so a recycled row never shows both
        // sides.
        if (talk.isRight()) {
            helper.setVisible(R.id.mIvHead, false);
            helper.setVisible(R.id.mTvLTip, false);
            helper.setVisible(R.id.mIvMyHead, true);
            helper.setVisible(R.id.mTvRRight, true);
            ((HttpTextView) helper.getView(R.id.mTvRRight)).setUrlText(talk.getLetter());
        } else {
            helper.setVisible(R.id.mIvHead, true);
            helper.setVisible(R.id.mTvLTip, true);
            helper.setVisible(R.id.mIvMyHead, false);
            helper.setVisible(R.id.mTvRRight, false);
            ((HttpTextView) helper.getView(R.id.mTvLTip)).setUrlText(talk.getLetter());
        }
        // Registered for both sides, even when the head is hidden.
        helper.addOnClickListener(R.id.mIvHead);
    }
}
