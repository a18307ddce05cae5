/*
 * Lists user signatures waiting for review and lets a moderator pass or reject them one at a time,
 * or all loaded ones at once. Paging, the request and the adapter come from BaseListFragment, set
 * up by the ListConfig that createListConfig returns: it calls Manager/GetSignatureList, reads
 * getSignatureList from the response, and binds each item into item_signature. Decisions go
 * through VerifyModel.passSignatures, and the list is changed locally right after the call. Every
 * onResume reloads the list.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;
import com.dormetec.Dormetec.http.response.manager.ManagerGetSignatureItem;
import com.dormetec.Dormetec.http.response.manager.ManagerGetSignatureListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.model.VerifyModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_verify_signature)
public class CloudVerifySignatureFragment extends BaseListFragment<ManagerGetSignatureItem, ManagerGetSignatureListResponse> {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    /**
     * Overridden with an empty body, so the base class's hideLoading logic does not run for this
     * page.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {
        // The request carries no fields beyond those of BaseLoadMoreRequest.
        setRequest(new BaseLoadMoreRequest());
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 10dp gap under every row; dp2px converts it to pixels for the screen
                // density.
                outRect.bottom = DensityUtil2.dp2px(getContext(),10.0F);
            }
        });
        // Child clicks only fire for views registered with addOnClickListener in convert. The
        // check and uncheck icons open a single pass or reject dialog, and the avatar opens that
        // user's detail page through a SomeOneUserIdEvent carrying the item's user id.
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.iv_item_check) {
                    showReviewDialog(listAdapter.getItem(position).getSignatureId(),position,true);
                } else if (view.getId()==R.id.iv_item_uncheck) {
                    showReviewDialog(listAdapter.getItem(position).getSignatureId(),position,false);
                } else if (view.getId()==R.id.head) {
                    CloudUserDetailsFragment cloudUserDetailsFragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
                    cloudUserDetailsFragment.setEvent(new SomeOneUserIdEvent(listAdapter.getItem(position).getUserId()));
                    itb.addFragment(cloudUserDetailsFragment);
                }
            }
        });
    }

    @Override
    public BaseListFragment.ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public Class getResponseClass() {
                return ManagerGetSignatureListResponse.class;
            }

            @Override
            public String getUrl() {
                return "Manager/GetSignatureList";
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getContext());
            }

            @Override
            public RecyclerView getRecyclerView() {
                return rv_list;
            }

            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return sl_refresh_layout;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_signature;
            }

            // Called for each row. The labels get their prefixes here in code, and the three
            // addOnClickListener calls are what route taps to the listener set in initView.
            @Override
            public void convert(BaseViewHolder helper, ManagerGetSignatureItem item, List linkedList) {
                StrokeImageView head = helper.getView(R.id.head);
                head.setImageViewWithFileId(item.getHeadId());
                helper.addOnClickListener(R.id.iv_item_check);
                helper.addOnClickListener(R.id.iv_item_uncheck);
                helper.addOnClickListener(R.id.head);
                helper.setText(R.id.tv_nickName,"name:"+item.getNickName());
                helper.setText(R.id.tv_signature,"签名:"+item.getSignature());
            }

            @Override
            public List getItems(ManagerGetSignatureListResponse response) {
                return response.getSignatureList();
            }


        };
    }

    /**
     * Wraps one signature id in a list because passSignatures takes a list; review true sends 1
     * and false sends 0. On confirm, the row at position is removed right after the call.
     */
    private void showReviewDialog(int signatureId, int position, boolean review) {
        List signIds=new ArrayList();
        signIds.add(signatureId);
        new TimeBoxDialog(getActivity())
                .builder()
                .setMsg(review?"是否通过?":"是否不通过?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VerifyModel.getInstance().passSignatures(review?1:0,signIds);
                        listAdapter.remove(position);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * xUtils binds this to the page-level iv_check and iv_uncheck views. These make batch
     * decisions over all loaded signatures, not over one row.
     */
    @Event({R.id.iv_check,R.id.iv_uncheck})
    private void onClick(View v) {
        if (v.getId()==R.id.iv_check) {
            showBatchReviewDialog(true);
        } else if (v.getId()==R.id.iv_uncheck) {
            showBatchReviewDialog(false);
        }
    }

    /**
     * The ids are taken when the dialog opens, from every item now in the adapter, so only rows
     * already loaded are included. On confirm, one passSignatures call sends 1 or 0 and
     * setNewData(null) empties the list. Example: with 20 loaded rows, one call carries 20 ids and
     * the list becomes empty.
     */
    private void showBatchReviewDialog(boolean review) {
        List signIds=new ArrayList();
        for (ManagerGetSignatureItem item : listAdapter.getData()){
            signIds.add(item.getSignatureId());
        }
        new TimeBoxDialog(getActivity())
                .builder()
                .setMsg(review?"是否全部通过?":"是否全部不通过?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VerifyModel.getInstance().passSignatures(review?1:0,signIds);
                        listAdapter.setNewData(null);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        // Runs before super.onResume. It shows the swipe spinner and calls loadData(true) each
        // time the page resumes, for example after returning from a user detail page.
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
        super.onResume();
    }
}
