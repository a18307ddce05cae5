/*
 * Shows a lottery draw result as a full-window dialog with the prize image, a title, and a button.
 * `setPrize` must be called before the view is created, because `initView` reads `prize` inside
 * `onCreateView`. If it is null, nothing is filled in and the button does nothing. Prize type 4
 * turns the button into a contact action that opens `LuckAddressFragment` for that prize, and type
 * 0 shows the no-prize title. Each resume posts a `DialogShowEvent` on the event bus.
 */
package com.dormetec.Dormetec.view.fragment.luck;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import com.dormetec.Dormetec.event.DialogShowEvent;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.lottery.LotteryStartResponse;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_luck_dialog)
public class LuckDialogFragment extends DialogFragment {
    @ViewInject(R.id.tv_ok)
    TextView tv_ok;
    @ViewInject(R.id.iv_image)
    ImageView iv_image;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_sub_title)
    TextView tv_sub_title;

    /**
     * The draw result to display. It is held only by reference from `setPrize` and read in
     * `initView` and in the button handler.
     */
    private LotteryStartResponse prize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in `@ContentView` and binds the `@ViewInject` fields.
        // `initView` must run after this, or those fields are still null.
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusUtils.post(new DialogShowEvent());
    }

    @Override
    public void onStart() {
        super.onStart();
        // `onStart` runs once the dialog window exists. Setting both dimensions to MATCH_PARENT
        // with a gray background makes the dialog cover the whole window.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_bg)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private void initView() {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no prize set, the tap is ignored and the dialog stays open.
                if (prize != null) {
                    if (prize.getPrizeType() == 4) {
                        // The host activity must be a `HomeActivity`; any other host makes this
                        // cast throw.
                        BaseActivity homeActivity = (HomeActivity) LuckDialogFragment.this.getActivity();
                        LuckAddressFragment address = BaseFragment.newInstance(homeActivity, LuckAddressFragment.class);
                        address.setPrizeId(prize.getPrizeId());
                        homeActivity.addFragment(address);
                    }
                    // Dismisses for every prize type, after the address page has been queued for
                    // type 4.
                    dismiss();
                }
            }
        });

        if (prize != null) {
            // The image URL is the file server base, a "/", then the prize's big image id.
            GlideApp.with(this).load(GlobalApplication.getInstance().getFileServerUrl() + "/" + prize.getPrizeBigImageId()).into(iv_image);
            int prizeType = prize.getPrizeType();
            if (prizeType == 4) {
                tv_ok.setText(getString(R.string.i_luck_contact));
            } else {
                tv_ok.setText(getString(R.string.i_ok));
            }

            // Type 0 sets the no-prize title and leaves the sub title as the layout defines it.
            // Every other type shows the success title and the prize name.
            if (prize.getPrizeType() == 0) {
                tv_title.setText(getString(R.string.i_luck_text_no));
            } else {
                tv_title.setText(getString(R.string.i_luck_text_ok));
                tv_sub_title.setText(prize.getPrizeName());
            }
        }
    }


    /**
     * Must be called before the dialog is shown, so that `initView` can populate the views.
     */
    public void setPrize(LotteryStartResponse data) {
        this.prize = data;
    }
}
