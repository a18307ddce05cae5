/*
 * Binds a RecyclerView list of device-settings rows. Each WifiSysSettingsItem's item type picks
 * one of many row layouts in the constructor and one branch of convert. Most rows show a title
 * plus a value read from one field of the item. Interactive rows (switches, seek bars, a radio
 * group, Celsius/Fahrenheit buttons) report the user's new value, with the item, through the
 * single OnClickSwitchListener, and the caller applies the change. A few rows read and write
 * PreferenceUtil directly instead: the auto-snooze switch and the type 23 display-config icons,
 * which call refreshChangedItems after each change so types 23, 28 and 29 rebind from the updated
 * preferences.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.SysConfigModel;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanCoverHelper;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.WifiPhotoDataModel;

import java.util.List;

/**
 * Rows are told apart only by integer item type codes. A code must be registered with a layout in
 * the constructor and handled by the matching branch of convert, which runs again on every bind
 * and every notifyItemChanged.
 */
public class WifiSysSettingsAdapter extends BaseMultiItemQuickAdapter<WifiSysSettingsItem, BaseViewHolder>{

	/**
	 * Host activity, used only as the context of the confirmation dialog shown by the type 17
	 * auto-snooze switch.
	 */
	private final Activity activity;
	/**
	 * Receiver of every change the rows report. It stays null until setOnClickSwitchListener is
	 * called, and each callback checks for null, so changes made before then are not reported.
	 */
	private OnClickSwitchListener clickSwitchListener;

	/**
	 * The raw List goes to the base adapter as its data, and every element must be a
	 * WifiSysSettingsItem because convert and refreshChangedItems read them as that type. Several
	 * codes share one layout; for example 6 to 11, 14, 24 and 52 all use layout 6. Each convert
	 * branch therefore fills the shared view ids with its own title and value.
	 */
	public WifiSysSettingsAdapter(List data, Activity activity) {
		super(data);
		this.activity = activity;
		addItemType(1, R.layout.item_wifi_sys_settings_1);
		addItemType(2, R.layout.item_wifi_sys_settings_2);
		addItemType(3, R.layout.item_wifi_sys_settings_3);
		addItemType(4, R.layout.item_wifi_sys_settings_4);
		addItemType(5, R.layout.item_wifi_sys_settings_5);
		addItemType(6, R.layout.item_wifi_sys_settings_6);
		addItemType(7, R.layout.item_wifi_sys_settings_6);
		addItemType(8, R.layout.item_wifi_sys_settings_6);
		addItemType(9, R.layout.item_wifi_sys_settings_6);
		addItemType(10, R.layout.item_wifi_sys_settings_6);
		addItemType(11, R.layout.item_wifi_sys_settings_6);
		addItemType(12, R.layout.item_wifi_sys_settings_12);
		addItemType(13, R.layout.item_wifi_sys_settings_13);
		addItemType(14, R.layout.item_wifi_sys_settings_6);
		addItemType(15, R.layout.item_wifi_sys_settings_15);
		addItemType(16, R.layout.item_wifi_sys_settings_13);
		addItemType(17, R.layout.item_wifi_sys_settings_5);
		addItemType(18, R.layout.item_wifi_sys_settings_13);
		addItemType(19, R.layout.item_wifi_sys_settings_19);
		addItemType(20, R.layout.item_wifi_sys_settings_15);
		addItemType(21, R.layout.item_wifi_sys_settings_15);
		addItemType(22, R.layout.item_wifi_sys_settings_15);
		addItemType(23, R.layout.item_wifi_sys_settings_23);
		addItemType(24, R.layout.item_wifi_sys_settings_6);
		addItemType(25, R.layout.item_wifi_sys_settings_5);
		addItemType(26, R.layout.item_wifi_sys_settings_3);
		addItemType(27, R.layout.item_wifi_sys_settings_15);
		addItemType(28, R.layout.item_wifi_sys_settings_28);
		addItemType(29, R.layout.item_wifi_sys_settings_29);
		addItemType(30, R.layout.item_wifi_sys_settings_4);
		addItemType(31, R.layout.item_wifi_sys_settings_5);
		addItemType(32, R.layout.item_wifi_sys_settings_32);
		addItemType(33, R.layout.item_wifi_sys_settings_5);
		addItemType(34, R.layout.item_wifi_sys_settings_5);
		addItemType(35, R.layout.item_wifi_sys_settings_5);
		addItemType(36, R.layout.item_wifi_sys_settings_36);
		addItemType(37, R.layout.item_wifi_sys_settings_13);
		addItemType(38, R.layout.item_wifi_sys_settings_3);
		addItemType(39, R.layout.item_wifi_sys_settings_4);
		addItemType(40, R.layout.item_wifi_sys_settings_15);
		addItemType(41, R.layout.item_wifi_sys_settings_5);
		addItemType(42, R.layout.item_wifi_sys_settings_42);
		addItemType(43, R.layout.item_wifi_sys_settings_42);
		addItemType(44, R.layout.item_wifi_sys_settings_44);
		addItemType(45, R.layout.item_wifi_sys_settings_44);
		addItemType(46, R.layout.item_wifi_sys_settings_44);
		addItemType(47, R.layout.item_wifi_sys_settings_47);
		addItemType(48, R.layout.item_wifi_sys_settings_48);
		addItemType(49, R.layout.item_wifi_sys_settings_48);
		addItemType(50, R.layout.item_wifi_sys_settings_48);
		addItemType(51, R.layout.item_wifi_sys_settings_4);
		addItemType(52, R.layout.item_wifi_sys_settings_6);
		addItemType(53, R.layout.item_wifi_sys_settings_48);
		addItemType(54, R.layout.item_wifi_sys_settings_54);
		addItemType(55, R.layout.item_wifi_sys_settings_4);
	}







