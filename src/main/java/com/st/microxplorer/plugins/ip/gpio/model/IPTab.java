package com.st.microxplorer.plugins.ip.gpio.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Business interest of an {@link IPTab} instance.
 * 
 *
 */
public class IPTab implements Serializable ,Comparable {
	/** Enumeration of IPTab possible modifications. */
	public enum Property {
		PIN_ADDED, PIN_REMOVED,TAB_NAME_CHANGED
	}

	/** Name of the tab. */
	private String tabName;
	
	/** User default Name of tab. */
	private String userName=null;

	/** Tree of the pins present on the tab. */
	private Set<PinTable> pinTree = new TreeSet<PinTable>();

	private PropertyChangeSupport propertySupport = new PropertyChangeSupport(
			this);

	

	/**
	 * Creates a new instance of this class. Creates an IPTab instance with
	 * unknown name (tab name is <code>null</code>, pin tree is empty).
	 */
	public IPTab() {
	}

	/**
	 * Creates a new instance of this class. Creates an IPTab instance with
	 * given name.
	 * 
	 * @param name
	 *            name of the tab.
	 */
	public IPTab(String name) {
		this();
		this.tabName = name;
	}

	/**
	 * Creates a new instance of this class. Creates an IPTab instance with
	 * given name and pin tree.
	 * 
	 * @param name
	 *            name of the tab.
	 * @param pins
	 *            tree of the pins to pre-add.
	 */
	public IPTab(String name, Set<PinTable> pins) {
		this(name);
		this.pinTree = pins;
	}

	/**
	 * Adds a pin to the tab. If the pin to add is <code>null</code>, do nothing
	 * and return.
	 * 
	 * @param pin
	 *            the pin to add.
	 */
	public void addPin(PinTable pin) {
		if (pin != null) {
			this.pinTree.add(pin);

			propertySupport.firePropertyChange(Property.PIN_ADDED.name(), null,
					"");
		}
	}

	/**
	 * Removes a pin from the tab. If the pin is not in the list, does
	 * nothing. Otherwise deletes it.
	 * 
	 * @param pin
	 *            the pin to remove from the tab.
	 */
	public void removePin(PinTable pin) {
		if (this.containsPin(pin)) {
			this.pinTree.remove(pin);

			propertySupport.firePropertyChange(Property.PIN_REMOVED.name(), null,
					"");
		}
	}

	/**
	 * Checks if the given pin is in the list or not.
	 * 
	 * @param pin
	 *            the pin to check.
	 * @return <code>true</code> if the pin tree contains
	 *         the pin ; <code>false</code> otherwise.
	 */
	public boolean containsPin(PinTable pin) {
		return this.pinTree.contains(pin);
	}

	/**
	 * Returns a TreePin according to the given name.
	 * 
	 * @param pinName
	 *            the name of the pin to get.
	 * 
	 * @return the corresponding Pin or <code>null</code> if not in the list.
	 */
	public PinTable getPin(String pinName) {
		if (pinName == null || pinName.equals("")) {
			return null;
		}
		for (PinTable pin : this.pinTree) {
			if (pin.getPinName().equalsIgnoreCase(pinName))
				return pin;
		}
		return null;

	}

	/**
	 * Returns the tab name.
	 * 
	 * @return the tabName.
	 */
	public String getTabName() {
		return tabName;
	}
	/**
	 * Returns the tab name.
	 * 
	 * @return the tabName by user modification.
	 */
	public String getUserTabName() {
		return userName;
	}
	public void setUserName(String cur) {
		this.userName=cur;
	}

	/**
	 * Sets the tab name.
	 * 
	 * @param value
	 *            the string to set as tab name.
	 */
	public void setTabName(String value) {
		String oldValue = this.tabName;
		this.tabName = value;
		propertySupport.firePropertyChange(Property.TAB_NAME_CHANGED.name(), oldValue, this.tabName );
		
	}

	/**
	 * Returns the pin three.
	 * 
	 * @return the pin three.
	 */
	public Set<PinTable> getPins() {
		return pinTree;
	}

	/**
	 * Sets the pin tree.
	 * 
	 * @param pinTree
	 *            the one to set.
	 */
	public void setPins(Set<PinTable> pinTree) {
		this.pinTree = pinTree;
	}

	public List<String> checkCommonParams(List<PinTable> selectedPins) {
		// the first step is to check the reference parameter list
		PinTable pinReference = selectedPins.get(0);

		// the second step is to pass through the common parameters
		// The objective is to extract the unique parameter in the selection
		List<String> commonParams = new ArrayList<String>();
		for (Parameter paramReference : pinReference.getParams()) {
			int EqualityNbrOfParam = 1;
			for (int i = 1; i < selectedPins.size(); i++) {
				PinTable pin = selectedPins.get(i);
				for (Parameter paramSatellite : pin.getParams()) {
					if (paramReference.equals(paramSatellite))
						EqualityNbrOfParam++;
				}
			}
			if (EqualityNbrOfParam == selectedPins.size())
				commonParams.add(paramReference.getComment());
		}
		return commonParams;
	}

