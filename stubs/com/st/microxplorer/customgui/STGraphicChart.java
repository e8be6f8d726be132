// Stand-in for the host program: the colours of its palette that the plug-in uses.
package com.st.microxplorer.customgui;

import java.awt.Color;

public enum STGraphicChart {
	WhiteFG(Color.WHITE), BlackBG(Color.BLACK);

	private final Color color;

	STGraphicChart(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}
}
