/*
 * Builds the GPIO configuration panel: one GpioTablePanel tab per IPTab from the GpioParamManager,
 * followed by a shared NVIC tab, with a "Group By Peripherals" checkbox on top. The checkbox
 * switches between two tab lists: per-instance tabs when cleared and grouped tabs when set. Each
 * switch snapshots the current tab order by component name, rebuilds the tabs in that order and
 * maps the selected tab across the two lists. Every table panel's parameter container reports to
 * this panel, and an "extiModeChanged" event makes it add, remove or refresh the NVIC tab and its
 * icon.
 */
package com.st.microxplorer.plugins.ip.gpio.gui;

import com.st.components.swing.ActionDoneListener;
import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugins.ip.gpio.model.GpioParamManager;
import com.st.microxplorer.plugins.ip.gpio.model.IPTab;
import com.st.microxplorer.util.CommonComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * TabbedPanel class provide methods for generating tab for peripheral
 * configuration
 */
public class TabbedPanel extends JPanel implements PropertyChangeListener {

	/** logger */
	static final Logger log = Logger.getLogger(TabbedPanel.class.getName());
	private static final long serialVersionUID = 1L;
	/**
	 * tab vector
	 */
	private List<IPTab> ipTabs, ipInstanceTabs;

	/**
	 * Tabbed pane
	 */
	private final DnDTabbedPane tab = new DnDTabbedPane();
	/**
	 * Parent window
	 */
	private Window parent;

	/**
	 * Gpio parameter manager
	 */
	private GpioParamManager gpioParamManager;

	/**
	 * Name of the tab selected just before grouping was switched on; used to reselect that exact
	 * instance when grouping is switched off.
	 */
	private String oldTabName = "";

	/**
	 * Internal tab names in display order for each view; restoreTabOrder rebuilds tabs in this
	 * order, so reordered tabs keep their positions across view switches.
	 */
	private List<String> ipTabsCurrentOrder, ipInstanceTabsCurrentOrder;

	/**
	 * Table panels currently shown; cleared every time the tabs are rebuilt.
	 */
	private List<GpioTablePanel> gpioTablePanels = new ArrayList<GpioTablePanel>();

	private JCheckBox groupCheckBox;

	private ActionDoneListener nvicActionDoneListener = null;

	/**
	 * True until the NVIC component has been fetched once since construction or the last update();
	 * only that first fetch calls setSaveData(false).
	 */
	private boolean firstNvicComponentAccess = true;

	/**
	 * Cached NVIC component, reused by refreshNvicTab when the tab has to be added again.
	 */
	private Component nvicComponent = null;

	/**
	 * Panel containing all the component
	 * 
	 * @param parent
	 *            Parent window
	 * @param _gpioParamManager
	 */
	public TabbedPanel(Window parent, GpioParamManager _gpioParamManager) {
		super(new BorderLayout());
		super.setPreferredSize(new Dimension(700, 600));
		super.setMinimumSize(new Dimension(450, 400));
		this.parent = parent;
		gpioParamManager = _gpioParamManager;
		ipTabs = _gpioParamManager.getIpTabs();
		ipTabsCurrentOrder = new ArrayList<String>(ipTabs.size());
		ipInstanceTabs = _gpioParamManager.getIpInstanceTabs();
		ipInstanceTabsCurrentOrder = new ArrayList<String>(ipInstanceTabs.size());
		for (IPTab ipTab : ipTabs) {
			ipTabsCurrentOrder.add(ipTab.getTabName());
		}
		for (IPTab ipInstanceTab : ipInstanceTabs) {
			ipInstanceTabsCurrentOrder.add(ipInstanceTab.getTabName());
		}
		tab.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
		tab.setTabPlacement(JTabbedPane.TOP);
		// The checkbox does not exist yet, so setTabs builds the per-instance tabs; restorePrefs
		// runs after createControlPanel so that a saved "grouped" preference fires the item
		// listener and regroups the tabs.
		setTabs();
		add(tab, BorderLayout.CENTER);
		createControlPanel();
		restorePrefs();
	}

