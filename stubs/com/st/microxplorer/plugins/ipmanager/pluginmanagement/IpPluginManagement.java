// Stand-in for the host program: its plug-in registry, reduced to the plug-in registered for a debug start.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

public class IpPluginManagement {

	private static Class<?> debugView;
	private static String debugIpMatch;

	public static void registerViewForDebug(Class<?> ipPluginClass, String ipMatch) {
		debugView = ipPluginClass;
		debugIpMatch = ipMatch;
	}

	public static Class<?> getDebugView() {
		return debugView;
	}

	public static String getDebugIpMatch() {
		return debugIpMatch;
	}
}
