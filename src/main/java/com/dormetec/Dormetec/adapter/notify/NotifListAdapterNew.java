/*
 * Shows the notification settings list through BaseQuickAdapter, with one row per NotifPicBean in
 * the adapter's data. The row position, not the bean, is the index into the labels, the colours
 * and the notification flags. convert lays out each row by UI arch mode: a colour resource in mini
 * mode, a stored or fallback colour in planet mode, and otherwise a pixel picture built from the
 * bean's data. Each switch reads and writes a per-app flag in NotificationPrefs chosen by
 * position. Picture and label taps go through the base adapter's child-click callback, and
 * reloadFromDb replaces the data with a fresh database read.
 */
package com.dormetec.Dormetec.adapter.notify;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.device.NotifPicBean;
import com.dormetec.Dormetec.notification.NotificationPrefs;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class NotifListAdapterNew extends BaseQuickAdapter<NotifPicBean, BaseViewHolder> {
    /**
     * Row titles read by layout position, so there must be one for every data item.
     */
    private String[] labels;
    /**
     * Drawable resource ids per row, used in mini mode and as the planet-mode fallback.
     */
    private int[] colors;

    public NotifListAdapterNew(int[] colors, String[] labels, List<NotifPicBean> beans) {
        // Every row uses the same item layout, and the given bean list becomes the adapter's data.
        super(R.layout.home_me_notif_item_layout, beans);
        this.labels = labels;
        this.colors = colors;
    }

    /**
     * Finds the bean in the current data whose stored index equals the row position and returns
     * its colour, or -1 when the data is null, empty or has no match. Because the search is by
     * stored index, a row's colour can come from a different bean than the one being bound. For
     * example, if the data holds beans with index 2 and 0 in that order, row 0 gets the second
     * bean's colour.
     */
    private int getColorForIndex(int index) {
        int data_error = -1;
        List<NotifPicBean> notifBeans = getData();
        if (notifBeans == null || notifBeans.size() == 0) {
            return data_error;
        }
        for (NotifPicBean bean : notifBeans) {
            if (bean.getIndex() == index) {
                return bean.getColor();
            }
        }
        return data_error;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NotifPicBean notifBean) {
        // The layout position, not a field of the bean, decides the label, the swatch fallback and
        // which notification flag the switch controls.
        int position = holder.getLayoutPosition();
        View layout = holder.getView(R.id.rlBg);
        LogUtil.e("通知页面   " + position);
        // In Pixoo mode, rows 5 and 6 (incoming and missed call) collapse to zero height and skip
        // the rest of the bind.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PixooArch
                && (position == 5 || position == 6)) {
            //电话通知不可见
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = 0;
            layout.setLayoutParams(params);
            return;
        } else {
            // Every other row is set to 70dp, which also restores a row that was
            // collapsed earlier.
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = DensityUtil2.dp2px(layout.getContext(), 70.0F);
            layout.setLayoutParams(params);
        }
        // Reached only for rows that stay visible, so the hidden call rows never read a label.
        holder.setText(R.id.noti_label, labels[position]);

        // Only the mini and planet modes use colours; every other mode shows the bound bean's
        // picture.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            holder.setBackgroundRes(R.id.noti_image, colors[position]);
        } else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
            int color = getColorForIndex(position);
            LogUtil.e("颜色    " + position + "      " + color);
            if (color != -1) {
                holder.setBackgroundColor(R.id.noti_image, color);
            } else {
                holder.setBackgroundRes(R.id.noti_image, colors[position]);
            }
        } else {
            // A bean without picture data leaves the image view as it was.
            if (notifBean.getPicData() != null) {
                // The stored bytes are turned into a PixelBean, which the stroke image view then
                // draws.
                PixelBean bean1 = PixelBean.initWithCloudData(notifBean.getPicData());
                StrokeImageView roundedImageView = holder.getView(R.id.noti_image);
                roundedImageView.setImageWithPixelBean(bean1);
            }
        }
        boolean check = false;
        // Positions 0 to 13 each map to one notification key; any other position leaves the switch
        // off.
        switch (position) {
            case 0:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_KAKAO);
                break;
            case 1:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_INSTAGRAM);
                break;
            case 2:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_SNAPCHAT);
                break;
            case 3:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_FACEBOOK);
                break;
            case 4:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_TWITTER);
                break;
            case 5:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_INCOMING_CALL);
                break;
            case 6:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_MISSED_CALL);
                break;
            case 7:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_WHATSAPP);
                break;
            case 8:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_SKAYPE);
                break;
            case 9:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_LINE);
                break;
            case 10:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_WECHAT);
                break;
            case 11:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_QQ);
                break;
            case 12:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_TIMEBOX);
                break;
            case 13:
                check = NotificationPrefs.isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_VIBER);
                break;
            default:
                break;
        }
        ((UISwitchButton) holder.getView(R.id.noti_switch)).setOnCheckedChangeListener(null);
        holder.setChecked(R.id.noti_switch, check);
        // Captures this bind's position and stores the switch's new value under the same key read
        // above.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = (compoundButton, b) -> {
            switch (position) {
                case 0:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_KAKAO, b);
                    break;
                case 1:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_INSTAGRAM, b);
                    break;
                case 2:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_SNAPCHAT, b);
                    break;
                case 3:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_FACEBOOK, b);
                    break;
                case 4:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_TWITTER, b);
                    break;
                case 5:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_INCOMING_CALL, b);
                    break;
                case 6:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_MISSED_CALL, b);
                    break;
                case 7:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_WHATSAPP, b);
                    break;
                case 8:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_SKAYPE, b);
                    break;
                case 9:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_LINE, b);
                    break;
                case 10:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_WECHAT, b);
                    break;
                case 11:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_QQ, b);
                    break;
                case 12:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_TIMEBOX, b);
                    break;
                case 13:
                    NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_VIBER, b);
                    break;
                default:
                    break;
            }
        };
        // Picture and label taps are reported through the base adapter's child-click callback
        // rather than handled here.
        holder.addOnClickListener(R.id.noti_image);
        holder.addOnClickListener(R.id.noti_label);
        UISwitchButton switchButton = holder.getView(R.id.noti_switch);
        // Attached last, after the switch already shows the stored value, so only user changes
        // reach it.
        switchButton.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Replaces the data with every NotifPicBean row now in the database and refreshes the list,
     * which runs convert again for each row.
     */
    public void reloadFromDb() {
        setNewData(SQLite.select().from(NotifPicBean.class).queryList());
    }
}
