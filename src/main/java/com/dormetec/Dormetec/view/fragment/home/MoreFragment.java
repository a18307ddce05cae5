/*
 * Builds the settings menu as a list of localized titles, chosen by UI architecture and feature
 * flags, and shows it in a RecyclerView through an inner BaseQuickAdapter. A tap takes the row's
 * position back to its title and compares that title with each string resource to pick a
 * destination fragment, which is pushed with itb.addFragment. Kids mode first passes through a
 * parent passcode dialog. The clear-cache row runs a cleanup off the main thread and then exits
 * the app. standardLoad wires the back arrow and builds the list, and returnLoad sets the bar
 * visibility for each UI mode.
 */
package com.dormetec.Dormetec.view.fragment.home;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.UserAgreementFragment;
import com.dormetec.Dormetec.view.fragment.more.Account.AccountFragment;
import com.dormetec.Dormetec.view.fragment.more.Account.AccountUnbindingFragment;
import com.dormetec.Dormetec.view.fragment.more.about.AboutFragment;
import com.dormetec.Dormetec.view.fragment.more.device.DeviceListFragment;
import com.dormetec.Dormetec.view.fragment.more.language.LanguageFragment;
import com.dormetec.Dormetec.view.fragment.more.lightSetting.LightSettingsFragment;
import com.dormetec.Dormetec.view.fragment.more.personal.PersonalCollectFragment;
import com.dormetec.Dormetec.view.fragment.more.personal.PersonalExportFragment;
import com.dormetec.Dormetec.view.fragment.parent.KidsFragment;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import io.reactivex.Observable;

@ContentView(R.layout.fragment_more)
public class MoreFragment extends BaseFragment {
    @ViewInject(R.id.image_base_back)
    ImageView image_base_back;
    @ViewInject(R.id.recycl_more_item)
    RecyclerView recycl_more_item;
    private String tag = getClass().getName();
    /**
     * A raw list of title strings that serves both as the adapter's data and as the lookup source
     * in createFragmentAt, so the order of the adds in initView fixes what each position opens.
     */
    List menuItems = new ArrayList();
    MoreFragmentAdapter adapter;