	/**
	 * Recreate all the tabs from the parameter manager.
	 * 
	 * @param p
	 *            Parent window
	 */
	public void update(Window p) {
		// Resets NVIC access and all tab state, then rebuilds from the manager's current lists;
		// restorePrefs can then regroup through the checkbox listener if the checkbox state
		// changes.
		firstNvicComponentAccess = true;
		parent = p;
		gpioTablePanels.clear();
		// Listeners must be detached while the old panels are still in the pane, because
		// removePropertyChangeListener finds them by walking the tabs.
		removePropertyChangeListener();
		tab.removeAll();
		ipTabs = gpioParamManager.getIpTabs();
		ipTabsCurrentOrder.clear();
		ipInstanceTabs = gpioParamManager.getIpInstanceTabs();
		ipInstanceTabsCurrentOrder.clear();
		for (IPTab ipTab : ipTabs) {
			ipTabsCurrentOrder.add(ipTab.getTabName());
		}
		for (IPTab ipInstanceTab : ipInstanceTabs) {
			ipInstanceTabsCurrentOrder.add(ipInstanceTab.getTabName());
		}
		setTabs();
		restorePrefs();
	}

	/**
	 * Add a tab
	 * 
	 * @param p
	 *            Tab
	 */
	public void addTab(IPTab p) {
		addTab(p, false);
	}

	/**
	 * Any stored value other than "true" (case-insensitive), or no value, leaves the checkbox
	 * cleared.
	 */
	private void restorePrefs() {
		ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
		groupCheckBox.setSelected(Boolean.parseBoolean(prefs.readString("gpio.grouped", "false")));
	}

	private void savePrefs() {
		ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
		prefs.writeString("gpio.grouped", "" + groupCheckBox.isSelected());
	}

	/**
	 * Add a tab
	 * 
	 * @param p
	 *            Tab
	 * @param sortedOnSignalColumn
	 */
	private void addTab(IPTab p, boolean sortedOnSignalColumn) {
		// The component name is always the internal tab name, while the visible title may be the
		// user name; order snapshots and index mapping rely on the component name.
		GpioTablePanel gpioTablePanel = new GpioTablePanel(this, p, sortedOnSignalColumn);
		gpioTablePanel.setName(p.getTabName());
		gpioTablePanels.add(gpioTablePanel);
		if (p.getUserTabName() == null) {
			tab.addTab(p.getTabName(), gpioTablePanel);
		} else {
			tab.addTab(p.getUserTabName(), null, gpioTablePanel, p.getTabName());
		}
		// Lets EXTI mode changes in any table reach propertyChange.
		gpioTablePanel.getParamPane().getPContainer().addPropertyChangeListener(this);
	}

	private void addNvicTab() {
		nvicComponent = CommonComponent.getCommonComponent("NVIC", gpioParamManager.getIp());
		nvicActionDoneListener = CommonComponent.getActionDoneListener("NVIC");
		// Only the first fetch after construction or update() calls setSaveData with false.
		if (firstNvicComponentAccess) {
			CommonComponent.setSaveData("NVIC", false, gpioParamManager.getIp());
		}
		// When no component is returned, no NVIC tab is added.
		if (nvicComponent != null) {
			tab.addTab("NVIC", nvicComponent);
		}
		firstNvicComponentAccess = false;
	}

	/**
	 * Set the tabs
	 */
	private void setTabs() {
		// Before the checkbox exists (constructor) the per-instance list is used.
		if (groupCheckBox != null) {
			if (groupCheckBox.isSelected()) {
				for (IPTab p : ipTabs) {
					addTab(p);
				}
			} else {
				for (IPTab p : ipInstanceTabs) {
					addTab(p);
				}
			}
		} else {
			for (IPTab p : ipInstanceTabs) {
				addTab(p);
			}
		}

		// NVIC is added after all table tabs, so it is the last tab; updateTabs and refreshNvicTab
		// look for it only in that position.
		addNvicTab();
		updateTabIcons();
	}

	/**
	 * Remove property change listener
	 */
	private void removePropertyChangeListener() {
		for (int i = 0; i < tab.getTabCount(); i++) {
			if (tab.getComponentAt(i) instanceof GpioTablePanel) {
				((GpioTablePanel) tab.getComponentAt(i)).getParamPane().getPContainer()
						.removePropertyChangeListener(this);
			}
		}
	}

