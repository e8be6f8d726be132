// Stand-in for the host program: its system object, holding the loaded MCU.
package com.st.microxplorer.mxsystem;

import com.st.microxplorer.mcu.Mcu;

public class MxSystem {

	private static final MxSystem mxSystem = new MxSystem();
	private static Mcu mcu;

	public static MxSystem getMxSystem() {
		return mxSystem;
	}

	public static Mcu getMxMcu() {
		return mcu;
	}

	public static void setMxMcu(Mcu loaded) {
		mcu = loaded;
	}

	/** The host brackets batch updates of the pins with this; nothing in the stand-in waits on it. */
	public void refreshing(boolean on) {
	}
}
