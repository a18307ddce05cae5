/*
 * Shows a fixed list of notification rows, one per label, each with a picture or colour swatch, a
 * label and an on/off switch. The number of rows comes from the labels array. Pictures and colours
 * come from NotifPicBean rows, read once from the database in the constructor. How a row is drawn,
 * and which taps it answers, depends on the current UI arch mode: mini rows show a colour
 * resource, planet rows show a stored colour, and other modes show a stored picture that opens the
 * gallery when tapped. Each switch reads and writes a per-app flag in NotificationPrefs chosen by
 * row position, and whole-row taps reach an optional OnItemClickListener through the position
 * stored as the view tag.
 */
package com.dormetec.Dormetec.adapter.notify;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.bean.device.NotifPicBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.notification.NotificationPrefs;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.home.NotifSettingFragment;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class NotifAdapter extends RecyclerView.Adapter<NotifAdapter.NotifViewHolder> implements View.OnClickListener {
    /**
     * Row titles; their length sets the item count, and their order must match the position cases
     * in onBindViewHolder.
     */
    private String[] labels;
    /**
     * Drawable resource ids per row, used as the swatch in mini mode and as the planet-mode
     * fallback; read at the same positions as labels, so it needs at least as many entries.
     */
    private int[] colors;
    /**
     * Host fragment that records which row's picture was tapped and supplies the argument for
     * opening the gallery.
     */
    private NotifSettingFragment homeFragment;
    private OnItemClickListener itemClickListener = null;
    /**
     * Snapshot of all stored NotifPicBean rows, assigned only in the constructor, so later
     * database changes are not seen by this adapter.
     */
    private List<NotifPicBean> notifList;

    public NotifAdapter(int[] colors, String[] labels, NotifSettingFragment homeFragment) {
        this.labels = labels;
        this.colors = colors;
        this.homeFragment = homeFragment;
        notifList = SQLite.select().from(NotifPicBean.class).queryList();
    }

    /**
     * Searches the snapshot for the bean whose stored index equals the row position and returns
     * its colour, or -1 when the list is null, empty or has no such bean. For example, with beans
     * of index 0 and 3, position 3 returns the second bean's colour and position 2 returns -1,
     * which makes the caller fall back to the colour resource.
     */
    private int getColorForIndex(int index) {
        int data_error = -1;
        if (notifList == null || notifList.size() == 0) {
            return data_error;
        }
        for (NotifPicBean bean : notifList) {
            if (bean.getIndex() == index) {
                return bean.getColor();
            }
        }
        return data_error;
    }

    @Override
    public void onBindViewHolder(final NotifAdapter.NotifViewHolder holder, final int position) {
        // The position tag is read back in onClick, so it is set first, even for rows that are
        // then hidden.
        holder.itemView.setTag(position);
        // When the device has no music function, rows 5 and 6 (incoming and missed call, per the
        // switch cases below) are collapsed and left unbound.
        if (DeviceFunction.MusicEnum.getMode() == DeviceFunction.MusicEnum.NotMusic) {
            if (position == 5 || position == 6) {
                //电话通知不可见
                holder.setItemVisible(false);
                return;
            }
        }
        // Every other row is restored to full size, so a holder bound earlier as hidden does not
        // stay collapsed.
        holder.setItemVisible(true);
        holder.label.setText(labels[position]);

        // The swatch source depends on the UI arch mode; only the final branch makes the picture
        // and label respond to taps.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            holder.image.setBackgroundResource(colors[position]);
        } else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
            int color = getColorForIndex(position);
            if (color != -1) {
                holder.image.setBackgroundColor(color);
            } else {
                holder.image.setBackgroundResource(colors[position]);
            }
            // An empty listener replaces any listener an earlier bind may have left, so tapping
            // the swatch in planet mode does nothing.
            holder.image.setOnClickListener(v -> {
            });
        } else {
            // Pictures are taken by list position, not by the bean's stored index, and rows past
            // the end of the snapshot get no picture here.
            if (notifList != null && position < notifList.size()) {
                loadPicture(holder.image, notifList.get(position).getPicData());
            }
            holder.image.setOnClickListener(v -> {
                // The tapped position is saved on the fragment before the gallery opens, so the
                // fragment knows which row the gallery was opened for.
                homeFragment.setClickPos(position);
                PageNavigator pageNavigator = PageNavigator.create();
                pageNavigator.withGalleryType(GalleryEnum.TIME_GALLEY);
                pageNavigator.openGallery(homeFragment.itb);
            });

            holder.label.setOnClickListener(v -> {
                // Tapping the label builds the notification command for this position and hands it
                // to the Bluetooth serial service's asynchronous write.
                SppService.getInstance().writeAsync(CmdManager.getNotificationCmd(position));
            });
        }

        // Positions 0 to 13 each map to one notification key; any other position leaves the switch
        // off and makes its listener do nothing.
        boolean check = false;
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
        // The stored state is applied before this bind's listener is attached, so setting it does
        // not write back through the new listener.
        holder.switchButton.setChecked(check);
        // Captures this bind's position and stores the switch's new value under the same key used
        // to read it above.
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
        holder.switchButton.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public NotifAdapter.NotifViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_me_notif_item_layout, viewGroup, false);
        NotifAdapter.NotifViewHolder viewHolder = new NotifAdapter.NotifViewHolder(view);
        // Marked non-recyclable, so this holder is not put into the shared pool for reuse at other
        // positions.
        viewHolder.setIsRecyclable(false);
        // The adapter itself handles whole-row taps and finds the row through the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    /**
     * Decodes the raw picture bytes stored with a bean into a bitmap and shows it in the given
     * view.
     */
    public void loadPicture(StrokeImageView imageView, byte[] data) {
        imageView.setImageBitmap(PixelBitmapFactory.decodeBitmap(data));
    }

    @Override
    public int getItemCount() {
        // The count follows the labels, not the database snapshot, so rows without a stored bean
        // still appear.
        return labels.length;
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped when no listener is registered; the tag cast relies on the row having
        // been bound first.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Holds the picture, label and switch views of one row and can collapse or restore the row.
     */
    public class NotifViewHolder extends RecyclerView.ViewHolder {
        private StrokeImageView image;
        private TextView label;
        private UISwitchButton switchButton;

        public NotifViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.noti_image);
            label = itemView.findViewById(R.id.noti_label);
            switchButton = itemView.findViewById(R.id.noti_switch);
            RelativeLayout layout = itemView.findViewById(R.id.rlBg);
        }

        public void setItemVisible(boolean visible) {
            // The existing layout params are edited in place and then set again so the new size
            // takes effect.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                // Visible rows get the height dp2px returns for 70 and fill the parent's width.
                params.height = DensityUtil2.dp2px(GlobalApplication.getInstance(), 70.0F);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                // Hidden rows are GONE and sized 0 by 0, so they take no space in the list.
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Sets the receiver of whole-row taps; passing null turns them off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Receives the tapped row view and its position as stored in the view tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
