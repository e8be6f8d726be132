/*
 * Builds GPIO tabs of pin rows from the MCU pinout and moves GPIO parameter values between those
 * rows and the MCU pins. createIPTabs turns each used pin into a PinTable and files it under an IP
 * instance tab (ipInstanceTabs) and a generic IP tab (ipTabs). It then drops speed and output-type
 * parameters for analog or input signals, sorts both lists and snapshots the pins' current values
 * into gpioInitialParamValues. restoreParameters and updateParameters read that snapshot, so
 * createIPTabs or copyInitialParameters must run first. setConfiguredPins and restoreDefaultGPIO
 * write row values back to the MCU while refreshing is switched on, and updateBtnStatus and
 * getGPIOState turn pin counts into a state string.
 */
package com.st.microxplorer.plugins.ip.gpio.model;

import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.SharedStack;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.gpio.gui.GpioTablePanel;
import com.st.microxplorer.plugins.ipmanager.gui.BlockDiagram;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.ButtonStateConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;

public class GpioParamManager implements ButtonStateConstants {

	static final Logger log = Logger.getLogger(GpioParamManager.class.getName());
	
	
	/**
	 * One tab per IP instance name, such as "USART2"; the getter hands out this live list, while
	 * createIPTabs returns a read-only view of it.
	 */
	private List<IPTab> ipInstanceTabs;

	/**
	 * One tab per generic IP name, built from instance names with trailing digits and any
	 * "_suffix" removed; it holds the same PinTable objects as ipInstanceTabs.
	 */
	private List<IPTab> ipTabs;
	
	private boolean DEBUG = false;

	private Mcu mcu;

	private IP ip;

	/**
	 * Pin name to (parameter name to value) as read from the MCU by copyInitialParameters; values
	 * may be null.
	 */
	private Map<String, Map<String,String>> gpioInitialParamValues = new HashMap<String, Map<String,String>>();

	private BlockDiagram diagram;

	public BlockDiagram getDiagram() {
		return diagram;
	}

	public void setDiagram(BlockDiagram diagram) {
		this.diagram = diagram;
	}

	/**
	 * Leaves mcu and both tab lists null, so createIPTabs and the tab-walking methods need the
	 * three-argument constructor.
	 */
	public GpioParamManager() {

	}

	/**
	 * Create a manager by associating it to a generic or specific IP.
	 */
	public GpioParamManager(Mcu mcu, IP ip, BlockDiagram diagram) {

		this.mcu = mcu;

		this.ip = ip;

		this.diagram = diagram;

		ipInstanceTabs = new ArrayList<IPTab>();
		ipTabs = new ArrayList<IPTab>();

	}

	private boolean isGpioSpeedParameter(RefParameter refParam) {
		String paramName = refParam.getName();
		String paramComment = refParam.getComment();
		// A parameter counts as speed if its name contains "GPIO_Speed" or its comment contains
		// "speed" or "Speed", e.g. the comment "Maximum output speed".
		return paramName.contains("GPIO_Speed") || paramComment.matches(".*(s|S)peed.*");
	}

