/*
 * Third add-device step, where the user either goes on to Wi-Fi configuration or marks
 * configuration as skipped. configSkipped and the visibility of noConfigText together decide
 * whether the current-Wi-Fi button opens WifiConfigFragment_3 at once or first shows a dialog
 * explaining the choice. Tapping noConfigText, or cancelling that dialog, switches the page to its
 * skipped layout and sets configSkipped. After that, the button goes straight to configuration.
 * The title bar shows 3/5 with the forum-help icon.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import android.view.View;
import android.widget.ImageView;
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

@ContentView(R.layout.view_wifi_astrotoo_add_3)
public class WifiConfigAstroFragment_3 extends BaseFragment {
    @ViewInject(R.id.hintText_3)
    TextView hintText;
    @ViewInject(R.id.titleText)
    TextView titleText;
    @ViewInject(R.id.mainImage)
    ImageView mainImage;
    @ViewInject(R.id.noConfigText)
    TextView noConfigText;
    @ViewInject(R.id.hintImage)
    ImageView hintImage;
    public DeviceFunction.DeviceTypeEnum deviceType = DeviceFunction.DeviceTypeEnum.AstroToo;
    /**
     * Set by either skip path and never cleared in this class; its only effect is to let the
     * current-Wi-Fi button bypass the dialog.
     */
    private boolean configSkipped = false;

    @Override
    protected void standardLoad() {
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean tag) {
        if (itb != null) {
            itb.setBackVisibility(View.GONE);//back
            itb.setTitleBarVisibility(View.VISIBLE);//text
            itb.setTitle("3/5");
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

    @Event({R.id.current_wifi, R.id.noConfigText})
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.current_wifi:
                // Example: on first entry, with noConfigText visible and nothing skipped, the
                // dialog appears. After tapping noConfigText, that view is gone and configSkipped
                // is true, so the same tap opens configuration directly.
                if (configSkipped || noConfigText.getVisibility() != View.VISIBLE) {
                    openWifiConfig();
                } else {
                    new TimeBoxDialog(getActivity())
                            .builder()
                            .setMsg(getString(R.string.astrotoo_means))
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.configure_now), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openWifiConfig();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Applies the same skipped layout as tapping noConfigText: the
                                    // title, the image and three hidden views are set identically
                                    // in both places.
                                    configSkipped = true;
                                    titleText.setText(getString(R.string.add_device_now));
                                    mainImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_configure_skipped));
                                    noConfigText.setVisibility(View.GONE);
                                    hintText.setVisibility(View.GONE);
                                    hintImage.setVisibility(View.GONE);
                                }
                            }).show();
                }
                break;
            case R.id.noConfigText:
                configSkipped = true;
                titleText.setText(getString(R.string.add_device_now));
                mainImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_configure_skipped));
                noConfigText.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                hintImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void openWifiConfig() {
        // The configuration page receives the current deviceType and is opened whether or not
        // configuration was marked skipped.
        WifiConfigFragment_3 fragment3 = BaseFragment.newInstance(itb, WifiConfigFragment_3.class);
        fragment3.deviceType = deviceType;
        itb.addFragment(fragment3);
    }

    /**
     * Same help lookup as the earlier steps: the loading is hidden on both outcomes, and nothing
     * is shown on error.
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
