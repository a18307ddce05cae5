/*
 * Lists the vouchers that CloudHttpModel returns and reacts to taps on them. On load it posts the
 * region id to the new-discount endpoint, and whether that succeeds or fails, it then asks
 * CloudHttpModel for the list. The list comes back through onVouchersLoaded and replaces the
 * adapter data. Tapping a voucher whose expire flag is 1 offers to delete it, while tapping any
 * other copies its discount code to the clipboard, when one is present, and opens its link.
 * returnLoad configures the shared title bar and its close button.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.voucher;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.cloudV2.GetAnnouncementRequest;
import com.dormetec.Dormetec.http.response.cloudV2.GetAnnouncementResponse;
import com.dormetec.Dormetec.http.response.discount.DiscountGetMyListResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.view.ICloudVoucher;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.UrlOpener;

@ContentView(R.layout.fragment_cloudv2_voucher)
public class CloudVoucherFragment extends BaseFragment implements ICloudVoucher {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Created in standardLoad before loadDiscounts runs, so it exists by the time onVouchersLoaded
     * delivers data.
     */
    private CloudVoucherAdapter voucherAdapter;


    /**
     * The request carries the device region id. The list is asked for once it is answered, or
     * failed, so that it holds the vouchers the server has just handed out.
     */
    private void loadDiscounts() {
        GetAnnouncementRequest request = new GetAnnouncementRequest();
        request.setRegionId(CommonUtil.getRegionId());
        BaseParams.postRx("Discount/GetNewDiscount", request, GetAnnouncementResponse.class).subscribe(
                answer -> CloudHttpModel.loadDiscountList(this::onVouchersLoaded),
                error -> CloudHttpModel.loadDiscountList(this::onVouchersLoaded));
    }


    @Override
    protected void standardLoad() {
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        voucherAdapter = new CloudVoucherAdapter();
        voucherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which onVouchersLoaded replaces
                // and the delete dialog shrinks.
                DiscountGetMyListResponse.DiscountListBean item = voucherAdapter.getData().get(position);
                if(item.getExpireFlag()==1){
                    showDelDialog(position);
                }else{
                    if (!TextUtils.isEmpty(item.getDiscountCode())) {
                        // The code goes on the clipboard as plain text, and the toast repeats it
                        // after the copied prompt.
                        ClipboardManager cmbVoucher = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipDataVoucher = ClipData.newPlainText("Label", item.getDiscountCode());
                        cmbVoucher.setPrimaryClip(mClipDataVoucher);
                        ToastUtil.showToast(getString(R.string.COPIED) + item.getDiscountCode());
                    }
                    // The link opens on every tap of a voucher that is not expired, even when it
                    // has no code.
                    UrlOpener.open(getActivity(), item.getLinkUrl());
                }
            }
        });
        rv_list.setAdapter(voucherAdapter);
        // Loading starts only after the adapter is attached, because the callback writes straight
        // into it.
        loadDiscounts();
        LogUtil.e("  CloudHttpModel.getDiscountList(this);====================================");
    }

    private void showDelDialog(int position) {
        new TimeBoxDialog(getContext())
                .builder()
                .setTitle(ResourceUtils.getStringRes(R.string.Linkull_Prompt))
                .setNegativeButton(getString(R.string.Common_Text_Cancel),
                        null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.Common_Text_Ok),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // deleteDiscount receives the position captured when the dialog
                                // opened, and it runs while the adapter still holds that voucher
                                // there, before the row is removed.
                                CloudHttpModel.deleteDiscount(position);
                                voucherAdapter.remove(position);
                            }
                        })
                .show();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean b) {
        // Shows the title bar with the voucher title and hides the bottom bar.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitle(getString(R.string.Vouchers));
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside a BaseImportActivity, close acts as back; anywhere else it only calls
                // FragmentUtils.setBackEnabled(false).
                if (getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) getActivity()).onBackPressed();
                } else {
                    FragmentUtils.setBackEnabled(false);
                }

            }
        });
    }

    @Override
    public void onVouchersLoaded(List voucherList) {
        // Replaces rather than appends, so each load shows exactly the list that was last
        // returned.
        voucherAdapter.setNewData(voucherList);
    }
}
