// Stand-in for the host program: the registry of common components by name, handing each call on to its provider.
package com.st.microxplorer.util;

import com.st.components.swing.ActionDoneListener;
import com.st.microxplorer.mcu.IP;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

public class CommonComponent {

	private static final Map<String, CommonComponentProvider> providers = new HashMap<String, CommonComponentProvider>();

	public static void addProvider(String name, CommonComponentProvider provider) {
		providers.put(name, provider);
	}

	public static Component getCommonComponent(String name, IP ip) {
		return providers.get(name).getCommonComponent(ip);
	}

	public static String getCommonComponentState(String name, IP ip) {
		return providers.get(name).getCommonComponentState(ip);
	}

	public static boolean isCommonComponentSupported(String name, IP ip) {
		return providers.get(name).isCommonComponentSupported(ip);
	}

	public static void setSaveData(String name, boolean bOk, IP ip) {
		providers.get(name).setSaveData(bOk, ip);
	}

	public static ActionDoneListener getActionDoneListener(String name) {
		return providers.get(name).getActionDoneListener();
	}
}