    /** 根据列表下标创建对应的 Fragment。 */
    private BaseFragment createFragmentAt(int position) {
        // Titles are matched against freshly resolved strings, not positions; in MiniUiArch, for
        // example, position 1 holds the light-mode title and opens LightSettingsFragment.
        String title = (String) menuItems.get(position);
        BaseFragment fragment = null;
        if (title.equals(getString(R.string.Dormetec_account))) {
            // This case assigns instead of returning, so no later title matches and the method
            // falls through to return this fragment at the end.
            fragment = newInstance(itb, AccountFragment.class);
        }
        if (title.equals(getString(R.string.INTL_KIDS_MODE))) {
            return newInstance(itb, KidsFragment.class);
        }
        if (title.equals(getString(R.string.MEIdentity_InLightMode))) {
            return newInstance(itb, LightSettingsFragment.class);
        }
        if (title.equals(getString(R.string.smart_device))) {
            return newInstance(itb, DeviceListFragment.class);
        }
        if (title.equals(getString(R.string.INTL_SETTING_LANGUAGE))) {
            return newInstance(itb, LanguageFragment.class);
        }
        if (title.equals(getString(R.string.mobile_phone_logo_1))) {
            return newInstance(itb, AboutFragment.class);
        }
        if (title.equals(getString(R.string.COLLECTION))) {
            return newInstance(itb, PersonalCollectFragment.class);
        }
        if (title.equals(getString(R.string.user_agreement))) {
            UserAgreementFragment userAgreementFragment = newInstance(itb, UserAgreementFragment.class);
            userAgreementFragment.setType(2);
            return userAgreementFragment;
        }
        if (title.equals(getString(R.string.EXPORT))) {
            return newInstance(itb, PersonalExportFragment.class);
        }
        if (title.equals(getString(R.string.UNLINK_ACCOUNT))) {
            return newInstance(itb, AccountUnbindingFragment.class);
        }
        // The clear-cache row only opens a confirm dialog and creates no fragment, so the method
        // returns null and the click handler adds nothing.
        if (title.equals(getString(R.string.Clear_cache))) {
            TimeBoxDialog.showOkCancelMsg(getActivity(), getString(R.string.clear_cache_des), new View.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(View v) {
                    itb.showLoading("");
                    // The value 1 just carries the chain: the first observeOn runs
                    // FileUtils.clearCache on an io thread, and the second brings the result back
                    // to the main thread to show the next dialog.
                    Observable.just(1)
                            .observeOn(io.reactivex.schedulers.Schedulers.io())
                            .map(new Function<Integer, Integer>() {
                                @Override
                                public Integer apply(Integer integer) {
                                    FileUtils.clearCache(getActivity());
                                    return integer;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) {
                                    // Confirming clears all fragments, finishes the top activity
                                    // and ends the process with System.exit(0); loading is hidden
                                    // as soon as this dialog appears, not when it is tapped.
                                    TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.Cache_cleared_exit_app), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            FragmentUtils.clearAllFragments(null, null);
                                            GlobalApplication.getInstance().getTopActivity().finish();
                                            System.exit(0);
                                        }
                                    });
                                    itb.hideLoading();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // On a failure only the loading indicator is removed, and no
                                    // message is shown.
                                    itb.hideLoading();
                                }
                            });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return fragment;
    }

    /** 处理需要密码校验的导航（儿童模式特殊逻辑）。 */
    private void navigateWithPasscodeCheck(final BaseFragment fragment) {
        // A stored password of 0 skips the prompt and goes straight to the final addFragment.
        if (KidsModel.getInstance().getKidsPassword() != 0) {
            final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
            dialog.setTitle(getString(R.string.INTL_PARENT_SETTING));
            dialog.setEdit(true).setEditText("").setEditInputType(InputType.TYPE_CLASS_NUMBER)
                    .setPositiveButton(getString(R.string.Sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //"Password is error"
                            if (ResourceUtils.parseInt(dialog.getEditText()) != KidsModel.getInstance().getKidsPassword()) {
                                ToastUtil.showToast(getString(R.string.password_error));
                                return;
                            }
                            itb.addFragment(fragment);
                        }
                    }).setNegativeButton(getString(R.string.Cancel), null).show();
            // This return keeps the unguarded addFragment below from running while the passcode
            // dialog is open.
            return;
        }
        itb.addFragment(fragment);
    }
    private void initView() {
        // MiniUiArch gets light mode and smart devices but no kids mode, language or clear cache.
        // Other modes get kids mode unless it is disabled, plus language and clear cache. Both
        // append the same four personal rows unless shouldHidePersonalItems is true.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            menuItems.add(getString(R.string.Dormetec_account));
            menuItems.add(getString(R.string.MEIdentity_InLightMode));
            menuItems.add(getString(R.string.smart_device));
            menuItems.add(getString(R.string.mobile_phone_logo_1));
            if (!CommonUtil.shouldHidePersonalItems()) {
                menuItems.add(getString(R.string.COLLECTION));
                menuItems.add(getString(R.string.user_agreement));
                menuItems.add(getString(R.string.EXPORT));
                menuItems.add(getString(R.string.UNLINK_ACCOUNT));
            }
        } else {
            menuItems.add(getString(R.string.Dormetec_account));
            if (!DeviceFunction.getInstance().isKidsModeDisabled()) {
                menuItems.add(getString(R.string.INTL_KIDS_MODE));
            }
            menuItems.add(getString(R.string.INTL_SETTING_LANGUAGE));

            menuItems.add(getString(R.string.Clear_cache));

            menuItems.add(getString(R.string.mobile_phone_logo_1));
            if (!CommonUtil.shouldHidePersonalItems()) {
                menuItems.add(getString(R.string.COLLECTION));
                menuItems.add(getString(R.string.user_agreement));
                menuItems.add(getString(R.string.EXPORT));
                menuItems.add(getString(R.string.UNLINK_ACCOUNT));
            }
        }
        recycl_more_item.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over menuItems itself, so the positions it reports index the same
        // list createFragmentAt reads.
        adapter = new MoreFragmentAdapter(menuItems);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.e("点击的position  " + position);
                BaseFragment fragment = createFragmentAt(position);
                // KidsFragment is routed through the passcode check, and the null from the
                // clear-cache row is skipped by the check below.
                if (fragment instanceof KidsFragment) {
                    navigateWithPasscodeCheck(fragment);
                    return;
                }
                if (fragment != null) {
                    if (position == 0) {
                        itb.addFragment(fragment);
                    } else {
                        itb.addFragment(fragment);
                    }
                }
            }
        });
        recycl_more_item.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void returnLoad(boolean b) {
        LogUtil.e("MoreFragment =============  returnLoad " + b);
        // The title bar is always hidden here; the bottom bar shows only in MiniUiArch, where the
        // screen's own back arrow is hidden instead.
        itb.setTitleBarVisibility(View.GONE);
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            itb.setBottomBarVisibility(View.VISIBLE);
            image_base_back.setVisibility(View.GONE);
        } else {
            itb.setBottomBarVisibility(View.GONE);
        }
    }

    @Override
    protected void standardLoad() {
        LogUtil.e("MoreFragment =============  standardLoad ");
        image_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside a BaseImportActivity the arrow acts as the activity's back press, and
                // anywhere else it pops through itb.
                if (getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) getActivity()).onBackPressed();
                } else {
                    itb.goBack();
                }
            }
        });

        // The menu list and the adapter are built here, on the standard load path; lazyLoad does
        // nothing.
        initView();
    }

    @Override
    protected void lazyLoad() {

    }


    /**
     * A non-static inner adapter that writes each title string into the row's text_more_item view
     * of item_more.
     */
    public class MoreFragmentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public MoreFragmentAdapter(List datas) {
            super(R.layout.item_more, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.text_more_item,
                    item);

        }
    }
}