	/**
	 * Update the tabs
	 * 
	 * @param tabs
	 * @param sortedOnSignalColumn
	 * @param fromInstanceTabsToIpTabs
	 */
	private void updateTabs(List<IPTab> tabs, boolean sortedOnSignalColumn, boolean fromInstanceTabsToIpTabs) {
		// The target index is computed before removeAll, while the old tabs can still be read by
		// index.
		int newIndex = getCorrespondingIndex(tab.getSelectedIndex(), fromInstanceTabsToIpTabs);
		boolean nvicTabSelected = false;
		if (!(tab.getComponentAt(tab.getSelectedIndex()) instanceof GpioTablePanel)) {
			nvicTabSelected = true;
		}
		Component nvicComponent = null;
		// Keeps the current last tab if it is not a table panel (the NVIC tab), so the same
		// component is put back after the rebuild.
		if (!(tab.getComponentAt(tab.getTabCount() - 1) instanceof GpioTablePanel)) {
			nvicComponent = tab.getComponentAt(tab.getTabCount() - 1);
		}
		removePropertyChangeListener();
		tab.removeAll();
		gpioTablePanels.clear();
		restoreTabOrder(tabs, sortedOnSignalColumn, fromInstanceTabsToIpTabs);

		if (nvicComponent != null) {
			tab.addTab("NVIC", nvicComponent);
			// If NVIC was selected, it stays selected at its new last position instead of at the
			// mapped index.
			if (nvicTabSelected) {
				newIndex = tab.getTabCount() - 1;
			}

		}
		tab.setSelectedIndex(newIndex);
		updateTabIcons();
	}

	/**
	 * Restore tab order
	 * 
	 * @param tabs
	 * @param sortedOnSignalColumn
	 * @param fromInstanceTabsToIpTabs
	 */
	private void restoreTabOrder(List<IPTab> tabs, boolean sortedOnSignalColumn, boolean fromInstanceTabsToIpTabs) {
		// Only tabs whose name appears in the remembered order are added, in that order. For
		// example, with order [B, A] and tabs [A, B, C], the result is B, A and C is dropped.
		if (fromInstanceTabsToIpTabs) {
			for (String ipTab : ipTabsCurrentOrder) {
				for (IPTab ip : tabs) {
					if (ip.getTabName().equals(ipTab)) {
						addTab(ip, sortedOnSignalColumn);
					}
				}
			}
		} else {
			for (String ipTab : ipInstanceTabsCurrentOrder) {
				for (IPTab ip : tabs) {
					if (ip.getTabName().equals(ipTab)) {
						addTab(ip, sortedOnSignalColumn);
					}
				}
			}
		}
	}

	/**
	 * Get the corresponding index of the new tabs
	 * 
	 * @param index
	 *            Index
	 * @param fromInstanceTabsToIpTabs
	 * @return int index
	 */
	private int getCorrespondingIndex(int index, boolean fromInstanceTabsToIpTabs) {
		// Going to grouped tabs, it returns the first grouped name that prefixes the selected
		// instance name: instance "AB2" with order [X, AB] gives 1. Going back, it first tries the
		// exact oldTabName, then the first instance name starting with the grouped name. It falls
		// back to 0 when nothing matches.
		if (index != -1) {
			if (fromInstanceTabsToIpTabs) {
				String ipInstanceName = "";
				// A selected index past the instance list (such as the NVIC tab) leaves the name
				// empty and logs it.
				if (index < ipInstanceTabs.size()) {
					ipInstanceName = tab.getComponentAt(index).getName();
				} else {
					log.info("index of the selected tab is wrong..");
				}
				for (String ipTab : ipTabsCurrentOrder) {
					if (ipInstanceName.startsWith(ipTab)) {
						return ipTabsCurrentOrder.indexOf(ipTab);
					}
				}
			} else {
				String ipName = "";
				if (index < ipTabs.size()) {
					ipName = tab.getComponentAt(index).getName();
				} else {
					log.info("Index of the selected tab is wrong..");
				}
				// The grouped name is contained in the name remembered before grouping, so that
				// exact instance is reselected rather than the first instance of the group.
				if (oldTabName.contains(ipName)) {
					ipName = oldTabName;
					for (String ipInstanceTab : ipInstanceTabsCurrentOrder) {
						if (ipInstanceTab.equals(ipName)) {
							return ipInstanceTabsCurrentOrder.indexOf(ipInstanceTab);
						}
					}
				}
				for (String ipInstanceTab : ipInstanceTabsCurrentOrder) {
					if (ipInstanceTab.startsWith(ipName)) {
						return ipInstanceTabsCurrentOrder.indexOf(ipInstanceTab);
					}
				}
			}
		}
		return 0;
	}