	/**
	 * Scan the MCU pins and return a list of IP for which some Pins are available.
	 * 
	 * @return The list of IP for which some Pins are available.
	 */
	public List<IPTab> createIPTabs() {

		// Clearing first makes each call rebuild both lists from the current pinout instead of
		// appending duplicates.
		ipInstanceTabs.clear();
		ipTabs.clear();
		List<Pin> pinout = mcu.getPins();

		// Loop over the pins and add each used pin to the tabs of its IPs
		for (Iterator<Pin> iterator = pinout.iterator(); iterator.hasNext();) {
			Pin pin = iterator.next();
			List<Signal> mappedSignals = pin.getMappedSignals();
			// When the current signal is a SharedStack, its green signals replace the pin's mapped
			// signals for everything below.
			if (pin.GetCurrentSignal() instanceof SharedStack) {
				mappedSignals = pin.GetCurrentSignal().getGreenSignals();
			}

			// Power, free and reserved pins, or pins without mapped signals, are not added to any tab

			if (!pin.isPowerPin() && !pin.isFree() && !pin.isReservedPin()) {
				if (!mappedSignals.isEmpty()) {

					if (DEBUG) {
						log.info("\n--------------------------");
						log.info("           New Pin :" + pin.getName());
						log.info("--------------------------");

						log.info("Params for : " + pin.getName());
						log.info("Pin : " + pin.getName() + ", Configured = " + pin.isGPIOConfigured());
						for (RefParameter refParam : pin.getGPIOParameters()) {
							log.info(refParam.getName() + ", curentValue = " + pin.getGPIOParameterValue(refParam.getName()));
							log.info(refParam.getName() + ", Visible = " + refParam.isVisible());
							log.info(refParam.getName() + ", Configured = " + pin.isGPIOParameterConfigured(refParam.getName()));
							for (RefParameter.ParamValue paramValue : refParam.getPossibleValues()) {
								log.info("paramValue for " + refParam.getName() + " : " + paramValue.getValue());
							}
						}
					}

					PinTable pinTable = new PinTable();
					// Signal names are joined with ";", so a pin carrying SPI1_SCK and TIM2_CH1
					// gets the mapped signal "SPI1_SCK;TIM2_CH1" and is marked shared.
					String sharedSignals = mappedSignals.get(0).getName();

					if(mappedSignals.size() > 1){
						pinTable.setSharedPin(true);

						for (int i = 1; i < mappedSignals.size(); i++) {
							sharedSignals =sharedSignals+";"+mappedSignals.get(i).getName();
						}
					}
					pinTable.setPinName(pin.getName());
					pinTable.setMappedSignal(sharedSignals);

					// Single-mapped pins go to "Single Mapped Signals" and IO-mapped pins go to
					// "GPIO". Other non-shared pins take the first signal's IP name. Shared non-IO
					// pins keep no IP name, since the shared branch below files them by each
					// signal's IP instead.
					if(pin.isSingleMapped()){
						pinTable.setSignleMapped(true);
						pinTable.setIPName("Single Mapped Signals");
					}else if(!pin.isMappedWithIO()){
						if(!pinTable.isSharedPin()){
							pinTable.setIPName(mappedSignals.get(0).getIpName());
							
						}

					}else {
						pinTable.setIPName("GPIO");
					}


					if(pin.isGPIOConfigured()){
						pinTable.setModeConfigurationState(true);
					}

					List<Parameter> params = new ArrayList<Parameter>();
					for (RefParameter refParam : pin.getGPIOParameters()) {
						
						if(refParam.isVisible()){
							String paramName = refParam.getName();
							
							// Speed parameters are left out for pins whose current signal
							// direction is "Input".
							if(isGpioSpeedParameter(refParam) && pin.GetCurrentSignalIODirection().equals("Input")){
								continue;
							}
			
							
							String paramCurrentValue = pin.getGPIOParameterValue(paramName);
							// A missing value becomes "" so every Parameter starts with a non-null
							// current value.
							if(paramCurrentValue==null){
								paramCurrentValue ="";
							}
							Parameter param = new Parameter(paramName, paramCurrentValue , refParam.getComment(),refParam.getType());

			
				
							
							for (RefParameter.ParamValue paramValue : refParam.getPossibleValues()) {
								String pramValueName = paramValue.getValue();
								if (pramValueName.startsWith("\"")) {
									pramValueName = pramValueName.substring(1, pramValueName.length()-1);
								}
								
								// The raw possible value, quotes included, is stored together with
								// its comment.
								param.addValue(paramValue.getValue(), paramValue.getComment());
							}
							
							params.add(param);
						}
					}
					pinTable.setParams(params);

					// Add tab in each IP tab for sharedPin
					if(pinTable.isSharedPin()){
						for (Signal mappedSignal: mappedSignals) {
							String tabName = mappedSignal.getIpName();
							prepareTabList(ipInstanceTabs,tabName,pinTable);

							//Manage generic IP (remove last digits)
							while(tabName.matches(".*\\d++")) {
								tabName=tabName.substring(0, tabName.length() -1);
							}
							//Manage generic IP (x_y or only x)
							String[] strtab = tabName.split("_");
							// split yields an empty array only for a name made entirely of
							// underscores; otherwise the text before the first "_" is kept.
							if(strtab.length != 0){
								tabName = strtab[0]; // xx_yy or x --> keep only x
							}

							prepareTabList(ipTabs,tabName,pinTable);
						}

					}else{
						String tabName = pinTable.getIPName();
						prepareTabList(ipInstanceTabs,tabName,pinTable);
						//Manage generic IP (remove last digits)
						while(tabName.matches(".*\\d++")) {
							tabName=tabName.substring(0, tabName.length() -1);
						}
						//Manage generic IP (x_y or only x)
						String[] strtab = tabName.split("_");
						if(strtab.length != 0){
							tabName = strtab[0]; // xx_yy or x --> keep only x
						}
						prepareTabList(ipTabs,tabName,pinTable);
					}
				}

			}
		}

		if (DEBUG) {
			log.info("\n--------------------------");
			log.info("List Of IPs in Tab Instance");
			log.info("--------------------------");
			log.info(ipInstanceTabs);
			for(IPTab p : ipInstanceTabs){
				log.info("\n--------------------------");
				log.info("Pins for IP tab: " + p);
				log.info("--------------------------");
				log.info(p.getPins());
			}

			log.info("\n--------------------------");
			log.info("List Of IPs in Tab");
			log.info("--------------------------");
			log.info(ipTabs);
			for(IPTab p : ipTabs){
				log.info("\n--------------------------");
				log.info("Pins for IP tab: " + p);
				log.info("--------------------------");
				log.info(p.getPins());
			}

		}


		// Must run after both lists are filled. Because rows are shared between the lists,
		// removals made through ipInstanceTabs also show in ipTabs.
		setSpecificValuesToSpeedAndOTypeForInputAndAnalog();


		//Sort IP
		sortTabs(ipInstanceTabs);
		sortTabs(ipTabs);


		//Store initial parameters
		copyInitialParameters();
		return Collections.unmodifiableList(ipInstanceTabs);
	}

