/*
 * Binds tag search results into rows that show a "#"-prefixed name and a count line. A count of
 * zero shows a no-result string instead of the number.
 */
package com.dormetec.Dormetec.view.fragment.publish.view;

import com.dormetec.Dormetec.utils.ResourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.TagSearchTagSimpleResponse;

public class PublishTagAdapter extends BaseQuickAdapter<TagSearchTagSimpleResponse.TagListBean, BaseViewHolder> {

    public PublishTagAdapter() {
        super(R.layout.item_publish_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagSearchTagSimpleResponse.TagListBean item) {
        helper.setText(R.id.tag_item_tv, "#" +item.getTagName());
        if (item.getGalleryCnt() == 0){
            // This also covers the placeholder entry PublishModel adds for an unmatched key,
            // because its gallery count is never set.
            helper.setText(R.id.tag_cnt_tv, ResourceUtils.getStringRes(R.string.Http_NoResult));
        }else {
            helper.setText(R.id.tag_cnt_tv, ResourceUtils.getStringRes(R.string.Label_Pixies) + " " + item.getGalleryCnt());
        }
    }
}
