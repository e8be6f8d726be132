// Stand-in for the host program: a pin of the MCU, its assigned signals and the GPIO values set on it.
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Pin {

	private final String name;
	/** "power", "reserved" or "io" */
	private final String type;
	private final List<Signal> signals = new ArrayList<Signal>();
	private final Map<String, String> values = new HashMap<String, String>();

	public Pin(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public boolean isPowerPin() {
		return type.equals("power");
	}

	public boolean isReservedPin() {
		return type.equals("reserved");
	}

	public boolean isFree() {
		return signals.isEmpty();
	}

	void assign(Signal signal) {
		signals.add(signal);
		signal.setMappedPin(this);
	}

	/** The assigned signal, a SharedStack when several share the pin, null when the pin is free. */
	public Signal GetCurrentSignal() {
		if (signals.size() > 1) {
			return new SharedStack(signals);
		}
		return isFree() ? null : signals.get(0);
	}

	public List<Signal> getMappedSignals() {
		return Collections.unmodifiableList(signals);
	}

	public String GetCurrentSignalIODirection() {
		return isFree() ? null : signals.get(0).ioMode;
	}

	/** True when the pin's signal is one of the GPIO IP's own. */
	public boolean isMappedWithIO() {
		return !isFree() && signals.get(0).getIpName().equals("GPIO");
	}

	/** True when a signal of another IP is assigned but no enabled mode of that IP uses it. */
	public boolean isSingleMapped() {
		return !isFree() && !isMappedWithIO() && !signals.get(0).usedByMode;
	}

	public List<RefParameter> getGPIOParameters() {
		return isFree() ? Collections.<RefParameter>emptyList() : signals.get(0).gpioParameters;
	}

	RefParameter getGPIOParameter(String paramName) {
		for (RefParameter ref : getGPIOParameters()) {
			if (ref.getName().equals(paramName)) {
				return ref;
			}
		}
		return null;
	}

	/** The value set on the pin, else the parameter's default for it; null when the pin has no such parameter. */
	public String getGPIOParameterValue(String paramName) {
		RefParameter ref = getGPIOParameter(paramName);
		if (ref == null) {
			return null;
		}
		return values.containsKey(paramName) ? values.get(paramName) : ref.getDefaultValue();
	}

	public void setGPIOParameterValue(String paramName, String value) {
		values.put(paramName, value);
	}

	public boolean isGPIOParameterConfigured(String paramName) {
		RefParameter ref = getGPIOParameter(paramName);
		return ref != null && !Objects.equals(getGPIOParameterValue(paramName), ref.getDefaultValue());
	}

	public boolean isGPIOConfigured() {
		for (RefParameter ref : getGPIOParameters()) {
			if (isGPIOParameterConfigured(ref.getName())) {
				return true;
			}
		}
		return false;
	}

	/** True when each "list" parameter of the pin has a value. */
	public boolean isAllGPIOParamsConfigured() {
		for (RefParameter ref : getGPIOParameters()) {
			if (ref.getType().equals("list") && getGPIOParameterValue(ref.getName()).isEmpty()) {
				return false;
			}
		}
		return true;
	}
}