	protected void updateTabIcons() {
		// Table tabs always get the OK icon; the other tab's icon follows the shared NVIC state.
		int totalTabs = tab.getTabCount();
		String sharedComponentState;
		for (int i = 0; i < totalTabs; i++) {
			if (tab.getComponentAt(i) instanceof GpioTablePanel) {
				tab.setIconAt(i, IconsList.ConfigOK.getIcon(STGuiConst.resizeInt(16.0)));
			} else {

				sharedComponentState = CommonComponent.getCommonComponentState("NVIC", gpioParamManager.getIp());
				switch (sharedComponentState) {
				case "CONFIGURED":
					tab.setIconAt(i, IconsList.ConfigOK.getIcon(STGuiConst.resizeInt(16.0)));
					break;
				case "Error":
					tab.setIconAt(i, IconsList.ConfigIssue.getIcon(STGuiConst.resizeInt(16.0)));
					break;
				// Any other state leaves the current icon unchanged.
				default:
					break;
				}

			}
		}
	}

	/**
	 * If the last tab is NVIC, it is removed when NVIC is no longer supported for this IP, or told
	 * to UPDATE otherwise. If there is no NVIC tab and NVIC is supported, the cached component is
	 * re-added, or fetched when none is cached.
	 */
	public void refreshNvicTab() {
		Component currentNvicComponent = null;
		if (!(tab.getComponentAt(tab.getTabCount() - 1) instanceof GpioTablePanel)) {
			currentNvicComponent = tab.getComponentAt(tab.getTabCount() - 1);
		}
		if (currentNvicComponent != null) {
			if (!CommonComponent.isCommonComponentSupported("NVIC", gpioParamManager.getIp())) {
				tab.remove(currentNvicComponent);
			} else {
				nvicActionDoneListener.done(ActionDoneListener.UPDATE, gpioParamManager.getIp());
			}
		} else {
			if (CommonComponent.isCommonComponentSupported("NVIC", gpioParamManager.getIp())) {

				if (nvicComponent != null) {
					tab.addTab("NVIC", nvicComponent);
				} else {
					addNvicTab();
				}

			}
		}
		updateTabIcons();
		this.repaint();
		this.revalidate();

	}

	/**
	 * Create a control panel
	 */
	private void createControlPanel() {
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		groupCheckBox = new JCheckBox("Group By Peripherals");
		groupCheckBox.setSelected(false);
		groupCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Before regrouping, it records the selected tab's name (or the NVIC title) and
				// snapshots the current instance tab order.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					oldTabName = tab.getSelectedComponent() instanceof GpioTablePanel
							? tab.getSelectedComponent().getName() : tab.getTitleAt(tab.getSelectedIndex());
					ipInstanceTabsCurrentOrder = new ArrayList<String>(ipInstanceTabs.size());
					for (int index = 0; index < tab.getTabCount(); index++) {
						if (tab.getComponentAt(index) instanceof GpioTablePanel) {
							ipInstanceTabsCurrentOrder.add(tab.getComponentAt(index).getName());
						}
					}
					// Grouped tabs are built with sortedOnSignalColumn true; per-instance tabs
					// with false.
					updateTabs(ipTabs, true, true);
				} else if (e.getStateChange() == ItemEvent.DESELECTED) {
					// Snapshots the grouped tab order so the user's arrangement comes back the
					// next time grouping is selected.
					ipTabsCurrentOrder = new ArrayList<String>(ipTabs.size());
					for (int index = 0; index < tab.getTabCount(); index++) {
						if (tab.getComponentAt(index) instanceof GpioTablePanel) {
							ipTabsCurrentOrder.add(tab.getComponentAt(index).getName());
						}
					}
					updateTabs(ipInstanceTabs, false, false);
				}
				// Saved on every toggle, including the one fired by restorePrefs.
				savePrefs();
				repaint();
				revalidate();
			}
		});
		/*
		 * Checkbox to make all the free parameters Analog at once for all the
		 * tabs; it is not added to the panel
		 */
		JCheckBox freePinsCheckBox = new JCheckBox("Set all free pins as Analog");
		freePinsCheckBox.setSelected(false);

		buttonPane.add(groupCheckBox);

		this.add(buttonPane, BorderLayout.NORTH);
	}

	public void cancel() {
		// Delegates to the manager to restore its parameters.
		gpioParamManager.restoreParameters();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only this property name triggers a refresh; other events from the parameter containers
		// are ignored.
		if (evt.getPropertyName().equals("extiModeChanged")) {
			refreshNvicTab();
		}
	}
}
