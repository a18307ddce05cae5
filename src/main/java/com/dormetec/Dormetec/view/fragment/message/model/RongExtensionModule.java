/*
 * Trims and extends the plugin list that the Rong IM conversation extension shows. It starts from
 * the default list, drops the file plugin and holds back the sight plugin. It also drops the image
 * plugin unless image is enabled. Two flags, set through chainable setters, decide whether a pixel
 * plugin is appended and whether the sight plugin comes back at the end. The added plugins do no
 * work on click themselves; they post EventBus events for a subscriber elsewhere to handle.
 */
package com.dormetec.Dormetec.view.fragment.message.model;

import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.event.PictureSelectEvent;
import com.dormetec.Dormetec.event.PixelSelectEvent;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.R;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.component.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.sight.SightPlugin;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.ListIterator;

public class RongExtensionModule extends DefaultExtensionConfig {
    /**
     * Both flags are read on every getPluginModules call, so a change only affects plugin lists
     * built after it.
     */
    public boolean imageEnabled = false;
    public boolean pixelEnabled = false;

    @Override
    public List getPluginModules(Conversation.ConversationType type, String targetId) {
        List<IPluginModule> pluginModules = super.getPluginModules(type, targetId);
        IPluginModule audioPlugin = null;
        // Removal goes through the iterator, so deleting entries does not break the walk over the
        // list.
        ListIterator<IPluginModule> iterator = pluginModules.listIterator();
        while (iterator.hasNext()) {
            IPluginModule next = iterator.next();
            if (next instanceof FilePlugin) {
                iterator.remove();
            }
            if (next instanceof SightPlugin) {
                //视频插件先移除，开启图片时再放到列表最后
                iterator.remove();
                // The sight plugin is kept here so it can be re-appended after the other changes,
                // which puts it last.
                audioPlugin = next;
            }
            if (!imageEnabled && next instanceof ImagePlugin) {
                iterator.remove();
            }
        }
        // The pixel plugin is appended after all removals, so it lands after the remaining default
        // plugins but before the sight plugin.
        if (pixelEnabled)
            pluginModules.add(new PixelPlugin());
        // Say the default list is [Image, Sight, File] and both flags are on: the result is
        // [Image, Pixel, Sight]. With image off and pixel on, it is [Pixel].
        if (imageEnabled && audioPlugin != null) {
            pluginModules.add(audioPlugin);
        }
        return pluginModules;
    }

    /**
     * Returns this so setup can chain, e.g. new
     * RongExtensionModule().setImageEnabled(true).setPixelEnabled(true).
     */
    public RongExtensionModule setImageEnabled(boolean imageEnabled) {
        this.imageEnabled = imageEnabled;
        return this;
    }

    public RongExtensionModule setPixelEnabled(boolean pixelEnabled) {
        this.pixelEnabled = pixelEnabled;
        return this;
    }

    /**
     * A click only posts a PixelSelectEvent. onActivityResult stays empty because no activity is
     * started from here.
     */
    class PixelPlugin implements IPluginModule {
        @Override
        public Drawable obtainDrawable(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.selector_eventbus_pixel);
        }

        @Override
        public String obtainTitle(Context context) {
            return ResourceUtils.getStringRes(R.string.message_eventbus_pixel);
        }

        @Override
        public void onClick(Fragment currentFragment, RongExtension extension, int index) {
            EventBus.getDefault().post(new PixelSelectEvent());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }

    /**
     * Mirrors PixelPlugin, but its click posts a PictureSelectEvent and it uses the album icon and
     * title.
     */
    class PicturePlugin implements IPluginModule {
        @Override
        public Drawable obtainDrawable(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.selector_eventbus_picture);
        }

        @Override
        public String obtainTitle(Context context) {
            return ResourceUtils.getStringRes(R.string.public_select_from_album);
        }

        @Override
        public void onClick(Fragment currentFragment, RongExtension extension, int index) {
            EventBus.getDefault().post(new PictureSelectEvent());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }
    }
}
