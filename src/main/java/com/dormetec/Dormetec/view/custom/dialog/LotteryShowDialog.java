/*
 * Shows a full-screen lottery promotion dialog whose image comes from the file server. It has
 * three tap targets, and each one fires the close callback and dismisses the dialog. showDialog is
 * the usual entry point: it wires the activity as host, builds the image URL from an id, and shows
 * the dialog under the tag "SelectPixel". xUtils injects the views and routes clicks to mClick
 * through @Event. Tapping the image also adds LotteryLuckFragment to the host, and the not-show
 * option records that choice with AppPrefs.
 */
package com.dormetec.Dormetec.view.custom.dialog;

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
import com.dormetec.Dormetec.chain.ChainCallback;
import com.dormetec.Dormetec.lottery.ui.LotteryLuckFragment;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_lottery_show)
public class LotteryShowDialog extends DialogFragment {
	private String TAG = LotteryShowDialog.class.getSimpleName();

	@ViewInject(R.id.okView) TextView okView;
	@ViewInject(R.id.notShowView) TextView notShowView;
	@ViewInject(R.id.imageView) ImageView imageView;

	private String imageUrl;
	public ChainCallback eventClose;

	/**
	 * dismissAllowingStateLoss lets the close go ahead even after the host has saved its state.
	 * Any exception is only logged.
	 */
	private void closeThis() {
		try {
			LogUtils.logDebug(TAG, "Dimsiss");
			dismissAllowingStateLoss();
		} catch (Exception e) {
			LogUtils.logDebug(TAG, "Dimsiss 错误");
		}
	}

	/**
	 * Exceptions from showing are swallowed, for example when the manager's state is already
	 * saved. In that case the dialog does not appear, no tap can happen, and eventClose is never
	 * called.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager,tag);
		} catch (Exception e) {}
	}

	@Event({ R.id.okView, R.id.notShowView, R.id.imageView })
	private void mClick(View view) {
		// eventClose and host are skipped when unset (e.g. after recreation). The image branch
		// needs host to open LotteryLuckFragment.
		switch (view.getId()) {
		case R.id.imageView:
			if (host != null) host.addFragment(BaseFragment.newInstance(host, LotteryLuckFragment.class));
			if (eventClose != null) eventClose.onDone();
			closeThis();
			break;
		case R.id.okView:
			if (eventClose != null) eventClose.onDone();
			closeThis();
			break;
		case R.id.notShowView:
			if (eventClose != null) eventClose.onDone();
			closeThis();
			AppPrefs.setLotteryNotShow();
			closeThis();
			break;
		default:
			break;
		}
	}

	public LotteryShowDialog setEventClose(ChainCallback eventClose) {
		this.eventClose = eventClose;
		return this;
	}

	public LotteryShowDialog setImageId(String imageId) {
		this.imageUrl = GlobalApplication.getInstance().getFileServerUrl() + "/" + imageId;
		return this;
	}

	private FragmentHost host;
	public LotteryShowDialog setItb(FragmentHost host){
		this.host = host;
		return this;
	}

	/**
	 * BaseActivity is passed to setItb, so it serves as the FragmentHost that the image tap uses.
	 */
	public static void showDialog(BaseActivity activity, String id, ChainCallback eventClose){
		new LotteryShowDialog()
				.setItb(activity)
				.setImageId(id)
				.setEventClose(eventClose)
				.show(activity.getSupportFragmentManager(), "SelectPixel");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = x.view().inject(this,
				inflater, container);
		if(view != null) {
			WindowUtil.setLightStatusIcons(view);
		}
		// Bound after injection, because imageView is filled only by the inject call above.
		x.image().bind(imageView,imageUrl);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Sizing is done in onStart, once the dialog window exists. MATCH_PARENT on both axes plus
		// the transparent background makes the layout cover the screen.
		Window window = getDialog().getWindow();
		window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans)));
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
	}


}
