// Stand-in for the host program: its user preferences, kept across runs with java.util.prefs.
package com.st.components.swing;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class ToolPreferences {

	private static final ToolPreferences accessor = new ToolPreferences();

	private final Preferences prefs = Preferences.userNodeForPackage(ToolPreferences.class);

	public static ToolPreferences getPreferencesAccessor() {
		return accessor;
	}

	public String readString(String key, String defaultValue) {
		return prefs.get(key, defaultValue);
	}

	public void writeString(String key, String value) {
		prefs.put(key, value);
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}
}
