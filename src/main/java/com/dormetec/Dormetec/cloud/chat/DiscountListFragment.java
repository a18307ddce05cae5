/*
 * Lists the user's discount vouchers. standardLoad sets up the list and a CloudVoucherAdapter,
 * then CloudHttpModel.loadDiscountList(this) delivers results through the DiscountView method
 * showDiscounts. Tapping a voucher copies its code and opens its link. Tapping an expired voucher
 * instead opens a confirmation dialog that deletes it through CloudHttpModel.deleteDiscount and
 * removes it from the adapter. On load the fragment also posts a Discount/GetNewDiscount request
 * for the current region.
 */
package com.dormetec.Dormetec.cloud.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.cloudV2.voucher.CloudVoucherAdapter;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.cloudV2.GetAnnouncementRequest;
import com.dormetec.Dormetec.http.response.cloudV2.GetAnnouncementResponse;
import com.dormetec.Dormetec.http.response.discount.DiscountGetMyListResponse;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.web.WebUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_discount_list)
public class DiscountListFragment extends BaseFragment implements DiscountView {
    @ViewInject(R.id.announcement_list_view)
    RecyclerView listView;
    /**
     * Created in standardLoad before loading starts; showDiscounts replaces its data.
     */
    private CloudVoucherAdapter adapter;

    private void loadAnnouncement() {
        GetAnnouncementRequest request = new GetAnnouncementRequest();
        request.setRegionId(CommonUtil.getRegionId());
        // The request carries only the region id, and calling subscribe() is what sends it.
        BaseParams.postRx("Discount/GetNewDiscount", request, GetAnnouncementResponse.class)
                .subscribe();
    }

    @Override
    protected void returnLoad(boolean isOperation) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitle(getString(R.string.FragmentLyric));
    }

    @Override
    public void showDiscounts(List<DiscountGetMyListResponse.DiscountListBean> discounts) {
        // Replaces the whole list rather than appending.
        adapter.setNewData(discounts);
    }

    @Override
    protected void standardLoad() {
        loadAnnouncement();
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CloudVoucherAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Looks up the tapped voucher in the fragment's adapter field by position.
                final DiscountGetMyListResponse.DiscountListBean bean = DiscountListFragment.this.adapter.getData().get(position);
                // Expired vouchers can only be removed
                if (bean.getExpireFlag() == 1){
                    confirmRemove(position);
                    return;
                }
                // Any expireFlag other than 1 is treated as usable.
                clickDiscount(bean);
            }
        });
        listView.setAdapter(adapter);
        // Loading starts only after the adapter is created and attached, because showDiscounts
        // writes into that adapter.
        CloudHttpModel.loadDiscountList(this);
        LogUtil.e("  CloudHttpModel.getDiscountList(this);====================================");


    }

    private void clickDiscount(DiscountGetMyListResponse.DiscountListBean bean) {
        // The code is copied only when it is non-empty, but the link on the next lines is opened
        // in either case.
        if (!TextUtils.isEmpty(bean.getDiscountCode())) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", bean.getDiscountCode());
            clipboardManager.setPrimaryClip(clipData);
            // The toast shows the string resource followed directly by the code, with no
            // separator.
            ToastUtil.showToastText(getString(R.string.Tap_Code_To_Copy) + bean.getDiscountCode());
        }
        WebUtils.openWebUrl(getContext(), bean.getLinkUrl());
    }

    /**
     * position is captured when the dialog is built and used unchanged when the user confirms.
     */
    private void confirmRemove(final int position) {
        new TimeBoxDialog(getContext())
                .builder()
                .setTitle(ResourceUtils.getStringRes(R.string.Uninstall))
                .setNegativeButton(getString(R.string.App_Cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.App_Confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The server-side delete and the local removal both use the same list
                        // index; deleteDiscount receives that index rather than a voucher field.
                        CloudHttpModel.deleteDiscount(position);
                        adapter.remove(position);
                    }
                })
                .show();
    }

    /**
     * Intentionally empty; all setup happens in standardLoad.
     */
    @Override
    protected void lazyLoad() {

    }
}
