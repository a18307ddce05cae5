/*
 * Static Wi-Fi tip screen that shows the back button, sets the title to the tip text and pops
 * itself when back is pressed.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifitip)
public class WifiTipFragment extends BaseFragment {
	@Event({R.id.backButton})
	private void Click(View view) {
		switch (view.getId()) {
			case R.id.backButton:
				FragmentUtils.onBackPressed();
				break;
		}
	}
	@ViewInject(R.id.backButton)
	ImageView backButton;
	@ViewInject(R.id.title_title)
	TextView tipText;
	@Override
	protected void standardLoad() {
		backButton.setVisibility(View.VISIBLE);
		tipText.setText(ResourceUtils.getStringRes(R.string.wifi_wifi_tip));
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	protected void returnLoad(boolean flag) {

	}
}
