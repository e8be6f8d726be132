// Stand-in for the host program: its icon set; the art is missing, so every icon is a blank placeholder.
package com.st.microxplorer.customgui;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public enum IconsList {
	ConfigOK, ConfigIssue, Help, PeriphWarning;

	public Icon getIcon() {
		return getIcon(16);
	}

	public Icon getIcon(int size) {
		return getIcon(size, size);
	}

	public Icon getIcon(int width, int height) {
		return new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
	}
}