	public List<String> checkCommonPossibleValuesForASingleParam(List<PinTable> selectedPins,String param) {
		List<String> commonPossibleValues = new ArrayList<String>();
		Parameter parameterReference = selectedPins.get(0).getParam(param);
	
		for(int i=0;i<parameterReference.getPossibleValues().size();i++) {
			String possibleValueReference = parameterReference.getPossibleValues().get(i);
			int EqualityNbrOfPossibleValue = 1;
			for (int j = 1; j < selectedPins.size(); j++) {
				PinTable pin = selectedPins.get(j);
				Parameter parameterSatellite =pin.getParam(param);
				for (String possibleValueSatellite : parameterSatellite.getPossibleValues()) {
					if (possibleValueReference.equals(possibleValueSatellite))
						EqualityNbrOfPossibleValue++;
				}
			}
			if (EqualityNbrOfPossibleValue == selectedPins.size()) {
				
				commonPossibleValues.add(possibleValueReference);
			}
				
			
		}
		return commonPossibleValues;
	}
	
	public PinTable checkCommonPossibleValues(List<PinTable> selectedPins,List<String> commonParams) {
		
		String pinName ="";
		for(PinTable p:selectedPins) {
		//create PinName
			pinName += p.getPinName()+"#";
		}
		
		if(pinName.endsWith("#"))
			pinName = pinName.substring(0, pinName.length()-1);
		
		PinTable fakePin = new PinTable();
		fakePin.setPinName(pinName);
		
		for (String param : commonParams) {
			
			Parameter fakeParam = null;
			
			for(PinTable pin:selectedPins) {
				Parameter tmpParam = pin.getParam(param);
				if(tmpParam != null ) {
					fakeParam = new Parameter(tmpParam.getName(),tmpParam.getCurrentValue(),tmpParam.getComment(),tmpParam.getType());
					break;
				}	
			}
			
			if(fakeParam ==null)
				fakeParam = new Parameter(param,param+"def",param+"Comment",param+"type");
			
			List<String> commonPossibleValues = checkCommonPossibleValuesForASingleParam(selectedPins,param);
			
			
			for(String possibleValue:commonPossibleValues) {
				fakeParam.addValue(possibleValue, selectedPins.get(0).getParam(param).getParamValue(possibleValue).getComment());
			}
			if(!fakeParam.getPossibleValues().isEmpty()) {
				//Set current value
				String currentValue="";
				if(selectedPins.size()!=1) {
					currentValue="";
				}else {
					PinTable p =selectedPins.get(0);
					if(fakeParam.getPossibleValues().contains(p.getParam(param).getCurrentValue()))
						currentValue = p.getParam(param).getCurrentValue();
					
				}
				fakeParam.setCurrentValue(currentValue);
				
				fakePin.addParam(fakeParam);

			}else {
				
				if(fakeParam.getType().equals("stringRW")) {
					fakePin.addParam(fakeParam);
				}
				
			}
			
				
		}
		checkGPIOMode(fakePin,selectedPins);
	
		
		checkODMode(fakePin,selectedPins);
		
		
		return fakePin;
		
	}

	private void checkGPIOMode(PinTable fakePin, List<PinTable> selectedPins) {
		final Parameter paramGpioMode = fakePin.getParam("GPIO_Mode");
		
		if(paramGpioMode!= null){
			boolean paramsDisabled = false;
			for(PinTable p:selectedPins) {
				final Parameter gpioMode = p.getParam("GPIO_Mode");
				if(gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_AN")
				||gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_IN")
				||gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_AIN")
				||gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_IN_FLOATING")
				||gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_IPD")
				||gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_IPU")
				||gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_ANALOG")
				||gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_INPUT")
				||gpioMode.getCurrentValue().startsWith("GPIO_MODE_IT")
				||gpioMode.getCurrentValue().startsWith("GPIO_MODE_EVT")
						) {
					
					paramsDisabled = true;

					if(gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_AN")
							||gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_AIN")
							||gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_ANALOG")
					) {
						String nopullValue="";
						if(fakePin.getParam("GPIO_PuPd")!=null) {
							for (Parameter.ParamValue paramValue :fakePin.getParam("GPIO_PuPd").getParamValues()) {
								if(paramValue.getValue().contains("NOPULL")) {
									nopullValue = paramValue.getValue();
									break;
								}
							}
							fakePin.getParam("GPIO_PuPd").setCurrentValue(nopullValue);
							fakePin.getParam("GPIO_PuPd").setRestrictPossibleValues(true);	
						}
						
					}
					
				}
					
			}
			if(paramsDisabled) {
				if(fakePin.getParam("GPIO_Speed") !=null)
					fakePin.getParam("GPIO_Speed").setVisible(false);
				
				if(fakePin.getParam("GPIO_OType")!=null)
					fakePin.getParam("GPIO_OType").setVisible(false);
			}
				
			
			
			
			
		}
		
		
		
	}