	/**
	 * prepareTabList places the "GPIO" and "Single Mapped Signals" tabs at the front. Those
	 * leading tabs stay in place, and the rest are sorted by IPTab's natural order and written
	 * back after them. Example: [GPIO, USART, ADC] gives firstIPValue 1, the sorted tail [ADC,
	 * USART], and the result [GPIO, ADC, USART].
	 */
	private void sortTabs(List<IPTab> ipTabs) {
		List<IPTab> ipTabsSorted=new ArrayList<>(ipTabs);
		int firstIPValue = 0;

		while(!ipTabsSorted.isEmpty() && (ipTabsSorted.get(0).getTabName().equals("GPIO") || ipTabsSorted.get(0).getTabName().equals("Single Mapped Signals"))){
			ipTabsSorted.remove(0);
			firstIPValue++;
		}
		Collections.sort(ipTabsSorted);

		for (int i = 0; i<ipTabsSorted.size(); i++) {
			ipTabs.set(firstIPValue, ipTabsSorted.get(i));
			firstIPValue++;
		}
	}

	/**
	 * Adds the row to every tab whose name matches case-insensitively; when none matches, a new
	 * tab is created. "GPIO" goes to index 0, "Single Mapped Signals" goes right after a leading
	 * GPIO tab (or to index 0), and any other name is appended.
	 */
	private void prepareTabList(List<IPTab> ipTab,String tabName, PinTable pinTable) {
		IPTab tab = new IPTab(tabName);
		IP ip = mcu.getIP(tabName);

		// The IP's user name is shown only when it differs from its instance name.
		if(ip != null && !ip.getUserName().equals(ip.getInstanceName())) {
			tab.setUserName(ip.getUserName());
		}

		boolean tabExist = false;
		if(!ipTab.isEmpty()){

			for(IPTab p : ipTab){
				if(p.getTabName().equalsIgnoreCase(tabName)){
					p.addPin(pinTable);
					tabExist = true;
				}
			}

			if(!tabExist){
				tab.addPin(pinTable);
				if(tabName.equals("GPIO")) {
					ipTab.add(0,tab);
				}else if(tabName.equals("Single Mapped Signals")) {
					if(ipTab.get(0).getTabName().equals("GPIO")) {
						ipTab.add(1,tab);
					}else {
						ipTab.add(0,tab);
					}
				}else {
					ipTab.add(tab);
				}
			}
		}
		else{
			tab.addPin(pinTable);
			if(tabName.equals("GPIO") || tabName.equals("Single Mapped Signals")) {
				ipTab.add(0,tab);
			}else {
				ipTab.add(tab);
			}
		}
	}
	/**
	 * Remove the speed and output type parameters from pins mapped to an analog or input signal
	 */
	private void setSpecificValuesToSpeedAndOTypeForInputAndAnalog(){
		for(IPTab ipTab : ipInstanceTabs){
			for(PinTable pin : ipTab.getPins()){
				// The row's mapped signal string is used as the signal name; rows where no signal
				// is found keep all their parameters.
				Signal signal = mcu.getSignal( pin.getMappedSignal());
				if(signal != null){
					if(signal.ioMode.equals("Analog") || signal.ioMode.equals("Input")){
						if(pin.getParam("GPIO_Speed") != null){
							pin.getParams().remove(pin.getParam("GPIO_Speed"));
						}
						if(pin.getParam("GPIO_OType") != null){
							pin.getParams().remove(pin.getParam("GPIO_OType"));
						}
					}
				}

			}
		}

	}

