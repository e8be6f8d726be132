// Stand-in for the host program: the current signal of a pin that several signals share.
package com.st.microxplorer.mcu;

import java.util.List;

public class SharedStack extends Signal {

	public SharedStack(List<Signal> signals) {
		super(signals.get(0).getName(), signals.get(0).getIpName(), signals.get(0).ioMode, false,
				signals.get(0).gpioParameters);
		greenSignals.addAll(signals);
	}
}
