/*
 * Edits the user's personal signature. standardLoad fills the text field from the value given to
 * setTag, and returnLoad turns the title bar's plus button into a save action. The save sends the
 * field's text through CloudHttpModel and leaves the page once the server answers. Each save
 * request is held in signDisposables, which onDestroy clears so a late response no longer reaches
 * this fragment.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.me;

import com.dormetec.Dormetec.utils.WindowUtil;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.user.SetUserNewSignResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.cloud_edit_tag_layout)
public class CloudEditTagFragment extends BaseFragment {
    @ViewInject(R.id.et_tag)
    EditText et_tag;
    private String tag;
    /**
     * Holds every pending save subscription; a repeated tap on save adds another request rather
     * than replacing the first.
     */
    private final CompositeDisposable signDisposables = new CompositeDisposable();

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        // Cleared before the parent teardown, so a success callback can no longer call goBack on a
        // page that is going away.
        signDisposables.clear();
        super.onDestroy();
        // Hides the keyboard that the signature field may have opened.
        WindowUtil.hideSoftInput(et_tag, getContext());
    }

    @Override
    public void returnLoad(boolean fromHideMode) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.Tab2_Drawer_modify_personal_signature));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_save_selector));
        itb.setPlusListener(new View.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(View v) {
                        // Sends the field text exactly as typed, including an empty string, and
                        // the response decides whether a review notice is shown first.
                        signDisposables.add(CloudHttpModel.getInstance()
                                .setUserSign(et_tag.getText().toString())
                                .subscribe(new Consumer<SetUserNewSignResponse>() {
                                    @Override
                                    public void accept(SetUserNewSignResponse setUserNewSignResponse) {
                                        // A needCheck of 1 means the new signature waits for
                                        // review, so the user must confirm the notice before the
                                        // page goes back. Any other value goes back at once.
                                        if (setUserNewSignResponse.getNeedCheck() == 1) {
                                            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.PendingReview_Tips),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            itb.goBack();
                                                        }
                                                    });
                                        }else {
                                            itb.goBack();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // The page stays open when the save does not succeed.
                                    }
                                }));
                    }
                });
    }

    @Override
    protected void standardLoad() {
        if (!TextUtils.isEmpty(tag)) {
            // Only a non-empty tag is copied into the field, so a null or empty tag leaves the
            // field as the layout defines it.
            et_tag.setText("" + tag);
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