	/**
	 * Each branch that adds a listener creates a new one on every bind, so the listener closes
	 * over the item currently bound to this view holder.
	 */
	@Override
	protected void convert(BaseViewHolder helper, WifiSysSettingsItem item) {
		if (item.getItemType() == 1){
			helper.setText(R.id.title_value_tv, item.getHeaderTitle());
		} else if (item.getItemType() == 2){
			// The seek bar starts at the item's type code. Only onStopTrackingTouch reports, so
			// one drag sends a single value, the final progress, instead of one value per step.
			AppCompatSeekBar seekbar = helper.getView(R.id.seek_bar);
			int value = item.getTypeCode();
			seekbar.setProgress(value);
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					if (clickSwitchListener != null){
						clickSwitchListener.onSwitchValueChanged(seekBar.getProgress(), item);
					}
				}
			});
		}else if (item.getItemType() == 3){
			StrokeImageView cover = helper.getView(R.id.cover);
			cover.setImageViewWithFileId(item.getStartupFileId());
		}else if (item.getItemType() == 4){
			helper.setText(R.id.title_value_tv, item.getTitle());
		}else if (item.getItemType() == 5){
			// The switch is checked when time24Flag is 1. The touch listener acts on ACTION_DOWN,
			// before the switch has changed, so it reports the state the user is moving to: a
			// checked switch sends 0 and an unchecked one sends 1. Returning false lets the switch
			// go on handling the touch itself.
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			rightSwitch.setChecked(item.getTime24Flag() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 6){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_21));
			// The value shows the mode named by seekMax. The row height is fixed at 45dp converted
			// to pixels; it is set on the content layout's params object, and that object is then
			// applied to the whole item view.
			helper.setText(R.id.title_value_tv, getModeText(item.getSeekMax()));
			View rootView = helper.getView(R.id.content_layout);
			ViewGroup.LayoutParams params = rootView.getLayoutParams();
			params.height = DensityUtil2.dp2px(helper.itemView.getContext(), 45.0f);
			helper.itemView.setLayoutParams(params);
		}else if (item.getItemType() == 7){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_23));
			helper.setText(R.id.title_value_tv, item.getTypeName());
			View rootView = helper.getView(R.id.content_layout);
			ViewGroup.LayoutParams params = rootView.getLayoutParams();
			// This row shows at 45dp only when seekMax is 1. Any other mode collapses it to zero
			// height, which hides it while it keeps its place in the list.
			params.height = item.getSeekMax() == 1 ? DensityUtil2.dp2px(helper.itemView.getContext(), 45.0f) : 0;
			helper.itemView.setLayoutParams(params);
		}else if (item.getItemType() == 8){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_24));
			helper.setText(R.id.title_value_tv, item.getScale() + "");
			View rootView = helper.getView(R.id.content_layout);
			ViewGroup.LayoutParams params = rootView.getLayoutParams();
			// Rows 8 and 9 both need seekMax 2 to be shown; with seekMax 0 or 1 they collapse to
			// zero height. The value is the scale number turned into text by string concatenation.
			params.height = item.getSeekMax() == 2 ? DensityUtil2.dp2px(helper.itemView.getContext(), 45.0f) : 0;
			helper.itemView.setLayoutParams(params);
		}else if (item.getItemType() == 9){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_22));
			// Same seekMax 2 rule as type 8; the value shows the item's weight as text.
			helper.setText(R.id.title_value_tv, item.getWeight() + "");
			View rootView = helper.getView(R.id.content_layout);
			ViewGroup.LayoutParams params = rootView.getLayoutParams();
			params.height = item.getSeekMax() == 2 ? DensityUtil2.dp2px(helper.itemView.getContext(), 45.0f) : 0;
			helper.itemView.setLayoutParams(params);
		}else if (item.getItemType() == 10){
			helper.getView(R.id.content_layout);
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_30));
			// getOnOffText gives the first state string only when timeZoneMode is 0. Any other
			// value gives the second, including 1, which is also the value that shows the type 11
			// row.
			helper.setText(R.id.title_value_tv, getOnOffText(item.getTimeZoneMode()));
		}else if (item.getItemType() == 11){
			helper.getView(R.id.content_layout);
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_27));
			// Concatenating with an empty string turns a null time zone name into the text "null"
			// instead of throwing.
			helper.setText(R.id.title_value_tv, item.getTimeZoneName() + "");
			View rootView = helper.getView(R.id.content_layout);
			ViewGroup.LayoutParams params = rootView.getLayoutParams();
			// Visible only when the time zone mode is 1, otherwise collapsed to zero height.
			params.height = item.getTimeZoneMode() == 1 ? DensityUtil2.dp2px(helper.itemView.getContext(), 45.0F) : 0;
			helper.itemView.setLayoutParams(params);
		}else if (item.getItemType() == 12){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_20));
			TextView cTemp = helper.getView(R.id.c_temp_tv);
			TextView fTemp = helper.getView(R.id.f_temp_tv);
			// Each button re-highlights at once and then reports its unit: Celsius sends 0 and
			// Fahrenheit sends 1. highlightSelected takes the Fahrenheit view first, so passing 0
			// paints the Celsius view as the chosen one.
			cTemp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					highlightSelected(fTemp, cTemp, 0);
					if (clickSwitchListener != null) {
						clickSwitchListener.onSwitchValueChanged(0, item);
					}
				}
			});
			fTemp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					highlightSelected(fTemp, cTemp, 1);
					if (clickSwitchListener != null) {
						clickSwitchListener.onSwitchValueChanged(1, item);
					}
				}
			});
			// Applies the stored temperature mode on bind. Any value other than 1, such as 0,
			// highlights Celsius.
			highlightSelected(fTemp, cTemp, item.getTemperatureMode());
		}else if (item.getItemType() == 13){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_17));
			helper.setText(R.id.tv_sub_title, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_18));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Checked when flag is 1; reports 0 or 1 on press-down, the same way as the type 5
			// switch.
			rightSwitch.setChecked(item.getFlag() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 14){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_29));
			helper.setText(R.id.title_value_tv, getOptionText(item.getLimit()));
		}else if (item.getItemType() == 15){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_2));
		}else if (item.getItemType() == 16){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_3));
			helper.setText(R.id.tv_sub_title, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_4));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Checked when rightOffsetValue is 1; reported with the same press-down rule as type
			// 5.
			rightSwitch.setChecked(item.getRightOffsetValue() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 17){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_28));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Unlike the other switches, this one reads and writes PreferenceUtil itself and never
			// calls the listener.
			rightSwitch.setChecked(PreferenceUtil.isAutoSnoozeEnabled());
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (rightSwitch.isChecked()) {
							// turning the switch off needs confirmation
							new TimeBoxDialog(activity).builder()
									.setMsg(ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_msg))
									.setPositiveButton(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// Only the positive button clears the stored setting.
											// The negative button only re-checks the switch, so
											// the stored value stays enabled. The dialog can't be
											// dismissed by touching outside it, so one of the two
											// buttons always decides.
											PreferenceUtil.setAutoSnoozeEnabled(false);
											rightSwitch.setChecked(false);
										}
									})
									.setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											rightSwitch.setChecked(true);
										}
									})
									.setCanceledOnTouchOutside(false)
									.show();
						} else {
							// Turning the switch on needs no confirmation and is stored on
							// press-down.
							PreferenceUtil.setAutoSnoozeEnabled(true);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 18){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_41));
			helper.setText(R.id.tv_sub_title, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_40));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Checked when bottomOffset is 1. This touch listener returns true, which consumes the
			// touch, so the switch does not handle it itself. Its shown state changes only when
			// the row is bound again with a new bottomOffset.
			rightSwitch.setChecked(item.getBottomOffset() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return true;
				}
			});
		}else if (item.getItemType() == 19){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_42));
			helper.setText(R.id.tv_sub_title, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_43));
		}else if (item.getItemType() == 20){
			// The title depends on the UI architecture: the BlueHighPixelArch mode gets one string
			// and every other mode gets the other.
			if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.BlueHighPixelArch) {
				helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_32));
			} else {
				helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_15));
			}
		}else if (item.getItemType() == 21){
			// Snooze support takes priority over shake support. When neither is supported, the
			// title text is left unchanged.
			if (DeviceFunction.getInstance().supportSnooze) {
				helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_35));
			} else if (DeviceFunction.getInstance().supportShake) {
				helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_31));
			}
		}else if (item.getItemType() == 22){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_34));
		}else if (item.getItemType() == 23){
			ImageView iv_12h_am = helper.getView(R.id.iv_12h_am);
			ImageView iv_24h = helper.getView(R.id.iv_24h);
			ImageView iv_12h_pm = helper.getView(R.id.iv_12h_pm);
			ImageView iv_temp_c = helper.getView(R.id.iv_temp_c);
			ImageView iv_temp_f = helper.getView(R.id.iv_temp_f);
			// showConfig holds one entry per icon, where 1 means enabled. Icons 0 to 4 pair with
			// the same index in both drawable arrays: drawable2 is used when the entry is enabled
			// and drawable1 otherwise.
			int[] showConfig =  PreferenceUtil.getShowConfig();
			int[] drawable1 = new int[]{R.drawable.wifi_sys_settings_adapter_drawable1, R.drawable.wifi_sys_settings_adapter_drawable1_2, R.drawable.wifi_sys_settings_adapter_drawable1_3,
					R.drawable.wifi_sys_settings_adapter_value_2, R.drawable.wifi_sys_settings_adapter_value_4};
			int[] drawable2 = new int[]{R.drawable.wifi_sys_settings_adapter_drawable2, R.drawable.wifi_sys_settings_adapter_drawable2_2,
					R.drawable.wifi_sys_settings_adapter_value, R.drawable.wifi_sys_settings_adapter_value_3, R.drawable.wifi_sys_settings_adapter_value_5};
			// Each call binds one icon and its click handler. An index past the end of showConfig
			// or of either drawable array is skipped.
			bindToggleIcon(iv_12h_am, 0, showConfig, drawable1, drawable2);
			bindToggleIcon(iv_24h, 1, showConfig, drawable1, drawable2);
			bindToggleIcon(iv_12h_pm, 2, showConfig, drawable1, drawable2);
			bindToggleIcon(iv_temp_c, 3, showConfig, drawable1, drawable2);
			bindToggleIcon(iv_temp_f, 4, showConfig, drawable1, drawable2);
			// layout_12h is shown only when the stored show mode is 1. Types 28 and 29 show their
			// own layout_12h for modes 0 and 2, which is why refreshChangedItems rebinds all
			// three.
			helper.setVisible(R.id.layout_12h, PreferenceUtil.getShowMode() == 1);
		}else if (item.getItemType() == 24){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_37));
			// getDateFormatText maps codes 0 to 8 to a pattern label, for example 4 gives
			// "dd.mm.yyyy". Any other code shows an empty value.
			helper.setText(R.id.title_value_tv, getDateFormatText(item.getExtra()));
		}else if (item.getItemType() == 25){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_25));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Checked when extraFlag is 1; press-down reporting as for type 5.
			rightSwitch.setChecked(item.getExtraFlag() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 26){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_36));
			StrokeImageView cover = helper.getView(R.id.cover);
			// The cover is drawn by PlayPlanCoverHelper from the item's angle, alarm hour and tag
			// fields.
			PlayPlanCoverHelper.setCover(cover, item.getAngle(), item.getAlarmHour(), item.getTag());
		}else if (item.getItemType() == 27){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_lcd_clock_fragment_title));
		}else if (item.getItemType() == 28){
			// Visible only in show mode 0; refreshChangedItems rebinds this row after each
			// display-config change.
			helper.setVisible(R.id.layout_12h, PreferenceUtil.getShowMode() == 0);
		}else if (item.getItemType() == 29){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_26));
			// Visible only in show mode 2, and rebound by refreshChangedItems like types 23 and
			// 28.
			helper.setVisible(R.id.layout_12h, PreferenceUtil.getShowMode() == 2);
		}else if(item.getItemType() == 30){
			helper.setText(R.id.tv_content, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_39));
			helper.setText(R.id.title_value_tv, item.getSummary());
		}else if (item.getItemType() == 32){
			SeekBar seekbar = helper.getView(R.id.seekbar_2);
			// This seek bar starts from minValue and, like type 2, reports only the final progress
			// when the drag ends.
			int value = item.getMinValue();
			seekbar.setProgress(value);
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					if (clickSwitchListener != null){
						clickSwitchListener.onSwitchValueChanged(seekBar.getProgress(), item);
					}
				}
			});
		}else if (item.getItemType() == 33){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Checked when maxValue is 1; press-down reporting as for type 5.
			rightSwitch.setChecked(item.getMaxValue() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 34){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_16));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Checked when iconRes equals 1; press-down reporting as for type 5.
			rightSwitch.setChecked(item.getIconRes() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 35){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_19));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// The checked state comes from PreferenceUtil, but a change is only reported to the
			// listener. This adapter does not write the preference for this row.
			rightSwitch.setChecked(PreferenceUtil.isAuxiliaryLineEnabled());
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 36){
			RadioGroup radioGroup = helper.getView(R.id.rg_auto_sleep);
			// Only the values 0, 30, 60, 180, 360 and 720 check a button. Any other default value
			// leaves the group's current check untouched.
			switch (item.getDefaultValue()) {
				case 0:
					radioGroup.check(R.id.rb_sleep_0);
					break;
				case 30:
					radioGroup.check(R.id.rb_sleep_30);
					break;
				case 60:
					radioGroup.check(R.id.rb_sleep_60);
					break;
				case 180:
					radioGroup.check(R.id.rb_sleep_180);
					break;
				case 360:
					radioGroup.check(R.id.rb_sleep_360);
					break;
				case 720:
					radioGroup.check(R.id.rb_sleep_720);
					break;
			}
			// A user pick sends the number that matches the chosen button, for example
			// rb_sleep_180 sends 180. That is the same value that checks that button in the switch
			// above on the next bind.
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int i) {
					if (clickSwitchListener != null) {
						if (i == R.id.rb_sleep_30) {
							clickSwitchListener.onSwitchValueChanged(30, item);
						} else if (i == R.id.rb_sleep_60) {
							clickSwitchListener.onSwitchValueChanged(60, item);
						} else if (i == R.id.rb_sleep_180) {
							clickSwitchListener.onSwitchValueChanged(180, item);
						} else if (i == R.id.rb_sleep_360) {
							clickSwitchListener.onSwitchValueChanged(360, item);
						} else if (i == R.id.rb_sleep_720) {
							clickSwitchListener.onSwitchValueChanged(720, item);
						}else if (i == R.id.rb_sleep_0) {
							clickSwitchListener.onSwitchValueChanged(0, item);
						}
					}
				}
			});
		}else if (item.getItemType() == 37){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_46));
			helper.setText(R.id.tv_sub_title, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_45));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Checked when height is 1; press-down reporting as for type 5.
			rightSwitch.setChecked(item.getHeight() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 38){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.blue_eq64_fragment_title_2));
			// An empty pixel image id leaves the cover's previous image in place.
			if (!TextUtils.isEmpty(item.getPixelImageId())) {
				StrokeImageView cover = helper.getView(R.id.cover);
				cover.setImageViewWithFileId(item.getPixelImageId());
			}
		}else if (item.getItemType() == 39){
			helper.setText(R.id.tv_content, ResourceUtils.getStringRes(R.string.wifi_language_fragment_title));
			// colorValue is used as an index into the configured language list. getItemOrDefault
			// gives "" when the list is null or the index is out of range, and the value text is
			// then left unchanged. The cast needs the list's elements to be Strings.
			String language = (String) getItemOrDefault(SysConfigModel.getInstance().getLanguages(), item.getColorValue(), "");
			if (!TextUtils.isEmpty(language)) {
				helper.setText(R.id.title_value_tv, language);
			}
		}else if (item.getItemType() == 40){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_44));
		}else if (item.getItemType() == 41){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_33));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Checked when showGrid1632 is 1; press-down reporting as for type 5.
			rightSwitch.setChecked(item.getShowGrid1632() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 43){
			// Slideshow speed row. The icons and title are set on every bind because layout 42 is
			// shared with type 42, which uses a different pair of icons. Only the final progress
			// of a drag is reported.
			helper.setImageResource(R.id.minus_tv, R.drawable.wifi_sys_settings_adapter_image_resource_2);
			helper.setImageResource(R.id.plus_tv, R.drawable.wifi_sys_settings_adapter_image_resource);
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_10));
			AppCompatSeekBar seekbar = helper.getView(R.id.seekbar);
			seekbar.setProgress(item.getSlideshowSpeed());
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					if (clickSwitchListener != null){
						clickSwitchListener.onSwitchValueChanged(seekBar.getProgress(), item);
					}
				}
			});
		}else if (item.getItemType() == 44){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_14));
			// Same lookup pattern as type 39, here into the photo model's theme list indexed by
			// slideshowTheme. An empty or out-of-range entry leaves the value text unchanged.
			String language = (String) getItemOrDefault(WifiPhotoDataModel.getInstance().getThemeTypeList(), item.getSlideshowTheme(), "");
			if (!TextUtils.isEmpty(language)) {
				helper.setText(R.id.title_value_tv, language);
			}
		}else if (item.getItemType() == 45){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_6));
			// Looks up the frame background list by typeIndex, with the same empty and
			// out-of-range behaviour as type 44.
			String language = (String) getItemOrDefault(WifiPhotoDataModel.getInstance().getFrameBackgroundList(), item.getTypeIndex(), "");
			if (!TextUtils.isEmpty(language)) {
				helper.setText(R.id.title_value_tv, language);
			}
		}else if (item.getItemType() == 46){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_5));
			// Looks up the display order list by rightOffset, with the same empty and out-of-range
			// behaviour as type 44.
			String language = (String) getItemOrDefault(WifiPhotoDataModel.getInstance().getDisplayOrderList(), item.getRightOffset(), "");
			if (!TextUtils.isEmpty(language)) {
				helper.setText(R.id.title_value_tv, language);
			}
		}else if (item.getItemType() == 47){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_7));
			// The subtitle follows the same reverse-order value as the switch.
			helper.setText(R.id.tv_sub_title, ResourceUtils.getStringRes(item.getEnabled() == 1 ? R.string.wifi_sys_settings_adapter_text_9 : R.string.wifi_sys_settings_adapter_text_8));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Checked when enabled is 1; press-down reporting as for type 5.
			rightSwitch.setChecked(item.getEnabled() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 48){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_12));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Checked when showTitle is 1; press-down reporting as for type 5.
			rightSwitch.setChecked(item.getShowTitle() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 49){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_11));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Checked when level is 1; press-down reporting as for type 5.
			rightSwitch.setChecked(item.getLevel() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 50){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_13));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Checked when showWeather is 1; press-down reporting as for type 5.
			rightSwitch.setChecked(item.getShowWeather() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 42){
			// Video volume row, sharing layout 42 with type 43. Progress comes from videoVolume,
			// and only the final value of a drag is reported.
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_photo_setting_fragment_fill_item_from_response_2));
			helper.setImageResource(R.id.minus_tv, R.drawable.wifi_sys_settings_adapter_image_resource_4);
			helper.setImageResource(R.id.plus_tv, R.drawable.wifi_sys_settings_adapter_image_resource_3);
			AppCompatSeekBar seekbar = helper.getView(R.id.seekbar);
			seekbar.setProgress(item.getVideoVolume());
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					if (clickSwitchListener != null){
						clickSwitchListener.onSwitchValueChanged(seekBar.getProgress(), item);
					}
				}
			});
		}else if (item.getItemType() == 51){
			helper.setText(R.id.tv_content, ResourceUtils.getStringRes(R.string.wifi_sys_color_temp_fragment_title));
		}else if (item.getItemType() == 52){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_49));
			// Wind codes 0 to 3 show m/s, km/h, mph and kt. Any other code leaves the value text
			// unchanged.
			if (item.getWind() == 0){
				helper.setText(R.id.title_value_tv, "m/s");
			} else if (item.getWind() == 1){
				helper.setText(R.id.title_value_tv, "km/h");
			} else if (item.getWind() == 2){
				helper.setText(R.id.title_value_tv, "mph");
			} else if (item.getWind() == 3){
				helper.setText(R.id.title_value_tv, "kt");
			}
		}else if (item.getItemType() == 53){
			helper.setText(R.id.title_key_tv, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_47));
			UISwitchButton rightSwitch = helper.getView(R.id.item_switch);
			// Checked when startUpClockOnOff is 1; press-down reporting as for type 5.
			rightSwitch.setChecked(item.getStartUpClockOnOff() == 1);
			rightSwitch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (clickSwitchListener != null) {
							clickSwitchListener.onSwitchValueChanged(rightSwitch.isChecked() ? 0 : 1, item);
						}
					}
					return false;
				}
			});
		}else if (item.getItemType() == 54){
			helper.setText(R.id.wifi_sys_settings_adapter_text, ResourceUtils.getStringRes(R.string.wifi_sys_lcd_clock_fragment_text_2));
			helper.setText(R.id.wifi_sys_settings_adapter_text_2, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_38));
			// showGallaryMode is true when the channel index is 0, and in that case the normal select
			// marker is the visible one.
			boolean showGallaryMode = item.getSizeLimit() == 0;
			// Exactly one of the two markers is visible. INVISIBLE, rather than GONE, keeps the
			// hidden marker's space in the layout, so the row does not shift when the choice
			// changes.
			ImageView launchBoxNormalSelect = helper.getView(R.id.launch_box_normal_select);
			ImageView launchBoxGalleryModeSelect = helper.getView(R.id.launch_box_gallery_mode_select);
			launchBoxNormalSelect.setVisibility(showGallaryMode ? View.VISIBLE: View.INVISIBLE);
			launchBoxGalleryModeSelect.setVisibility(showGallaryMode ? View.INVISIBLE: View.VISIBLE);
			StrokeImageView cover = helper.getView(R.id.cover);
			// Made clickable and focusable so the cover can receive the child click registered
			// below.
			cover.setClickable(true);
			cover.setFocusable(true);
			PlayPlanCoverHelper.setCover(cover, item.getStartUpClockId(), item.getClockType(), item.getStartUpClockImageFileId());
			// These ids are registered with the base adapter's child-click mechanism. Taps on the
			// two containers and on the cover go to the adapter's item-child click listener, not
			// to OnClickSwitchListener.
			helper.addOnClickListener(R.id.launch_box_normal_container);
			helper.addOnClickListener(R.id.launch_box_gallery_mode_container);
			helper.addOnClickListener(R.id.cover);
		}else if (item.getItemType() == 55){
			helper.setText(R.id.tv_content, ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_48));
			// getOrientationText maps soundEffectMode 1 to 4 to their own strings and any other
			// value to a default string.
			helper.setText(R.id.title_value_tv, getOrientationText(item.getSoundEffectMode()));
		}

	}

	/**
	 * Binds one display-config icon: it shows drawable2 when states[index] is 1 and drawable1
	 * otherwise, and on click flips that entry in PreferenceUtil. The guard returns before
	 * touching the view when index is negative or past the end of any of the three arrays.
	 */
	private void bindToggleIcon(ImageView imageView, int index, int[] states, int[] drawable1, int[] drawable2) {
		if (index < 0 || index >= states.length || index >= drawable1.length || index >= drawable2.length) {
			return;
		}

		// The click handler decides from the array captured at bind time. After an accepted click,
		// refreshChangedItems rebinds type 23, whose convert reads PreferenceUtil.getShowConfig()
		// again and installs new handlers over that array.
		int[] currentStates = states;
		imageView.setImageResource(currentStates[index] == 1 ? drawable2[index] : drawable1[index]);
		imageView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View view) {
				int[] latestStates = currentStates;
				// the last enabled entry cannot be switched off
				if (latestStates[index] == 1 && countEnabled(latestStates) == 1) {
					ToastUtil.showToast(ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_show));
					return;
				}
				// Passes true to enable an entry that is off and false to disable one that is on.
				// Example: with states {1,0,0,1,0}, tapping index 3 finds two enabled entries, so
				// it passes false. With {0,0,0,1,0}, the same tap shows the toast and nothing is
				// stored.
				PreferenceUtil.setShowConfig(currentStates[index] != 1, index);
				// The changed flag is set to 1 after every stored toggle. It is not set when the
				// toast path returns early.
				PreferenceUtil.setShowConfigChanged(1);
				// Rebinds types 23, 28 and 29 so the icons and the layout_12h visibility follow
				// the new preferences.
				refreshChangedItems();
			}
		});
	}

	/**
	 * Counts only entries exactly equal to 1; any other value, including values above 1, counts as
	 * off. An empty array gives 0.
	 */
	private int countEnabled(int[] states) {
		int count = 0;
		for (int state : states) {
			if (state == 1) {
				count++;
			}
		}
		return count;
	}


	/**
	 * Codes come in groups of three by separator (0 to 2 hyphen, 3 to 5 dot, 6 to 8 slash), and
	 * within each group the order is year-first, day-first, then month-first. Example: 7 is the
	 * second entry of the slash group, so it gives "dd/mm/yyyy". Unknown codes give "".
	 */
	private String getDateFormatText(int dateModeValue){
		if (dateModeValue == 0) {
			return "yyyy-mm-dd";
		}else if (dateModeValue == 1){
			return "dd-mm-yyyy";
		}else if (dateModeValue == 2){
			return "mm-dd-yyyy";
		}else if (dateModeValue == 3){
			return "yyyy.mm.dd";
		}else if (dateModeValue == 4){
			return "dd.mm.yyyy";
		}else if (dateModeValue == 5){
			return "mm.dd.yyyy";
		}else if (dateModeValue == 6){
			return "yyyy/mm/dd";
		}else if (dateModeValue == 7){
			return "dd/mm/yyyy";
		}else if (dateModeValue == 8){
			return "mm/dd/yyyy";
		}
		return "";
	}

	/**
	 * Codes 0, 1 and 2 have their own strings. Every other value, whether negative or above 2,
	 * falls back to value_2; for example 5 shows value_2.
	 */
	private String getOptionText(int mode) {
		if (mode == 0) {
			return ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_value_3);
		} else if (mode == 1) {
			return ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_value_4);
		} else if (mode == 2) {
			return ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_value);
		} else {
			return ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_value_2);
		}
	}

	/**
	 * 0 and 1 select the first two mode strings and any other value selects the third, so for
	 * example 3 and -1 both show mode_3.
	 */
	private String getModeText(int mode) {
		return ResourceUtils.getStringRes(mode == 0 ? R.string.wifi_sys_settings_adapter_mode : mode == 1 ? R.string.wifi_sys_settings_adapter_mode_2 : R.string.wifi_sys_settings_adapter_mode_3);
	}


	/**
	 * Codes 1 to 4 select their own strings; 0 and every other value fall back to value_7.
	 */
	private String getOrientationText(int orientation) {
		if (orientation == 1){
			return ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_value_6);
		}else if (orientation == 2){
			return ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_value_8);
		}else if (orientation == 3){
			return ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_value_9);
		}else if (orientation == 4){
			return ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_value_5);
		}
		return ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_value_7);
	}

	/**
	 * Only 0 gives the first state string; every non-zero value gives the second.
	 */
	private String getOnOffText(int state){
		return ResourceUtils.getStringRes(state == 0 ? R.string.wifi_sys_settings_adapter_state : R.string.wifi_sys_settings_adapter_state_2);
	}

	/**
	 * Returns the element at index, or defaultValue when the list is null or the index is negative
	 * or not below the size. For a three-element list, index 3 returns the default. A null element
	 * inside the list is returned as is.
	 */
	private Object getItemOrDefault(List values, int index, Object defaultValue) {
		if (values == null || index < 0 || index >= values.size()) {
			return defaultValue;
		}
		return values.get(index);
	}

	/**
	 * Paints the two-button temperature choice. When selectedState is 1, selectedView gets the
	 * yellow #FFE131 fill with white text and otherView gets the dark #31373C fill with gray
	 * #5F5F5F text. Any other state swaps the roles, so otherView is highlighted. Both fills get a
	 * 1-pixel stroke in color -1, which is opaque white as an ARGB int. New drawables are made on
	 * each call, so the two views never share a background object.
	 */
	private void highlightSelected(TextView selectedView, TextView otherView, int selectedState) {
		if (selectedState == 1) {
			GradientDrawable normalDrawable = new GradientDrawable();
			normalDrawable.setStroke(1, -1);
			normalDrawable.setColor(Color.parseColor("#31373C"));

			GradientDrawable selectedDrawable = new GradientDrawable();
			selectedDrawable.setStroke(1, -1);
			selectedDrawable.setColor(Color.parseColor("#FFE131"));

			selectedView.setBackground(selectedDrawable);
			selectedView.setTextColor(Color.WHITE);
			otherView.setBackground(normalDrawable);
			otherView.setTextColor(Color.parseColor("#5F5F5F"));
			return;
		}

		GradientDrawable normalDrawable = new GradientDrawable();
		normalDrawable.setStroke(1, -1);
		normalDrawable.setColor(Color.parseColor("#FFE131"));

		GradientDrawable selectedDrawable = new GradientDrawable();
		selectedDrawable.setStroke(1, -1);
		selectedDrawable.setColor(Color.parseColor("#31373C"));

		otherView.setBackground(normalDrawable);
		otherView.setTextColor(Color.WHITE);
		selectedView.setBackground(selectedDrawable);
		selectedView.setTextColor(Color.parseColor("#5F5F5F"));
	}



	/**
	 * Rebinds every row whose content depends on the display-config preferences: type 23 for the
	 * icons, and types 23, 28 and 29 for layout_12h visibility. It scans the whole list, skips
	 * null entries and notifies each match by position, so nothing happens when none of these
	 * types is present.
	 */
	public void refreshChangedItems(){
		List<WifiSysSettingsItem> datas = getData();
		for (int i = 0; i < datas.size(); i++) {
			WifiSysSettingsItem item = datas.get(i);
			if (item == null) {
				continue;
			}
			if (item.getItemType() == 23) {
				notifyItemChanged(i);
			}
			else if (item.getItemType() == 28) {
				notifyItemChanged(i);
			}
			else if (item.getItemType() == 29) {
				notifyItemChanged(i);
			}
		}
	}



	/**
	 * Replaces any earlier listener. Passing null stops reporting, since every callback checks for
	 * null.
	 */
	public void setOnClickSwitchListener(OnClickSwitchListener clickSwitchListener) {
		this.clickSwitchListener = clickSwitchListener;
	}

	/**
	 * One callback serves all rows. The int named index carries the new value, not a position: 0
	 * or 1 from a switch, the seek bar progress, 0 or 1 for Celsius or Fahrenheit, or the number
	 * of the chosen type 36 radio button. The item tells which row sent it.
	 */
	public interface OnClickSwitchListener{
		void onSwitchValueChanged(int index, WifiSysSettingsItem item);
	}
}
