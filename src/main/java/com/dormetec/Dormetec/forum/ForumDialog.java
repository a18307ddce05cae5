/*
 * Full-screen dialog that introduces the forum. showForumDialog creates the dialog, sets its host,
 * image path and title fields directly, and shows it. onCreateView injects the layout with xUtils,
 * and initView wires the buttons and fills the views from those fields. The forum button asks
 * CloudHttpModel for the forum URL; on success it has the FragmentHost replace the current
 * fragment with a forum fragment and then dismisses. onStart makes the window transparent and
 * sizes it to match its parent in both dimensions.
 */
package com.dormetec.Dormetec.forum;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.forum_notification_dialog)
public class ForumDialog extends DialogFragment {
    @ViewInject(R.id.confirm_button)
    TextView confirmButton;
    @ViewInject(R.id.title_view)
    TextView titleView;
    @ViewInject(R.id.sub_title)
    TextView subtitleView;
    @ViewInject(R.id.icon_view)
    ImageView iconView;
    @ViewInject(R.id.forum_button)
    TextView forumButton;
    @ViewInject(R.id.close_button)
    TextView closeButton;
    @ViewInject(R.id.head_layout)
    ConstraintLayout headerLayout;

    private String title;

    /**
     * Host that receives the forum fragment; it is set only through showForumDialog.
     */
    private FragmentHost parentView;
    /**
     * A path relative to the file server, joined to the server URL with "/".
     */
    private String imagePath;

    public static void showForumDialog(FragmentManager fm, FragmentHost parentView, String title, String imagePath) {
        ForumDialog dialog = new ForumDialog();
        dialog.parentView = parentView;
        dialog.imagePath = imagePath;
        dialog.title = title;
        // Shown with an empty tag.
        dialog.show(fm, "");
    }


    private void initView() {
        // Close and confirm both only dismiss the dialog.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumDialog.this.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumDialog.this.dismiss();
            }
        });

        forumButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {

                // Requests the forum URL of type GetForumUrlTypePixelAmbDesc. The error consumer
                // is empty, so on failure the dialog simply stays open.
                CloudHttpModel.getInstance().getForumUrl(CloudHttpModel.GetForumUrlType.GetForumUrlTypePixelAmbDesc)
                        .subscribe(new Consumer<GetForumUrlResponse>() {
                            @Override
                            public void accept(GetForumUrlResponse getForumUrlResponse) throws Exception {
                                CloudViewHelper.createForumFragment(getForumUrlResponse, parentView);
                                parentView.replaceFragment(CloudViewHelper.createForumFragment(getForumUrlResponse, parentView));
                                ForumDialog.this.dismiss();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
            }
        });
        // The image is loaded only when a path was given, with pixel_default_img shown while it
        // loads.
        if (!TextUtils.isEmpty(imagePath))
            Glide.with(getContext()).load(GlobalApplication.getInstance().getFileServerUrl() + "/" + imagePath).placeholder(R.drawable.pixel_default_img).into(iconView);

        // Official accounts get the simplified layout with a single confirm button
        if (title != null && (title.contains("Dormetec") ||(title.contains("官方")))) {
            headerLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            titleView.setText(title);
            subtitleView.setVisibility(View.GONE);
        } else {
            // Other titles are appended after the layout's own title text with a space, so layout
            // text "Forum notice" and title "Art" give "Forum notice Art".
            subtitleView.setVisibility(View.VISIBLE);
            if (title != null)
                titleView.setText(titleView.getText().toString() + " " + title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout and fills the @ViewInject fields, which is why initView runs
        // only after this call.
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);

        }

        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, once the dialog and its window exist.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT in both dimensions makes the dialog window cover the whole screen, and the
        // transparent background set above leaves only the layout's own drawing visible.
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
