/*
 * Static helpers for the cloud gallery screens: compact count formatting, returning from a gallery
 * to the editor that opened it, and three TimeBoxDialog prompts for saving, logging in and
 * unsupported items. returnToFragment reads the current fragment through FragmentUtils and, from
 * the GalleryEnum, picks which fragment classes to hand to popBackStack. GalleryClickHandler calls
 * it after posting the chosen item on EventBus. The dialogs keep no state of their own; their OK
 * handlers act through the passed bean, FragmentHost, CloudModel and EventBus.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.LoginFragment;
import com.dormetec.Dormetec.view.fragment.animationNew.AnimationFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.forum.CloudForumDetailsFragment;
import com.dormetec.Dormetec.view.fragment.designNew.DesignNewFragment;
import com.dormetec.Dormetec.view.fragment.designNew.DesignEditFragment;
import com.dormetec.Dormetec.game.ui.LedPagerFragment;
import com.dormetec.Dormetec.cloud.home.CloudHomeFragment;
import com.dormetec.Dormetec.event.gallery.LoginRequestEvent;

import org.greenrobot.eventbus.EventBus;

public class CloudViewHelper {
    private static String tag = "CloudViewMode";

    /**
     * Truncates rather than rounds, and keeps at most one decimal below 10K and between 1M and
     * 10M. For example, 999 gives "999"; 1250 gives i = 12 % 10 = 2, so "1.2K"; 1050 gives i = 0,
     * so "1K"; 25600 gives "25K"; 2340000 gives j = 23 % 10 = 3, so "2.3M"; and 12500000 gives
     * "12M". Negative values take the first branch and print unchanged.
     */
    public static String formatCount(int count) {
        if (count < 1000) {
            return count + "";
        }
        if (count < 10000) {
            int i = count / 100 % 10;
            if (i == 0) {
                return count / 1000 + "K";
            }
            return count / 1000 + "." + i + "K";
        }
        if (count < 1000000) {
            return count / 1000 + "K";
        }
        if (count < 10000000) {
            int j = count / 100000 % 10;
            if (j == 0) {
                return count / 1000000 + "M";
            }
            return count / 1000000 + "." + j + "M";
        }
        return count / 1000000 + "M";
    }

    public static CloudForumDetailsFragment createForumFragment(GetForumUrlResponse response, FragmentHost callback) {
        return CloudViewMode.openForumDetails(response, callback);
    }

    /**
     * Class lists handed to popBackStack: this one for EDIT_DESIGN and EDIT_ANI, editFragments for
     * EDIT_LED and EDIT_LED_PIXEL, and null for any other gallery.
     */
    static Class[] defaultFragments = {DesignNewFragment.class, AnimationFragment.class, DesignEditFragment.class};
    static Class[] editFragments = {LedPagerFragment.class};

    public static void returnToFragment(GalleryEnum gallery) {
        boolean showRoot = true;
        // showRoot is cleared only for the four edit galleries, and only when the current
        // fragment's class is exactly CloudHomeFragment; a subclass does not match the == check.
        if ((gallery == GalleryEnum.EDIT_DESIGN ||
                gallery == GalleryEnum.EDIT_ANI ||
                gallery == GalleryEnum.EDIT_LED ||
                gallery == GalleryEnum.EDIT_LED_PIXEL) &&
                FragmentUtils.getCurrentFragment().getClass() == CloudHomeFragment.class) {
            LogUtils.logDebug(tag, "returnOtherFragment is showRoot EDIT");
            showRoot = false;
        }
        FragmentUtils.popBackStack(
                showRoot,
                gallery == GalleryEnum.EDIT_DESIGN || gallery == GalleryEnum.EDIT_ANI ? defaultFragments
                        : (gallery == GalleryEnum.EDIT_LED || gallery == GalleryEnum.EDIT_LED_PIXEL ? editFragments
                        : null),
                CloudBaseFragment.class);
    }

    public static void showSaveDialog(PixelBean bean, Context context) {
        String name = bean.getName();
        // The prefilled name is cut to 30 characters; an empty or null name goes to setEditText as
        // it is.
        if (!TextUtils.isEmpty(name) &&
                name.length() > 30)
            name = name.substring(0, 30);

        final TimeBoxDialog dialog = new TimeBoxDialog(context).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setEdit(true)
                .setMsg(ResourceUtils.getStringRes(R.string.save_to_local))
                .setEditText(name);
        dialog.setPositiveButton(ResourceUtils.getStringRes(R.string.ok), new View.OnClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onClick(View view) {
                String text = dialog.getEditText();
                String newName = text;
                // The user can type past 30 characters, so the entered text is cut to 30 again
                // before saving.
                if (text.length() > 30)
                    newName = text.substring(0, 30);
                bean.saveToLocal(context, newName);
                // The download is recorded against the bean's gallery id after saveToLocal
                // returns.
                CloudModel.addDownloads(bean.getGalleryId());
            }
        }).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null).show();
    }

    public static void showLoginDialog(Activity activity, FragmentHost callback) {
        new TimeBoxDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(false).setEdit(false).setMsg(ResourceUtils.getStringRes(R.string.login_comfirm)).setPositiveButton(ResourceUtils.getStringRes(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.addFragment(BaseFragment.newInstance(callback, LoginFragment.class));
                // Posted sticky, so EventBus keeps the last LoginRequestEvent and hands it to
                // sticky subscribers that register after this call.
                EventBus.getDefault().postSticky(new LoginRequestEvent());
            }
        }).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null).show();
    }

    public static void showUnsupportedDialog(Context context) {
        // The OK handler is empty; the dialog only shows the unsupported message.
        new TimeBoxDialog(context).builder().setMsg(ResourceUtils.getStringRes(R.string.unSupport)).setPositiveButton(ResourceUtils.getStringRes(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

}
