/*
 * First of five add-device steps for the type held in deviceType. Its one button first checks for
 * an app update through AppUpdateChain. If an update is found, a non-cancelable dialog offers the
 * store or the next step; if none is found or the check fails, it moves on directly. Moving on
 * calls WifiConnectModel.sendGiftMode and pushes WifiConfigAstroFragment_2 with the same
 * deviceType. The title bar shows the step counter and a help icon that fetches a forum URL and
 * opens it as a new page.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import com.dormetec.Dormetec.utils.CommonUtil;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.eventChain.loginChain.AppUpdateChain;
import com.dormetec.Dormetec.view.fragment.wifi.model.WifiConnectModel;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.view_wifi_astrotoo_add_1)
public class WifiConfigAstroFragment_1 extends BaseFragment {
    @ViewInject(R.id.hintText_2)
    TextView hintText;
    /**
     * Public so the caller can set it after newInstance. It defaults to AstroToo and is used both
     * for the forum lookup and for step 2.
     */
    public DeviceFunction.DeviceTypeEnum deviceType = DeviceFunction.DeviceTypeEnum.AstroToo;

    @Override
    protected void standardLoad() {
        hintText.setText(getString(R.string.wifi_astrotoo_add_hint1) + "\n" + getString(R.string.wifi_astrotoo_add_hint2));
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean tag) {
        if (itb != null) {
            itb.setBackVisibility(View.GONE);//back
            itb.setTitleBarVisibility(View.VISIBLE);//text
            itb.setTitle("1/5");
            itb.setPlusVisibility(View.VISIBLE);//plus
            itb.setPlusDrawable(getResources().getDrawable(R.mipmap.ask));
            // The plus icon becomes a help button, and its listener is set again each time
            // returnLoad runs.
            itb.setPlusListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestForumUrl();
                }
            });
        }
    }

    @Event({R.id.wifi_config_astro_fragment_1_loading})
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.wifi_config_astro_fragment_1_loading:
                // The loading shown here is hidden in both the success and the error consumer,
                // before any dialog or next step.
                itb.showLoading("");
                new AppUpdateChain().checkNewVersion((BaseActivity) getActivity()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) {
                        itb.hideLoading();
                        // true means a newer version was found. The update button opens the market
                        // without advancing, so only the next-step button continues from the
                        // dialog.
                        if (success) {
                            new TimeBoxDialog(getActivity())
                                    .builder()
                                    .setMsg(getString(R.string.check_app_update))
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton(getString(R.string.update), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CommonUtil.openMarket(getActivity());
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.next_step), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openAddStep();
                                        }
                                    })
                                    .show();
                        } else {
                            openAddStep();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        itb.hideLoading();
                        // A failed update check does not block setup; it carries on as if no
                        // update were found.
                        openAddStep();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void openAddStep() {
        // Called with true and 0 before step 2 is pushed, on every path that reaches the next
        // step.
        WifiConnectModel.sendGiftMode(true, 0);
        WifiConfigAstroFragment_2 fragment = BaseFragment.newInstance(itb, WifiConfigAstroFragment_2.class);
        fragment.deviceType = deviceType;
        itb.addFragment(fragment);
    }

    /**
     * On error only the loading is hidden, so the help tap shows nothing. On success the page
     * built by CloudViewMode.openForumDetails is pushed.
     */
    private void requestForumUrl() {
        itb.showLoading("");
        CloudHttpModel.getInstance().getForumUrl(deviceType).subscribe(new Consumer<GetForumUrlResponse>() {
            @Override
            public void accept(GetForumUrlResponse response) {
                itb.hideLoading();
                itb.addFragment(CloudViewMode.openForumDetails(response, itb));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                itb.hideLoading();
            }
        });
    }
}
