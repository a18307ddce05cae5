/*
 * Runs the second step of the Wi-Fi setup flow. It shows power and hint images chosen by device
 * type, then opens WifiConfigFragment_3 with the same device type. standardLoad reads the public
 * deviceType field, so a caller sets it right after newInstance, the same way openConfigStep does
 * for the next step. While the no-config link is visible, tapping next asks for confirmation
 * first. The link itself, and the dialog's negative button, reveal the hint instead. The title
 * bar's plus button loads a forum page for the device type.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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

@ContentView(R.layout.layout_wifi_config_fragment_2)
public class WifiConfigFragment_2 extends BaseFragment {
    @ViewInject(R.id.wifi_config_2_hint)
    TextView wifi_config_2_hint;
    @ViewInject(R.id.wifi_config_2_hint_image)
    ImageView wifi_config_2_hint_image;
    @ViewInject(R.id.wifi_config_2_hint_next)
    View wifi_config_2_hint_next;
    @ViewInject(R.id.wifi_config_2_no_config)
    TextView wifi_config_2_no_config;
    @ViewInject(R.id.wifi_config_2_power)
    View wifi_config_2_power;
    @ViewInject(R.id.wifi_config_2_power_image)
    ImageView wifi_config_2_power_image;
    /**
     * Read by standardLoad and loadForumUrl and passed on to step 3. The default, Pixoo64Wifi,
     * matches no branch in standardLoad, so the layout's own images and text stay.
     */
    public DeviceFunction.DeviceTypeEnum deviceType = DeviceFunction.DeviceTypeEnum.Pixoo64Wifi;

    /**
     * Shows a loading indicator, then asks CloudHttpModel for the forum URL of the current device
     * type. On success it hides the indicator and pushes the forum page as a new fragment. On
     * error it only hides the indicator, so the user stays on this step.
     */
    private void loadForumUrl() {
        itb.showLoading("");
        // Raw Consumer objects: each accept casts its argument and forwards it to a typed helper
        // method.
        CloudHttpModel.getInstance().getForumUrl(deviceType).subscribe(new Consumer() {
            public void onSuccess(GetForumUrlResponse response) {
                itb.hideLoading();
                itb.addFragment(CloudViewMode.openForumDetails(response, itb));
            }

            @Override
            public void accept(Object o) {
                onSuccess((GetForumUrlResponse) o);
            }
        }, new Consumer() {
            public void onError(Throwable e) {
                itb.hideLoading();
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    @Override
    public void returnLoad(boolean isFirst) {
        // Without itb the title bar is left as it is.
        if (itb != null) {
            itb.setPlusVisibility(View.GONE);
            itb.setTitleBarVisibility(View.VISIBLE);
            itb.setTitle("2/4");
            itb.setPlusVisibility(View.VISIBLE);
            itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_sb_b3x));
            itb.setPlusListener(new View.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(View v) {
                    loadForumUrl();
                }
            });
        }
    }

    /**
     * Left empty: this step does all its view setup in standardLoad.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // Only the four listed device types replace the drawables. PhotoTimesVibe also changes the
        // texts and visibility.
        if (deviceType == DeviceFunction.DeviceTypeEnum.PhotoFrameWifi) {
            wifi_config_2_power_image.setImageDrawable(getResources().getDrawable(R.drawable.wifi_config_fragment_2_image_drawable_2));
            wifi_config_2_hint_image.setImageDrawable(getResources().getDrawable(R.drawable.wifi_config_fragment_2_image_drawable));
            wifi_config_2_hint.setText(getString(R.string.wifi_config_fragment_2_text));
        } else if (deviceType == DeviceFunction.DeviceTypeEnum.PhotoTimesVibe) {
            ((TextView) wifi_config_2_power).setText(getString(R.string.wifi_config_fragment_2_text));
            wifi_config_2_power_image.setImageDrawable(getResources().getDrawable(R.drawable.wifi_config_fragment_2_image_drawable_8));
            wifi_config_2_hint.setText(getString(R.string.wifi_config_fragment_2_text_2));
            wifi_config_2_hint_image.setImageDrawable(getResources().getDrawable(R.drawable.wifi_config_fragment_2_image_drawable_7));
            // PhotoTimesVibe hides the no-config link and shows the hint at once. Click then sees
            // the link as not visible, so next goes straight to step 3 without the dialog.
            wifi_config_2_no_config.setVisibility(View.GONE);
            wifi_config_2_hint.setVisibility(View.VISIBLE);
            wifi_config_2_hint_image.setVisibility(View.VISIBLE);
        } else if (deviceType == DeviceFunction.DeviceTypeEnum.Pixoo16Wifi) {
            wifi_config_2_power_image.setImageDrawable(getResources().getDrawable(R.drawable.wifi_config_fragment_2_image_drawable_5));
            wifi_config_2_hint_image.setImageDrawable(getResources().getDrawable(R.drawable.wifi_config_fragment_2_image_drawable_6));
        } else if (deviceType == DeviceFunction.DeviceTypeEnum.Lcd5Wifi) {
            wifi_config_2_power_image.setImageDrawable(getResources().getDrawable(R.drawable.wifi_config_fragment_2_image_drawable_3));
            wifi_config_2_hint_image.setImageDrawable(getResources().getDrawable(R.drawable.wifi_config_fragment_2_image_drawable_4));
        }
        // On screens that are not tall, the top margins shrink to 10 dp. The next button's bottom
        // margin becomes 50 dp with a navigation bar or 10 dp without one.
        if (!WindowUtil.isTallScreen()) {
            {
                // The cast needs the view's parent to be a ConstraintLayout. setMargins replaces
                // all four margins, so left, right and bottom become 0 here.
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) wifi_config_2_power.getLayoutParams();
                params.setMargins(0, DensityUtil2.dp2px(getActivity(), 10.0f), 0, 0);
                wifi_config_2_power.setLayoutParams(params);
            }
            {
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) wifi_config_2_power_image.getLayoutParams();
                params.setMargins(0, DensityUtil2.dp2px(getActivity(), 10), 0, 0);
                wifi_config_2_power_image.setLayoutParams(params);
            }
            {

                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) wifi_config_2_hint_next.getLayoutParams();
                // Only the bottom margin is set; for example, with a navigation bar it is dp2px of
                // 50.
                params.setMargins(0, 0, 0, DensityUtil2.dp2px(getActivity(), WindowUtil.hasNavigationBar() ? 50 : 10));
                wifi_config_2_hint_next.setLayoutParams(params);
            }
        }

    }

    /**
     * xUtils binds this handler to both the next button and the no-config link.
     */
    @Event({R.id.wifi_config_2_hint_next, R.id.wifi_config_2_no_config})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.wifi_config_2_hint_next:
                // A visible no-config link means the hint has not been revealed yet. A dialog that
                // cannot be dismissed by touch or back then asks the user to choose: positive
                // continues to step 3, negative reveals the hint.
                if (wifi_config_2_no_config.getVisibility() == View.VISIBLE) {
                    TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder()
                            .setMsg(getString(R.string.wifi_config_fragment_2_msg))
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.wifi_config_fragment_2_positive_button), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openConfigStep( );

                                }
                            })
                            .setNegativeButton(getString(R.string.wifi_config_fragment_2_negative_button), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showHint();
                                }
                            });
                    dialog.show();
                } else {
                    openConfigStep();
                }
                break;
            case R.id.wifi_config_2_no_config:
                showHint();
                break;
            default:
                break;
        }
    }

    /**
     * Creates step 3 and copies deviceType into it before adding it, so step 3's title and hint
     * visibility match this device.
     */
    private void openConfigStep( ) {
        WifiConfigFragment_3 fragment_4 = BaseFragment.newInstance(itb, WifiConfigFragment_3.class);
        fragment_4.deviceType = deviceType;
        itb.addFragment(fragment_4);
    }

    private void showHint() {
        // INVISIBLE keeps the link's space in the layout. It also makes the next tap skip the
        // dialog, because Click tests for VISIBLE.
        wifi_config_2_no_config.setVisibility(View.INVISIBLE);
        wifi_config_2_hint.setVisibility(View.VISIBLE);
        wifi_config_2_hint_image.setVisibility(View.VISIBLE);

    }
}
