// Stand-in for the host program: its interrupt-controller (NVIC) plug-in, reduced to a list of the pins in an interrupt mode.
package com.st.microxplorer.maingui;

import com.st.components.swing.ActionDoneListener;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.CommonComponentProvider;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class Nvic implements CommonComponentProvider, ActionDoneListener {

	private final DefaultListModel<String> interrupts = new DefaultListModel<String>();
	private final JList<String> component = new JList<String>(interrupts);

	public Nvic() {
		component.setName("NVIC");
	}

	private List<String> interruptPins() {
		List<String> names = new ArrayList<String>();
		for (Pin pin : MxSystem.getMxMcu().getPins()) {
			String mode = pin.getGPIOParameterValue("GPIO_Mode");
			if (mode != null && mode.startsWith("GPIO_MODE_IT")) {
				names.add(pin.getName() + " EXTI interrupt");
			}
		}
		return names;
	}

	private void update() {
		interrupts.clear();
		for (String name : interruptPins()) {
			interrupts.addElement(name);
		}
	}

	@Override
	public Component getCommonComponent(IP ip) {
		update();
		return interrupts.isEmpty() ? null : component;
	}

	@Override
	public Component getCommonComponentPropertyChangeFirer(IP ip) {
		return null;
	}

	@Override
	public ActionDoneListener getActionDoneListener() {
		return this;
	}

	@Override
	public String getCommonComponentState(IP ip) {
		return "CONFIGURED";
	}

	@Override
	public void setSaveData(boolean bOk, IP ip) {
	}

	@Override
	public List<String> getDependencyList() {
		return new ArrayList<String>();
	}

	@Override
	public boolean isCommonComponentSupported(IP ip) {
		return !interruptPins().isEmpty();
	}

	@Override
	public void done(Object actionDone, Object ip, Object component) {
	}

	@Override
	public void done(Object actionDone, Object ip) {
		if (actionDone.equals(UPDATE)) {
			update();
		}
	}
}