	/**
	 * Save the configured pins and parameters
	 */
	public void setConfiguredPins() {
		// Writes each row with its mode configured to the MCU that MxSystem currently holds, not
		// to the mcu field, between refreshing(true) and refreshing(false). A pin name missing
		// from the pinout raises a NullPointerException, which is logged before moving on to the
		// next row.
		Pin pinFromMcu = null;
		Mcu curmcu  =  MxSystem.getMxMcu();
		MxSystem.getMxSystem().refreshing(true);
		for(IPTab ipTab : ipInstanceTabs){
			for(PinTable pin : ipTab.getPins()){
				if(pin.getModeConfigurationState()){
					try{
						pinFromMcu = curmcu.getPin(pin.getPinName());
						for(Parameter param: pin.getParams()) {
							pinFromMcu.setGPIOParameterValue(param.getName(), param.getCurrentValue());
						}
					}catch ( NullPointerException exp) {
						String msg = "Pin with the name " + pin.getPinName() + "does not exist in the Mcu pinout";
						log.info(msg);
						log.fatal("");
					}
				}
			}
		}
		MxSystem.getMxSystem().refreshing(false);
	}

	/**
	 * Same write-back as setConfiguredPins, but the rows come from the tabs behind the given
	 * panels.
	 */
	public void setConfiguredPins(List<GpioTablePanel> gpioInstanceTabs) {
		Pin pinFromMcu = null;
		Mcu curmcu  =  MxSystem.getMxMcu();
		MxSystem.getMxSystem().refreshing(true);
		for (GpioTablePanel gpioTab : gpioInstanceTabs) {
			IPTab ipTab = gpioTab.getIpTab();
			for(PinTable pin : ipTab.getPins()){
				if(pin.getModeConfigurationState()){
					try{
						pinFromMcu = curmcu.getPin(pin.getPinName());
						for(Parameter param: pin.getParams()) {
							pinFromMcu.setGPIOParameterValue(param.getName(), param.getCurrentValue());
						}
					}catch ( NullPointerException exp) {
						String msg = "Pin with the name " + pin.getPinName() + "does not exist in the Mcu pinout";
						log.info(msg);
						log.fatal("");
					}
				}
			}
		}
		MxSystem.getMxSystem().refreshing(false);
	}
	/**
	 * Get the updated state of GPIO.
	 */
	public String updateBtnStatus() {

		// Counts pins that are not free, power or reserved. All configured gives "CONFIGURED",
		// some unconfigured gives "NOT_CONFIGURED", and no used pins gives "NOT_USED". Any
		// single-mapped pin overrides the result with "WARNING", e.g. 3 used pins, all configured,
		// 1 single-mapped gives "WARNING".
		String gpioState = "NOT_USED";

		int numberOfConfiguredPins = 0;
		int numberOfSettedPins = 0;
		int numberOfSingleMappedPins = 0;

		for (Pin pin : mcu.getPins()) {
			if (!pin.isFree() && !pin.isPowerPin() && !pin.isReservedPin()) {
				numberOfSettedPins++;

				if (pin.isAllGPIOParamsConfigured()) {
					numberOfConfiguredPins++;
				}

				if( pin.isSingleMapped()) {
					numberOfSingleMappedPins++;
				}

			}
		}


		if (numberOfSettedPins != 0) {

			if (numberOfConfiguredPins < numberOfSettedPins ) {
				gpioState = "NOT_CONFIGURED";

			} else if (numberOfConfiguredPins == numberOfSettedPins) {
				gpioState = "CONFIGURED";
			}
			if( numberOfSingleMappedPins !=0) {
				gpioState= "WARNING";
			}
		} else {
			gpioState = "NOT_USED";
		}

		return gpioState;
	}

	public List<IPTab> getIpInstanceTabs() {
		return ipInstanceTabs;
	}

	public List<IPTab> getIpTabs() {
		return ipTabs;
	}

	public IP getIp() {
		return ip;
	}

	public void setIp(IP ip) {
		this.ip = ip;
	}

	/**
	 * Counts each non-virtual signal across the IP's modes and checks its mapped pin, so a pin
	 * reached by several signals is counted once per signal.
	 */
	public String getGPIOState(IP ip) {

		int numberOfConfiguredPins = 0;
		int numberOfPins = 0;
		for (Mode mode : ip.getModesSet()) {
			for (Signal signal : mode.getSignals()) {
				if(!signal.isVirtual()){
					numberOfPins++;
					Pin pin = signal.getMappedPin();
					if(pin.isAllGPIOParamsConfigured()){
						numberOfConfiguredPins++;
					}
				}
			}
		}

		if (numberOfPins != 0) {
			if (numberOfConfiguredPins < numberOfPins) {
				return "NOT_CONFIGURED";
			} else if (numberOfConfiguredPins == numberOfPins) {
				return "CONFIGURED";
			} else {
				return "NOT_USED";
			}

		} else {
			return "NOT_USED";
		}

	}

