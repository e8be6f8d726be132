/*
 * A plugin that exposes the GPIO configuration in two ways: as its own tabbed panel, and as per-IP
 * panels that other IP views fetch through the "GPIO" common-component registry. Every view and
 * action goes through a GpioParamManager. The manager is created in onEnable, dropped in
 * onDisable, and rebuilt on demand by getGpioManager. Panels handed out by getCommonComponent are
 * kept in tabsForIP, so later UPDATE actions can find them by IP name and rebuild their table. The
 * done callbacks route the APPLY, UPDATE, CANCEL and RESTORE actions to the matching manager
 * calls.
 */
package com.st.microxplorer.plugins.ip.gpio;

import com.st.components.swing.ActionDoneListener;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.plugins.ip.gpio.gui.GpioTablePanel;
import com.st.microxplorer.plugins.ip.gpio.gui.TabbedPanel;
import com.st.microxplorer.plugins.ip.gpio.model.GpioParamManager;
import com.st.microxplorer.plugins.ip.gpio.model.IPTab;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.util.CommonComponent;
import com.st.microxplorer.util.CommonComponentProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class Gpio extends IPUIPlugin implements CommonComponentProvider, ActionDoneListener {

	static final Logger log = Logger.getLogger(Gpio.class.getName());
	GpioParamManager gpioManager;
	TabbedPanel tabbedPanel = null;
	List<JPanel> tabsForIP;

	public Gpio() {
		// Registering under the "GPIO" key is what lets other IP views request this plugin's
		// per-IP panel and state.
		CommonComponent.addProvider("GPIO", this);
		tabsForIP = new ArrayList<JPanel>();
	}

	@Override
	public Component getUI() {
		// The tab list only decides whether a panel is built or refreshed. If no tabs exist and no
		// panel was built earlier, this returns null.
		List<IPTab> tabs = gpioManager.createIPTabs();

		if (!tabs.isEmpty()) {
			if (tabbedPanel == null) {
				tabbedPanel = new TabbedPanel(getParent(), gpioManager);
				tabbedPanel.setName("GPIO Panel");
			} 
			else {
				tabbedPanel.update(getParent());
			}
		}
		return tabbedPanel;
	}

	@Override
	public void onEnable() {
		if(gpioManager==null) {
			gpioManager = new GpioParamManager(getMcu(),getIP(),getDiagram());		  
		}
		// The manager is kept across repeated enables, so parameter edits survive until onDisable
		// drops it.
		super.pluginEnabled = true;
	}


	@Override
	public void onDisable() {
		pluginEnabled = false;
		if(gpioManager!=null) {
			gpioManager = null;
		}

	}

	/** The parameter manager, created again after onDisable dropped it. */
	private GpioParamManager getGpioManager() {
		if(gpioManager==null) {
			gpioManager = new GpioParamManager(getMcu(),getIP(),getDiagram());
		}
		return gpioManager;
	}

	/**start the plugin in debug mode*/
	public static void main(String[] args) {
		Class ipPluginClass = Gpio.class;
		String ipMatch = "GPIO.*";//replace this for your IP
		// Registers this class for IP names matching the regular expression "GPIO.*" before
		// starting the application, so the plugin can be run and debugged on its own.
		IpPluginManagement.registerViewForDebug(ipPluginClass,
				ipMatch);
		MicroXplorer.main(args);
	}

	@Override
	public Component getCommonComponent(IP ip) {
		List<IPTab> tabs = getGpioManager().createIPTabs();
		for (IPTab ipTab : tabs) {
			// Tabs are matched to the IP by instance name, ignoring case. If no tab matches, the
			// method returns null and no panel is recorded.
			if(ipTab.getTabName().equalsIgnoreCase(ip.getInstanceName())) {
				JPanel wrapperPanel = new JPanel();
				// The wrapper is named after ip.getName() because getPanel later finds it by that
				// name, again ignoring case.
				wrapperPanel.setName(ip.getName());
				wrapperPanel.setLayout(new BorderLayout());

				wrapperPanel.add(new GpioTablePanel(wrapperPanel,ipTab),
						BorderLayout.CENTER);
				wrapperPanel.setMinimumSize(new Dimension(550,400));
				// Each call records a new wrapper, and getPanel returns the first one whose name
				// matches.
				tabsForIP.add(wrapperPanel);
				return wrapperPanel;
			}
		}
		return null;
	}

	@Override
	public Component getCommonComponentPropertyChangeFirer(IP ip) {
		return null;

	}

	private JPanel getPanel(IP ip) {
		for (JPanel panel : tabsForIP) {
			if(panel.getName().equalsIgnoreCase(ip.getName())) {
				return panel;
			}
		}
		return null;
	}

	@Override
	public ActionDoneListener getActionDoneListener() {
		return this;
	}

	@Override
	public void done(Object actionDone, Object ip,Object component) {
		if(actionDone.equals(ActionDoneListener.RESTORE)) {
			// Only RESTORE is handled here. The defaults are restored in the manager, then row
			// selections are cleared in every GpioTablePanel placed directly in the given JPanel.
			getGpioManager().restoreDefaultGPIO();
			Component[] listofComp = ((JPanel)component).getComponents();
			for (int i = 0; i < listofComp.length; i++) {
				listofComp[i].getAlignmentX();
				if(listofComp[i] instanceof GpioTablePanel ) {
					((GpioTablePanel)listofComp[i]).getTable().clearSelection();
				}
			}
			((JPanel)component).repaint();
			((JPanel)component).getParent().revalidate();
			((JPanel)component).getParent().repaint();
		}
	}
	private void update(IP ip) {
		JPanel correspondingPanel = getPanel(ip);
		// Tabs are created again from the manager, so the rebuilt table reflects the current
		// parameters. The panel must already have been registered by getCommonComponent.
		List<IPTab> tabs = getGpioManager().createIPTabs();
		for (IPTab ipTab : tabs) {
			if(ipTab.getTabName().equalsIgnoreCase(ip.getInstanceName())) {
				// The old table is removed before the new one is added, so BorderLayout.CENTER
				// holds a single table.
				correspondingPanel.removeAll();
				correspondingPanel.add(new GpioTablePanel(correspondingPanel,ipTab),BorderLayout.CENTER);
				correspondingPanel.setMinimumSize(new Dimension(550,400));
				correspondingPanel.repaint();

			}

		}
	}

	@Override
	public void setConfigurationState() {
		if (gpioManager!=null) {
			String gpioConfigurationState = gpioManager.updateBtnStatus();
			String nvicConfigurationState = CommonComponent.getCommonComponentState("NVIC", gpioManager.getIp());
			//when the NVIC is configured the overall state is the GPIO one,
			//otherwise it is the NVIC one
			if (nvicConfigurationState.equals("CONFIGURED")) {
				mState = gpioConfigurationState;
			} else {
				mState = nvicConfigurationState;
			}
		} else {
			// Without a manager, mState keeps its previous value.
			log.debug("gpioManager is null");
		}
	}

	@Override
	public String getCommonComponentState(IP ip) {
		return getGpioManager().getGPIOState(ip);
	}

	@Override
	public void setSaveData(boolean bOk, IP ip) {

	}

	@Override
	public List<String> getDependencyList() {
		// The returned list is discarded. The call also rebuilds a dropped manager, which makes
		// the direct gpioManager read below non-null.
		getGpioManager().createIPTabs();
		List<String> dependency = new ArrayList<String>();
		for (IPTab tab : gpioManager.getIpInstanceTabs()) {
			// The GPIO tab itself and any tab whose name contains "Single" are excluded. For
			// example, tabs GPIO, USART1 and SingleA give [USART1].
			if(!tab.getTabName().equals("GPIO") && !tab.getTabName().contains("Single")) {
				dependency.add(tab.getTabName());
			}
		}
		log.info("dependency for GPIO "+dependency);
		return dependency;
	}

	@Override
	public boolean isCommonComponentSupported(IP ip) {
		// Any state other than "NOT_USED" counts as supported.
		return !getGpioManager().getGPIOState(ip).equals("NOT_USED");
	}

	@Override
	public void done(Object actionDone, Object ip) {
		// APPLY copies the current parameters as the new initial values. UPDATE rebuilds the IP's
		// panel. CANCEL restores the parameters for that IP. Any other action is ignored.
		if(actionDone.equals(ActionDoneListener.APPLY)) {
			getGpioManager().copyInitialParameters();
		} else if(actionDone.equals(ActionDoneListener.UPDATE)) {
			update((IP) ip);
		} else if(actionDone.equals(ActionDoneListener.CANCEL)) {
			getGpioManager().restoreParameters((IP) ip);
		}
	}

}