	private void checkODMode(PinTable fakePin,List<PinTable> selectedPins) {
		final Parameter paramGpioMode = fakePin.getParam("GPIO mode");
		if(paramGpioMode != null) {
			
			for(PinTable p:selectedPins) {
				final Parameter gpioMode = p.getParam("GPIO mode");
				if((paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_OD") && gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_INPUT"))||
						(paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_INPUT") && gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_OD"))) {
					if(fakePin.getParam("GPIO_PuPd") != null) {
						List<Parameter.ParamValue> values =fakePin.getParam("GPIO_PuPd").getPossibleValuesType();
						values.remove("GPIO_PULLDOWN");
						fakePin.getParam("GPIO_PuPd").cleanPossibleValues();
						for(Parameter.ParamValue v:values) {
							if(!v.getValue().equals("GPIO_PULLDOWN"))
								fakePin.getParam("GPIO_PuPd").addValue(v.getValue(), v.getComment());
						}
					}
				}else if((paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_PP") && gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_INPUT"))||
						(paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_INPUT") && gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_PP"))) {
					if(fakePin.getParam("GPIO_PuPd") != null) {
						if(!fakePin.getParam("GPIO_PuPd").getPossibleValues().contains("GPIO_PULLDOWN"))
						 fakePin.getParam("GPIO_PuPd").addValue("GPIO_PULLDOWN", "Pull-down");
					}
				}
				if((paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_OD") && gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_PP"))||
						(paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_PP") && gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_OD"))) {
					if(fakePin.getParam("GPIO_PuPd") != null) {
						List<Parameter.ParamValue> values =fakePin.getParam("GPIO_PuPd").getPossibleValuesType();
						values.remove("GPIO_PULLDOWN");
						fakePin.getParam("GPIO_PuPd").cleanPossibleValues();
						for(Parameter.ParamValue v:values) {
							if(!v.getValue().equals("GPIO_PULLDOWN"))
								fakePin.getParam("GPIO_PuPd").addValue(v.getValue(), v.getComment());
						}
						
					}
				}else if( (paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_OD") && gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_OD"))) {
					if(fakePin.getParam("GPIO_PuPd") != null) {
						List<Parameter.ParamValue> values =fakePin.getParam("GPIO_PuPd").getPossibleValuesType();
						values.remove("GPIO_PULLDOWN");
						fakePin.getParam("GPIO_PuPd").cleanPossibleValues();
						for(Parameter.ParamValue v:values) {
							if(!v.getValue().equals("GPIO_PULLDOWN"))
								fakePin.getParam("GPIO_PuPd").addValue(v.getValue(), v.getComment());
						}
						
					}
				}else if(paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_PP") && gpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_PP")) {
					if(fakePin.getParam("GPIO_PuPd") != null) {
						if(!fakePin.getParam("GPIO_PuPd").getPossibleValues().contains("GPIO_PULLDOWN"))
						 fakePin.getParam("GPIO_PuPd").addValue("GPIO_PULLDOWN", "Pull-down");
					}
				}
				
			}

		}
		
	}

	/**
	 * Adds a PropertyChangeListener to the listener list.
	 * 
	 * @param listener
	 *            the PropertyChangeListener to be added.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.propertySupport.addPropertyChangeListener(listener);
	}

	/**
	 * Removes a PropertyChangeListener to the listener list.
	 * 
	 * @param listener
	 *            the PropertyChangeListener to be removed.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.propertySupport.removePropertyChangeListener(listener);
	}

	@Override
	/** Overrides compare to compare with an other object of {@link IPTab}, the comparison is done on the tab name */
	public int compareTo(Object o) {
		String match = ".*[0-9][0-9]*$"; //$NON-NLS-1$ //$NON-NLS-2$
		if ((o == null) && (this.tabName == null)) {
			return 0;
		} else if (o == null) {
			return -1;
		} else if ((this.tabName == null) && (((IPTab) o).getTabName()==null)) {
			return 0;
		} else if (this.tabName == null) {
			return 1;
		} else if (((IPTab) o).getTabName() == null) {
			return -1;
		} else {
			final String oname = ((IPTab) o).getTabName();
			if ((this.tabName.matches(match)) && (oname.matches(match))) {
				String str1 = this.tabName.trim().replaceFirst(
						"[0-9][0-9]*$", ""); //$NON-NLS-1$ //$NON-NLS-2$
				String str2 = oname.trim().replaceFirst("[0-9][0-9]*$", ""); //$NON-NLS-1$ //$NON-NLS-2$
				final int res = str1.compareTo(str2);
				if (res == 0) {
					try {
						int number1 = Integer.parseInt(this.tabName.replace(str1,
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
				return this.tabName.compareTo(o.toString());
			}
		}
	}

	public String toString() {
		if (this.tabName != null)
			return this.tabName;
		else
			return "Unknown TabName";
	}

	@Override
	public boolean equals(Object obj) {
		if (this.tabName != null && obj instanceof IPTab) {
			IPTab ip = (IPTab) obj;
			return this.tabName.equals(ip.getTabName());
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (this.tabName != null) {
			return this.tabName.hashCode();
		} else
			return super.hashCode();
	}
}
