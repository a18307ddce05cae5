/*
 * Shows one mall item's details and drives its purchase. The item arrives as a sticky
 * MallItemBuyEvent read in standardLoad, or from JSON saved in the instance state when the
 * fragment is recreated; with neither, the fragment goes back at once. returnLoad chooses the
 * button state from the item's processing flag and the user's cached score. Type 0 items open
 * MallAddressFragment to collect an address, while other types ask for confirmation and then call
 * buyMall with only the mall id.
 */
package com.dormetec.Dormetec.view.fragment.mall;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.request.cloudV2.MallBuyRequest;
import com.dormetec.Dormetec.http.response.cloudV2.GetMallResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.voucher.CloudVoucherFragment;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.MallItemBuyEvent;

/**
 * 商城商品详情页会依照状态走3个流程
 * 1. 处理中
 * 2. 购买（type为0时先进加地址流程）
 * 3. 按钮无效（分数不够，或者还没有分数）
 */
@ContentView(R.layout.fragment_mall_buy)
public class MallBuyFragment extends BaseFragment {

    private String tag = getClass().getSimpleName();
    /**
     * Holds the item being shown; standardLoad, returnLoad and onSaveInstanceState all read
     * mallInfo.bean, so it has to be set before they run.
     */
    MallItemBuyEvent mallInfo;
    @ViewInject(R.id.mall_buy_name)
    TextView name;
    @ViewInject(R.id.mall_buy_score)
    TextView score;
    @ViewInject(R.id.mall_buy_text_1)
    TextView text1;
    @ViewInject(R.id.mall_buy_text_2)
    TextView text2;
    @ViewInject(R.id.mall_buy_text_3)
    TextView text3;
    @ViewInject(R.id.mall_buy_carry)
    TextView carry;
    @ViewInject(R.id.mall_buy_go_rule)
    TextView rule;

    @ViewInject(R.id.mall_buy_img)
    ImageView image;

    @ViewInject(R.id.mall_buy_btn)
    TextView buyText;
    @ViewInject(R.id.mall_buy_contact)
    TextView contactText;

    @ViewInject(R.id.fragment_back)
    ImageView back;

    /**
     * Sends a request that carries only the mall id, so it suits items that need no address. A
     * zero return code refreshes the cached score and opens CloudVoucherFragment, while a non-zero
     * code and a failed request both show the same network toast.
     */
    private void buyMall(int id) {
        MallBuyRequest request = new MallBuyRequest();
        request.setMallId(id);
        itb.showLoading("");
        new MallModel().buy(request)
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        itb.hideLoading();
                        if (baseResponseJson.getReturnCode() == 0) {
                            new MallModel().refreshScore();
                            itb.addFragment(newInstance(itb, CloudVoucherFragment.class));
                        } else {
                            ToastUtil.showToast(getString(R.string.app_check_network));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        itb.hideLoading();
                        ToastUtil.showToast(getString(R.string.app_check_network));
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.logDebug(tag, "onCreate " + savedInstanceState);
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; the bean is rebuilt from the JSON that
        // onSaveInstanceState wrote under the same key.
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString("MallInfoEvent");
            GetMallResponse.MallListBean bean = JSON.parseObject(json, GetMallResponse.MallListBean.class);
            mallInfo = new MallItemBuyEvent(bean);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.logDebug(tag, "onSaveInstanceState");
        // The bean is kept as JSON so that onCreate can rebuild mallInfo, since the sticky event
        // is removed once it has been consumed.
        outState.putString("MallInfoEvent", JSON.toJSONString(mallInfo.bean));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void returnLoad(boolean isrefresh) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setTitleBarColor(R.color.mall_buy_fragment_title_bar_color);
        itb.setBottomBarVisibility(View.GONE);
        // There are three states: processing shows a label and adds no listener, enough score
        // enables buying, and anything else gets a disabled look. Example: a score of 300 against
        // a price of 300 passes the >= check and can buy, while 299 cannot.
        if (mallInfo.bean.getProcessing() == 1) {
            buyText.setText(getString(R.string.m35_processing));
        } else if (GlobalApplication.getInstance().getUserInfo().getScore() >= mallInfo.bean.getScore()) {
            // 分数足够
            buyText.setText(getString(R.string.m35_buy));
            buyText.setBackground(getResources().getDrawable(R.drawable.button_green));
            buyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 needs a delivery address, so the id is handed to MallAddressFragment,
                    // which sends the order itself.
                    if (mallInfo.bean.getType() == 0) {
                        MallAddressFragment fragment = newInstance(itb, MallAddressFragment.class);
                        fragment.mallId = mallInfo.bean.getMallId();
                        itb.addFragment(fragment);
                    } else {
                        // 需要确认后再购买
                        new TimeBoxDialog(getActivity()).builder().setBgColor(R.color.C4).setMsg(getString(R.string.buy_item_prompt)).setPositiveButton(MallBuyFragment.this.getString(R.string.app_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                buyMall(mallInfo.bean.getMallId());
                            }
                        }).setNegativeButton(MallBuyFragment.this.getString(R.string.bt_cancel), null).show();
                    }
                }
            });
        } else {
            buyText.setText(getString(R.string.mall_score_not_enough));
            buyText.setBackground(getResources().getDrawable(R.drawable.tab_lighting_h_cg3x));
            // The empty listener replaces any buy listener set by an earlier returnLoad that found
            // the score high enough.
            buyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    protected void standardLoad() {
        MallItemBuyEvent mallItemBuyEvent = EventBusUtils.getStickyEvent(MallItemBuyEvent.class);
        // A fresh sticky event takes priority over a value restored from saved state.
        if (mallItemBuyEvent != null) {
            mallInfo = mallItemBuyEvent;
        }
        if (mallInfo == null) {
            itb.goBack();
            return;
        }
        // Removing the sticky event stops a later instance opened without a new event from picking
        // up this item.
        EventBusUtils.removeStickyEventOfClass(MallItemBuyEvent.class);
        String url = GlobalApplication.getInstance().getFileServerUrl() + "/" + mallInfo.bean.getImageId();
        GlideApp.with(image).load(url).into(image);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = WindowUtil.getScreenWidth();//获取屏幕宽度
        // The height is set equal to the width, which gives a square image as wide as the screen.
        layoutParams.height = WindowUtil.getScreenWidth();//按照比例动态设置ImageView的高度
        image.setLayoutParams(layoutParams);
        name.setText(mallInfo.bean.getName()+"");
        score.setText(mallInfo.bean.getScore() + "");
        text1.setText(mallInfo.bean.getText1());
        // Type 0 shows text2 and hides the rule link; other types show text3 and hide the carry
        // text.
        if (mallInfo.bean.getType() == 0) {
            text2.setText(mallInfo.bean.getText2());
            rule.setVisibility(View.GONE);
        } else {
            text3.setText(mallInfo.bean.getText3());
            carry.setVisibility(View.GONE);
        }
        // setFlags replaces every paint flag, which is why anti-aliasing has to be switched on
        // again on the next line.
        contactText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactText.getPaint().setAntiAlias(true);//抗锯齿
        contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudModelV2.getInstance().openPrivateChat(itb);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

}
