// Stand-in for the host program: its GUI scaling, at scale 1.
package com.st.microxplorer.customgui;

public class STGuiConst {

	public static int resizeInt(double value) {
		return (int) Math.round(value);
	}
}
