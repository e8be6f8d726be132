package com.st.microxplorer.plugins.ip.gpio.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Business interest of an {@link PinTable} instance.
 * 
 * 
 */
public class PinTable implements Serializable, Comparable {


	/** Name of the pin. */
	private String pinName;
	
	/**
	 * Utilization of the pin.
	 * If true,the pin is mapped to the device
	 * else the pin is present on package
	 */
	
	private Boolean modeConfigurationState=false;
	
	/**
	 * Utilization of the pin.
	 * If mappedSignal==GPIO, this pin is only mapped
	 * on device lines but not on signal lines .
	 */
	private String mappedSignal;
	
	/**
	 * List of parameters of the pin
	 */
	private List<Parameter> params;
	
	/* a pin is single mapped if it's not used by other IP's*/
	private boolean signleMapped = false;
	
	/* a pin is shared pin if it's used by other IP's*/
	private boolean sharedPin = false;
	
	private String IPName="GPIO";
	/**
	 * Create of this class. 
	 */
	public PinTable() {
		this.modeConfigurationState =false;
		this.params = new ArrayList<Parameter>();
	}

	/**
	 * Create of this class. 
	 * @param pinName the pin name
	 * @param mappedSignal the mapped signal
	 */
	public PinTable(String pinName, String mappedSignal) {
		this();
		this.pinName = pinName;
		this.mappedSignal = mappedSignal;
	}



	/**
	 * Adds param to the pin 
	 * 
	 * @param param
	 *            the param to add.
	 */
	public void addParam(Parameter param) {
		if (param != null) {
			params.add(param);
		}
	}
	
	public String getMappedSignal() {
		return mappedSignal;
	}

	public void setMappedSignal(String mappedSignal) {
		this.mappedSignal = mappedSignal;
	}
	
	/**
	 * Returns the parameters list of the pin.
	 * @return the parameters
	 */

	public List<Parameter> getParams() {
		final List<Parameter> result = new ArrayList<Parameter>();
		final Parameter paramGpioMode = this.getParam("GPIO mode");
		final Parameter paramGpioSpeed = this.getParam("GPIO_Speed");
		final Parameter paramFast = this.getParam("Fast Mode");
		for (Parameter param : params) {
			if (param.getName().equals("GPIO_PuPd") && paramFast != null && paramGpioMode != null && paramGpioSpeed !=null) {
				if(paramGpioMode.getCurrentValue().endsWith("_OD") ) {
					Parameter newParam = new Parameter(param,true);
					result.add(newParam);
				}else
					result.add(param);
			}else
				result.add(param);
		
		}
		
		return result;
	}
	public Parameter getParam(String paramName) {
		for(Parameter p:this.params) {
			if(p.getName().equals(paramName)||p.getComment().equals(paramName))
				return p;
		}
		return null;
	}
	public Parameter getParamFromItsComment(String paramComment) {
		for (Parameter p:this.params) {
			if (p.getComment().equalsIgnoreCase(paramComment))
				return p;
		}
		return null;
	}

	/**
	 * Sets the params  of the pin.
	 * 
	 * @param params, list of params to set on pin
	 */
	public void setParams(List<Parameter> params) {
		this.params = params;
	}
	
	/**
	 * Returns the pin name.
	 * 
	 * @return the pin Name.
	 */
	public String getPinName() {
		return pinName;
	}
	
	public boolean isSignleMapped() {
		return signleMapped;
	}

	public void setSignleMapped(boolean signleMapped) {
		this.signleMapped = signleMapped;
	}

	/**
	 * Sets the pin Name.
	 * 
	 * @param value
	 *            the string to set as pin name.
	 */
	public void setPinName(String value) {
		this.pinName = value;
		
	}
	public Boolean getModeConfigurationState() {
		return modeConfigurationState;
	}

	public void setModeConfigurationState(boolean modeConfigurationState) {
		this.modeConfigurationState = modeConfigurationState;
	}

	
	public String getIPName() {
		return IPName;
	}

	public void setIPName(String IPName) {
		this.IPName = IPName;
	}
	
	public boolean isSharedPin() {
		return sharedPin;
	}

	public void setSharedPin(boolean sharedPin) {
		this.sharedPin = sharedPin;
	}


	
	@Override
	public int compareTo(Object o) {
		String match = ".*[0-9][0-9]*$"; //$NON-NLS-1$ //$NON-NLS-2$
		if ((o == null) && (this.pinName == null)) {
			return 0;
		} else if (o == null) {
			return -1;
		} else if ((this.pinName == null) && (((PinTable) o).getPinName()==null)) {
			return 0;
		} else if (this.pinName == null) {
			return 1;
		} else if (((PinTable) o).getPinName() == null) {
			return -1;
		} else {
			final String oname = ((PinTable) o).getPinName();
			if ((this.pinName.matches(match)) && (oname.matches(match))) {
				String str1 = this.pinName.trim().replaceFirst(
						"[0-9][0-9]*$", ""); //$NON-NLS-1$ //$NON-NLS-2$
				String str2 = oname.trim().replaceFirst("[0-9][0-9]*$", ""); //$NON-NLS-1$ //$NON-NLS-2$
				final int res = str1.compareTo(str2);
				if (res == 0) {
					try {
						int number1 = Integer.parseInt(this.pinName.replace(str1,
								""));
						int number2 = Integer.parseInt(oname.replace(str2, ""));

						return (new Integer(number1)).compareTo(new Integer(
								number2));
					} catch (Exception e) {
						return -1;
					}
				} else {
					return res;
				}
			} else {
				return this.pinName.compareTo(o.toString());
			}
		}
	}

	
	@Override
	public boolean equals(Object obj) {
		if (this.pinName != null && obj instanceof PinTable) {
			PinTable pin = (PinTable) obj;
			return this.pinName.equals(pin.getPinName());
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (this.pinName != null) {
			return this.pinName.hashCode();
		} else
			return super.hashCode();
	}
	@Override
	public String toString() {
		if (this.pinName != null)
			return this.pinName;
		else
			return "Unknown Pin";
	}
}
