// Stand-in for the host program: an IP instance of the MCU and its enabled modes.
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

public class IP {

	private final String instanceName;
	private final String userName;
	private final List<Mode> modes = new ArrayList<Mode>();

	public IP(String instanceName, String userName) {
		this.instanceName = instanceName;
		this.userName = userName;
	}

	public String getName() {
		return instanceName;
	}

	public String getInstanceName() {
		return instanceName;
	}

	/** The name the user gave the IP; the instance name when it was not renamed. */
	public String getUserName() {
		return userName;
	}

	public List<Mode> getModesSet() {
		return modes;
	}

	/** True when an enabled mode puts a signal of this IP on a pin. */
	public boolean isGPIOSupported() {
		for (Mode mode : modes) {
			for (Signal signal : mode.getSignals()) {
				if (!signal.isVirtual()) {
					return true;
				}
			}
		}
		return false;
	}
}
