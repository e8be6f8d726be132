// Stand-in for the host program: a signal of an IP, with the GPIO parameters its kind gives a pin.
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Signal {

	/** The signal's I/O mode: "Input", "Output", "Analog", ... */
	public String ioMode;

	private final String name;
	private final String ipName;
	private final boolean virtual;
	List<RefParameter> gpioParameters;
	boolean usedByMode;
	private Pin mappedPin;
	protected List<Signal> greenSignals = new ArrayList<Signal>();

	public Signal(String name, String ipName, String ioMode, boolean virtual, List<RefParameter> gpioParameters) {
		this.name = name;
		this.ipName = ipName;
		this.ioMode = ioMode;
		this.virtual = virtual;
		this.gpioParameters = gpioParameters;
	}

	public String getName() {
		return name;
	}

	public String getIpName() {
		return ipName;
	}

	public boolean isVirtual() {
		return virtual;
	}

	public Pin getMappedPin() {
		return mappedPin;
	}

	void setMappedPin(Pin pin) {
		mappedPin = pin;
	}

	public List<Signal> getGreenSignals() {
		return Collections.unmodifiableList(greenSignals);
	}
}
