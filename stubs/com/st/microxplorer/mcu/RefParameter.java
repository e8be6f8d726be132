// Stand-in for the host program: a GPIO parameter of the MCU, as a pin's kind of signal has it.
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

public class RefParameter {

	private final String name;
	private final String comment;
	private final String type;
	private final boolean visible;
	private final String defaultValue;
	private final List<ParamValue> possibleValues = new ArrayList<ParamValue>();

	public RefParameter(String name, String comment, String type, boolean visible, String defaultValue) {
		this.name = name;
		this.comment = comment;
		this.type = type;
		this.visible = visible;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public String getType() {
		return type;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public List<ParamValue> getPossibleValues() {
		return possibleValues;
	}

	public static class ParamValue {
		private final String value;
		private final String comment;

		public ParamValue(String value, String comment) {
			this.value = value;
			this.comment = comment;
		}

		public String getValue() {
			return value;
		}

		public String getComment() {
			return comment;
		}
	}
}
