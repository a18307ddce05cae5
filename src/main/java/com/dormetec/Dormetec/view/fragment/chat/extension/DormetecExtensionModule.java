package com.dormetec.Dormetec.view.fragment.chat.extension;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.GlobalApplication;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DormetecExtensionModule extends DefaultExtensionModule {
	@Override
	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
		// The default plugins are not added. The list holds only the Dormetec plugin, and in
		// PlanetArch mode it is empty.
		if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.PlanetArch) {
			pluginModules.add(new DormetecPluginModule());
		}
		return pluginModules;
	}
}
