/*
 * Second of five add-device steps, carrying deviceType on from step 1. Three choices branch the
 * flow. The user can continue to step 3. They can skip setup and go straight to share-code binding
 * after a confirmation. Or, after confirming a gift description, they can open WifiGiftFragment.
 * deviceType is handed to step 3 and to the gift page but not to the bind page, which has no such
 * field. The title bar shows 2/5 with the same forum-help icon as step 1.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.view_wifi_astrotoo_add_2)
public class WifiConfigAstroFragment_2 extends BaseFragment {
    @ViewInject(R.id.wifi_astrotoo_add_hint)
    TextView wifi_astrotoo_add_hint;
    public DeviceFunction.DeviceTypeEnum deviceType = DeviceFunction.DeviceTypeEnum.AstroToo;

    @Override
    protected void standardLoad() {
        wifi_astrotoo_add_hint.setText(getString(R.string.wifi_astrotoo_add_hint3) + "\n" + getString(R.string.wifi_astrotoo_add_hint4) + "\n" + getString(R.string.wifi_astrotoo_add_hint5));
    }

    /**
     * The skip and gift dialogs have empty cancel listeners, so cancelling pushes no page and the
     * user stays on this step.
     */
    @Event({R.id.wifi_config_astro_fragment_2_new_instance, R.id.want_gift, R.id.skip})
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.wifi_config_astro_fragment_2_new_instance:
                WifiConfigAstroFragment_3 fragment1 = BaseFragment.newInstance(itb, WifiConfigAstroFragment_3.class);
                fragment1.deviceType = deviceType;
                itb.addFragment(fragment1);
                break;
            case R.id.skip:
                TimeBoxDialog.showOkCancelMsg(getActivity(), getString(R.string.wifi_astrotoo_add_skip_hint), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WifiConfigAstroBindFragment fragment2 = BaseFragment.newInstance(itb, WifiConfigAstroBindFragment.class);
                        itb.addFragment(fragment2);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.want_gift:
                TimeBoxDialog.showOkCancelMsg(getActivity(), getString(R.string.gift_description), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WifiGiftFragment fragment2 = BaseFragment.newInstance(itb, WifiGiftFragment.class);
                        fragment2.deviceType = deviceType;
                        itb.addFragment(fragment2);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean tag) {
        if (itb != null) {
            itb.setBackVisibility(View.GONE);//back
            itb.setTitleBarVisibility(View.VISIBLE);//text
            itb.setTitle("2/5");
            itb.setPlusVisibility(View.VISIBLE);//plus
            itb.setPlusDrawable(getResources().getDrawable(R.mipmap.ask));
            itb.setPlusListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestForumUrl();
                }
            });
        }
    }

    /**
     * Same help lookup as the other steps: loading is hidden on both outcomes, and an error shows
     * nothing.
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
