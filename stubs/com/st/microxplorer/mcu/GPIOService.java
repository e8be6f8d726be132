// Stand-in for the host program: the MCU's GPIO service, with every GPIO parameter and the pins' defaults.
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

public class GPIOService {

	/** Every GPIO parameter of the MCU, each once, in display order. */
	public List<RefParameter> refParameters = new ArrayList<RefParameter>();

	public static String getGPIOLabelParameterKey() {
		return "GPIO_Label";
	}

	public String getGPIOParameterDefaultValue(Pin pin, String name) {
		RefParameter ref = pin.getGPIOParameter(name);
		return ref == null ? null : ref.getDefaultValue();
	}
}
