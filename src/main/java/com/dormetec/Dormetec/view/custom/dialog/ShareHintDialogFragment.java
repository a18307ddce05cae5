/*
 * Shows a full-screen share hint dialog. Its image and its details text both fetch the share-web
 * forum URL and then replace the host's current fragment with a forum page built from that URL. It
 * is built through dialogBuilder with a FragmentManager and a host, then shown with show(). The
 * URL type is fixed, and the image depends only on the app language. xUtils injects the layout and
 * views in onCreateView, after which initView wires the listeners. onStart makes the window
 * full-screen with a transparent background.
 */
package com.dormetec.Dormetec.view.custom.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_share_hint)
public class ShareHintDialogFragment extends DialogFragment {
    /**
     * Both fields are set only by dialogBuilder. show() relies on this manager.
     */
    private FragmentManager fragmentManager;
    private FragmentHost host;

    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;
    @ViewInject(R.id.iv_image)
    ImageView iv_image;
    @ViewInject(R.id.tv_details)
    TextView tv_details;

    public static ShareHintDialogFragment dialogBuilder(FragmentManager fragmentManager, FragmentHost host) {
        ShareHintDialogFragment fragment = new ShareHintDialogFragment();
        fragment.fragmentManager = fragmentManager;
        fragment.host = host;
        return fragment;
    }

    private void initView() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        iv_image.setOnClickListener(jumpOnClick);
        tv_details.setOnClickListener(jumpOnClick);

        // Only the exact value "zh-hans" swaps in the Chinese image. Any other language keeps the
        // layout's default image.
        String language = CommonUtil.getLanguage2(GlobalApplication.getInstance());
        if (language.equals("zh-hans")){
            iv_image.setImageDrawable(getResources().getDrawable(R.drawable.dailog_share_cn));
        }

    }

    /**
     * host is used here without a check, so dialogBuilder must receive a non-null host. The image
     * and the details taps share this listener.
     */
    View.OnClickListener jumpOnClick = new View.OnClickListener() {
        @Override
        @SuppressLint("CheckResult")
        public void onClick(View v) {
            host.setTitle("");
            // The request type is fixed to share-web. The Disposable is not kept, and the dialog
            // stays open while the request runs.
            CloudHttpModel.getInstance()
                    .getForumUrl(CloudHttpModel.GetForumUrlType.GetForumUrlTypeShareWeb)
                    .subscribe(new Consumer<GetForumUrlResponse>() {
                        @Override
                        public void accept(GetForumUrlResponse getForumUrlResponse) throws Exception {
                            // On success the forum fragment replaces the current one before the
                            // dialog closes. On failure only loading is hidden, and the dialog
                            // stays open.
                            host.hideLoading();
                            host.replaceFragment(CloudViewHelper.createForumFragment(getForumUrlResponse, host));
                            dismiss();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            host.hideLoading();
                        }
                    });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must follow injection, because the @ViewInject fields are null until then.
        View view = x.view().inject(this,
                inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window exists by onStart. Full width and height plus the transparent background let
        // the layout cover the screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public void show() {
        // Uses the manager stored by dialogBuilder, with an empty tag.
        show(fragmentManager, "");
    }

}
