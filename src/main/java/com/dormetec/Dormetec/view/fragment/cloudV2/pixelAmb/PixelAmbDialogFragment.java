/*
 * Presents a full-screen dialog about a user's pixel amb level; for levels above 12 it opens the
 * application page instead. show copies the host, image id, subtitle and level straight into
 * fields before showing the dialog. onCreateView then injects the views and runs initView, which
 * reads those fields. initView wires two dismiss buttons and a details button that fetches the
 * description forum URL, adds a forum details fragment to the host and closes the dialog. Levels
 * below 12 add the subtitle to the lower title and show the upper title, while level 12 hides the
 * background layout and shows the admin cancel button.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.pixelAmb;

import com.dormetec.Dormetec.utils.WindowUtil;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_pixel_amb_apply_dialog)
public class PixelAmbDialogFragment extends DialogFragment {

    @ViewInject(R.id.tv_pixel_amb_top_title)
    TextView tv_pixel_amb_top_title;

    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;

    @ViewInject(R.id.tv_admin_cancel)
    TextView tv_admin_cancel;

    @ViewInject(R.id.tv_details)
    TextView tv_details;

    @ViewInject(R.id.iv_image)
    ImageView iv_image;

    @ViewInject(R.id.tv_pixel_amb__down_title)
    TextView tv_pixel_amb__down_title;

    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;

    private String imageId;
    private String subtitle;
    private int level;
    /**
     * Used by the details button to add the forum page; it is set only through show.
     */
    private FragmentHost host;

    private void initView() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PixelAmbDialogFragment.this.dismiss();
            }
        });
        tv_admin_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PixelAmbDialogFragment.this.dismiss();
            }
        });
        tv_details.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                CloudHttpModel.getInstance().getForumUrl(CloudHttpModel.GetForumUrlType.GetForumUrlTypePixelAmbDesc).subscribe(new Consumer<GetForumUrlResponse>() {
                    @Override
                    public void accept(GetForumUrlResponse t) {
                        CloudViewMode.openForumDetails(t, host);
                        // The host gets the details fragment before the dialog dismisses itself.
                        host.addFragment(CloudViewMode.openForumDetails(t, host));
                        PixelAmbDialogFragment.this.dismiss();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The dialog stays open when the description page cannot be fetched.
                    }
                });
            }
        });

        // Without an image id, the image view keeps its layout default. With one, the placeholder
        // shows until Glide finishes loading the image from the file server.
        if (!TextUtils.isEmpty(imageId)) {
            String url = GlobalApplication.getInstance().getFileServerUrl() + "/" + imageId;
            GlideApp.with(getContext()).load(url).placeholder(R.mipmap.g015_hold).into(iv_image);
        }
        if (level < 12) {
            tv_pixel_amb_top_title.setVisibility(View.VISIBLE);
            // The subtitle is appended after a space to the text the layout already holds, so the
            // lower title reads as that text followed by the subtitle.
            tv_pixel_amb__down_title.setText(tv_pixel_amb__down_title.getText().toString() + " " + subtitle);
        } else if (level == 12) {
            // Level 12 replaces the lower title's text with the subtitle alone and shows the admin
            // cancel button in place of the background layout.
            cl_bg_layout.setVisibility(View.GONE);
            tv_admin_cancel.setVisibility(View.VISIBLE);
            tv_pixel_amb__down_title.setText(subtitle);
            tv_pixel_amb_top_title.setVisibility(View.GONE);
        }
    }

    // Levels above 12 open the application page instead of the dialog
    public static void show(FragmentManager fragmentManager, FragmentHost host, String subtitle, String imageId, int level) {
        if (level <= 12) {
            PixelAmbDialogFragment pixelAmbDialogFragment = new PixelAmbDialogFragment();
            pixelAmbDialogFragment.host = host;
            pixelAmbDialogFragment.imageId = imageId;
            pixelAmbDialogFragment.subtitle = subtitle;
            pixelAmbDialogFragment.level = level;
            // The empty tag means the fragment manager cannot find this dialog later by a
            // meaningful tag.
            pixelAmbDialogFragment.show(fragmentManager, "");
        } else {
            host.addFragment(BaseFragment.newInstance(host, PixelAmbApplyFragment.class));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // By onStart the dialog and its window exist, so the window can be stretched to match the
        // parent in both directions over the translucent backdrop.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.background_transparent_deep)));
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run after this injection because it uses the injected views. It also
        // relies on show having set the fields first.
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);

        }
        initView();
        return view;
    }
}
