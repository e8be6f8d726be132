// Stand-in for the host program: an enabled mode of an IP and the signals it uses.
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

public class Mode {

	private final List<Signal> signals = new ArrayList<Signal>();

	public List<Signal> getSignals() {
		return signals;
	}
}
