/*
 * Supplies one plugin button for the chat extension panel. Its icon comes from a selector drawable
 * and it has no title. Tapping it posts a MiscMarker event on the default EventBus for whichever
 * subscriber handles the action, and activity results are ignored.
 */
package com.dormetec.Dormetec.view.fragment.chat.extension;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.misc.MiscMarker;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

import org.greenrobot.eventbus.EventBus;

public class DormetecPluginModule implements IPluginModule

{

	   public DormetecPluginModule(){


	    }

	    @Override
	    public Drawable obtainDrawable(Context context) {
	        return ContextCompat.getDrawable(context,R.drawable.selector_dormetec_led_message);
	    }

	    @Override
	    public String obtainTitle(Context context) {
	        // Returning null leaves the button without a caption.
	        return null;
	    }

	    @Override
	    public void onClick(Fragment currentFragment, RongExtension extension) {
			EventBus.getDefault().post(new MiscMarker());
	   }

	    @Override
	    public void onActivityResult(int i, int i1, Intent intent) {

	    }
}
