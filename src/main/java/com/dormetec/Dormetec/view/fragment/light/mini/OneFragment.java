/*
 * Single-colour light settings page: it picks a colour and a mode, writes them into the shared
 * LightViewModel light config and sends the clock command after each change. standardLoad shows
 * the stored colour and mode. Colour choices arrive as ColorEvents once lazyLoad has registered
 * the fragment with EventBus.
 */
package com.dormetec.Dormetec.view.fragment.light.mini;

import com.dormetec.Dormetec.utils.EventBusUtils;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.ColorViewTypeEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;
import com.dormetec.Dormetec.view.fragment.light.model.PositiveUtils;
import com.dormetec.Dormetec.view.fragment.miniColorPicker.ColorPicketFragment;

import com.dormetec.Dormetec.event.ColorEvent;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mini_onecolor)
public class OneFragment extends BaseFragment {
	@ViewInject(R.id.select_color)
	TextView select_color;
	@ViewInject(R.id.time_group)
	RadioGroup time_group;

	/**
	 * Bound to the same view id as select_color.
	 */
	@ViewInject(R.id.select_color)
	TextView select_color_txt;

	@Event(R.id.select_color)
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.select_color:
			// 选择颜色
			 ColorPicketFragment.show(ColorViewTypeEnum.ONELIGHT, getFragmentManager());

			break;
		default:
			break;
		}
	}
	@Override
	protected void lazyLoad() {
		 EventBusUtils.registerIfNeeded(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		 EventBusUtils.unregister(this);
	}
	  /**
	   * Runs on the main thread because it changes a view background.
	   */
	  @Subscribe(threadMode = ThreadMode.MAIN)
	    public void onMessageEvent(ColorEvent event) {
		  int color=event.color;
		  // Splits the packed int and drops alpha: 0xFF3366CC gives red 51, green 102 and blue
		  // 204.
		  int red=  (color& 0x00ff0000)>>16;
		  int green=(color& 0x0000ff00)>>8;
		  int blue= color& 0x000000ff;

		  	// Channels are stored as signed bytes, so 204 is kept as -52; standardLoad converts
		  	// them back before building a colour.
		  	LightViewModel.getInstance().getLightConfig().setRed((byte)(red)); 
			LightViewModel.getInstance().getLightConfig().setGreen((byte)(green));
			LightViewModel.getInstance().getLightConfig().setBlue((byte)(blue));
			select_color_txt.setBackgroundColor(Color.rgb(red, green, blue));
			LightViewModel.getInstance().sendClockCmd();
	  }
	@Override
	protected void standardLoad() {
		// Stored channels go through PositiveUtils.toUnsignedInt so values above 127 reach
		// Color.rgb in the 0 to 255 range.
		select_color.setBackgroundColor(Color.rgb(PositiveUtils.toUnsignedInt(LightViewModel.getInstance().getLightConfig().red), PositiveUtils.toUnsignedInt(LightViewModel.getInstance().getLightConfig().green),
				 PositiveUtils.toUnsignedInt(LightViewModel.getInstance().getLightConfig().blue)));
	
		byte mode = LightViewModel.getInstance().getLightConfig().getMode();
		// Mode 0 checks single_r and mode 1 checks longtime; any other stored mode leaves the
		// group as it was.
		if(mode==0)// 处理不同模式
		{
			 time_group.check(R.id.single_r);
		}else if(mode==1)
		{
			time_group.check(R.id.longtime);
		}
		// The listener is attached after the initial check, so restoring the saved mode does not
		// send a command.
		time_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.single_r:
					LightViewModel.getInstance().getLightConfig().setMode((byte) 0);
					break;
				case R.id.longtime:
					LightViewModel.getInstance().getLightConfig().setMode((byte) 1);
					break;

				default:
					break;
				}
				// Sent on every change, including an unknown id that leaves the mode as it was.
				LightViewModel.getInstance().sendClockCmd();
			}
		});
	}

	
	@Override
	public void returnLoad(boolean isVisibleToUser) {
		
	}
}
