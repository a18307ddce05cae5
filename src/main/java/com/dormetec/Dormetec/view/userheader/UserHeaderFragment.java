/*
 * Shows the user's QR code built from the user ID, the nickname and the head image. standardLoad
 * registers for events and consumes two sticky markers. ViewLoadStub shows the title bar with a
 * back icon and clears refreshEnabled, and ViewStubD sets the flag again. refreshEnabled decides
 * whether a ViewStubA event re-enables back navigation.
 */
package com.dormetec.Dormetec.view.userheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.view.ViewLoadStub;
import com.dormetec.Dormetec.event.view.ViewStubA;
import com.dormetec.Dormetec.event.view.ViewStubD;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.QrCodeUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_user_header)
public class UserHeaderFragment extends BaseFragment {
    /**
     * Gates onMessage; starts true and is changed only by the sticky markers read in standardLoad.
     */
    private boolean refreshEnabled = true;
    @ViewInject(R.id.title)
    ViewGroup rootLayout;
    @ViewInject(R.id.back)
    ImageView bannerIcon;
    @ViewInject(R.id.title_text)
    TextView bannerText;
    @ViewInject(R.id.userheader_name)
    TextView nameView;
    @ViewInject(R.id.qr_code)
    ImageView avatarView;
    @ViewInject(R.id.head_image)
    StrokeImageView headImage;
    @Event({R.id.back})
    private void Click(View v) {
        if (v.getId() == R.id.back) {
            FragmentUtils.onBackPressed();
        }
    }

    @Override
    protected void lazyLoad() {
        BaseRequestJson base = new BaseRequestJson();
        String uid = ""+base.getUserId();
        if (uid != null) {
            QrCodeUtils.showQrCode(uid, avatarView);
        }

        String name = GlobalApplication.getInstance().getUserInfo().getNickname();
        nameView.setText(name);

        headImage.setImageViewWithFileId(GlobalApplication.getInstance().getUserInfo().getHeadId());
    }

    @Override
    protected void returnLoad(boolean isFromBack) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ViewStubA event) {
        if (!refreshEnabled){
            return;
        }
        FragmentUtils.setBackEnabled(true);
    }
    @Override
    protected void standardLoad() {
        EventBus.getDefault().register(this);
        if (EventBusUtils.getStickyEvent(ViewLoadStub.class) != null) {
            refreshEnabled = false;
            rootLayout.setVisibility(View.VISIBLE);
            bannerIcon.setVisibility(View.VISIBLE);
            bannerText.setText(ResourceUtils.getStringRes(R.string.sys_user_header));
            EventBusUtils.removeStickyEventOfClass(ViewLoadStub.class);
        }

        // Checked after ViewLoadStub, so when both markers are pending the flag ends up true.
        if (EventBusUtils.getStickyEvent(ViewStubD.class) != null) {
            refreshEnabled = true;
            EventBusUtils.removeStickyEventOfClass(ViewStubD.class);
        }
    }

}