	public boolean isGPIOSupported(IP ip) {

		return ip.isGPIOSupported();
	}

	public void restoreParameters() {

		for(IPTab ipTab : ipInstanceTabs){
			restoreParameters(ipTab);
		}
	}

	/**
	 * Restores only tabs whose name equals the IP's instance name exactly, so generic tabs in
	 * ipTabs are not matched.
	 */
	public void restoreParameters(IP ip) {

		for(IPTab ipTab : ipInstanceTabs){

			if(ipTab.getTabName().equals(ip.getInstanceName())){
				restoreParameters(ipTab);
			}
		}
	}

	/**
	 * Puts the snapshot values back on the MCU pins. A value is written only when it differs, with
	 * Objects.equals treating two nulls as equal. Every row needs a snapshot entry, otherwise
	 * parameterValues is null.
	 */
	public void restoreParameters(IPTab ipTab){

		for (PinTable pin : ipTab.getPins()) {
			Pin mcuPin = mcu.getPin(pin.getPinName());
			Map<String, String> parameterValues = gpioInitialParamValues.get(pin.getPinName());

			for (Parameter param : pin.getParams()) {
				String paramValue = parameterValues.get(param.getName());
				if(!Objects.equals(mcuPin.getGPIOParameterValue(param.getName()), paramValue)){
					mcuPin.setGPIOParameterValue(param.getName(), paramValue);
				}
			}
		}		
	}

	/**
	 * Resets the rows' displayed values to the snapshot without touching the MCU pins.
	 */
	public void updateParameters(IPTab ipTab){

		for (PinTable pin : ipTab.getPins()) {
			Map<String, String> parameterValues = gpioInitialParamValues.get(pin.getPinName());

			for (Parameter param : pin.getParams()) {
				param.setCurrentValue(parameterValues.get(param.getName()));
			}
		}
	}

	/**
	 * Snapshot values are read from the MCU pins, not from the rows, and only for parameters the
	 * rows show.
	 */
	public void copyInitialParameters() {

		gpioInitialParamValues.clear();

		for(IPTab ipTab : ipInstanceTabs){
			for (PinTable pin : ipTab.getPins()) {
				Map<String, String> parameterValues = new HashMap<String, String>();
				Pin mcuPin = mcu.getPin(pin.getPinName());
				for (Parameter param : pin.getParams()) {
					parameterValues.put(param.getName(), mcuPin.getGPIOParameterValue(param.getName()));
				}
				gpioInitialParamValues.put(pin.getPinName(), parameterValues);
			}
		}
	}

	/**
	 * Writes each parameter's default value to the MCU for every row, whatever its configuration
	 * state; row values are not changed.
	 */
	public void restoreGPIO() {

		for(IPTab ipTab : ipInstanceTabs){
			for (PinTable pin : ipTab.getPins()) {
				Pin mcuPin = mcu.getPin(pin.getPinName());
				for (Parameter param : pin.getParams()) {
					mcuPin.setGPIOParameterValue(param.getName(), param.getDefaultValue());
				}
			}
		}
	}

	/**
	 * For configured rows, asks the GPIO service for each parameter's default value and sets it on
	 * both the MCU pin and the row, so the table and the MCU stay in step.
	 */
	public void restoreDefaultGPIO(){
		Pin pinFromMcu = null;
		GPIOService gpio = MxSystem.getMxMcu().getGpioService();
		Mcu curmcu  =  MxSystem.getMxMcu();
		MxSystem.getMxSystem().refreshing(true);
		for(IPTab ipTab : ipInstanceTabs){
			for(PinTable pin : ipTab.getPins()){
				if(pin.getModeConfigurationState()){
					try{
						pinFromMcu = curmcu.getPin(pin.getPinName());
						for(Parameter param: pin.getParams()) {
							String defaultValue = gpio.getGPIOParameterDefaultValue(pinFromMcu, param.getName());
							pinFromMcu.setGPIOParameterValue(param.getName(), defaultValue);
							param.setCurrentValue(defaultValue);
						}
					}catch (NullPointerException exp) {
						String msg = "Pin with the name " + pin.getPinName() + "does not exist in the Mcu pinout";
						log.info(msg);
						log.fatal("");
					}
				}
			}
		}
		MxSystem.getMxSystem().refreshing(false);
	}

}
