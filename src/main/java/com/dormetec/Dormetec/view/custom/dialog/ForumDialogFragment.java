/*
 * Shows a full-screen dialog with an image and two tap targets that request a forum URL of a
 * chosen type and then swap the host's current fragment for a forum page built from the response.
 * A caller builds it with dialogBuilder, may chain setFileId or setImageDrawable, and then calls
 * show(). The image source must be set before the view is created, because initView reads it only
 * once, from onCreateView. xUtils injects the layout and views, and onStart stretches the window
 * to fill the screen with a transparent background.
 */
package com.dormetec.Dormetec.view.custom.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

@ContentView(R.layout.dormetec_forum)
public class ForumDialogFragment extends DialogFragment {
    /**
     * Set only by dialogBuilder and not saved in arguments, so a dialog that the system recreates
     * has this field, host and urlType null.
     */
    private FragmentManager fragmentManager;
    private FragmentHost host;

    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;
    @ViewInject(R.id.iv_image)
    ImageView iv_image;
    @ViewInject(R.id.tv_details)
    TextView tv_details;

    private String fileId;
    private CloudHttpModel.GetForumUrlType urlType;
    private Drawable imageDrawable;

    public static ForumDialogFragment dialogBuilder(FragmentManager fragmentManager, FragmentHost host
            , CloudHttpModel.GetForumUrlType urlType) {
        ForumDialogFragment fragment = new ForumDialogFragment();
        fragment.fragmentManager = fragmentManager;
        fragment.host = host;
        fragment.urlType = urlType;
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
        // A non-empty fileId wins over any drawable. The image is loaded by Glide from the file
        // server base joined with "/" and the id, so "abc" gives "<base>/abc". If neither is set,
        // the layout's own image stays.
        if (!TextUtils.isEmpty(fileId)){
            String url = GlobalApplication.getInstance().getFileServerUrl() + "/" + fileId;
            Glide.with(getContext()).load(url).into(iv_image);
        }else{
            if (imageDrawable != null){
                iv_image.setImageDrawable(imageDrawable);
            }
        }
    }

    /**
     * The image and the details text share this listener, so both taps start the same request.
     */
    View.OnClickListener jumpOnClick = new View.OnClickListener() {
        @Override
        @SuppressLint("CheckResult")
        public void onClick(View v) {
            // With no host there is nowhere to show the forum page, so the tap only closes the
            // dialog.
            if (host == null) {
                dismiss();
                return;
            }
            host.setTitle("");
            // The returned Disposable is not kept, which is what the CheckResult suppression
            // covers. The dialog stays open while the request runs, and every further tap starts
            // another request.
            CloudHttpModel.getInstance()
                    .getForumUrl(urlType)
                    .subscribe(new Consumer<GetForumUrlResponse>() {
                        @Override
                        public void accept(GetForumUrlResponse getForumUrlResponse) throws Exception {
                            // On success the forum fragment replaces the host's current one, and
                            // only then does the dialog close. On failure, loading is hidden and
                            // the dialog stays open.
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
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields. initView must
        // run after this, or the views it wires are null.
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

        // Sizing happens in onStart because the dialog's window exists by then. MATCH_PARENT on
        // both axes plus the transparent background lets the layout cover the whole screen.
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
        // Uses the manager given to dialogBuilder, with an empty tag.
        show(fragmentManager, "");
    }

    /**
     * Returns this for chaining. It must be called before show(), since the id is read only when
     * the view is created.
     */
    public ForumDialogFragment setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public ForumDialogFragment setImageDrawable(int resId) {
        // Resolves the drawable at once from application resources, so resId must name a drawable.
        // It is shown only when fileId is empty.
        this.imageDrawable = GlobalApplication.getInstance().getResources().getDrawable(resId);
        return this;
    }

}
