/*
 * Tests of what the user sees and does in the GPIO panel, each starting the plug-in through
 * start() and running its checks on the event thread with edt. They cover the tab list, the pin
 * table and its filter, column hiding, the editors for shared parameters, grouping and tab
 * dragging, the NVIC tab, and the host's calls on the plug-in. The drag and column-menu helpers
 * dispatch mouse events straight to the component instead of moving the real mouse.
 */
package com.st.microxplorer.plugins.ip.gpio;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.st.components.swing.ActionDoneListener;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.gpio.gui.AlternateCellRenderer;
import com.st.microxplorer.plugins.ip.gpio.gui.GpioTablePanel;
import com.st.microxplorer.plugins.ip.gpio.gui.TabbedPanel;
import com.st.microxplorer.plugins.ip.gpio.gui.TextPrompt;
import com.st.microxplorer.plugins.ip.gpio.model.GpioParamManager;
import com.st.microxplorer.plugins.ip.gpio.model.PinTable;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/** One test a job of shared/scope.md, in its order. */
public class JobsTest extends HostTest {

	/**
	 * Ungrouped order: the two generic tabs, then instance tabs in natural order with USART1 under
	 * its user name CONSOLE (tooltip USART1), then NVIC last. USART2 comes before USART10 because
	 * digit runs compare as numbers.
	 */
	static final List<String> TABS = asList("GPIO", "Single Mapped Signals", "ADC1", "ADC2", "OTG_FS1", "CONSOLE",
			"USART2", "USART10", "NVIC");

	@Test
	public void debugStartShowsTheGpioPanelOfTheMcuFile() throws Throwable {
		start();
		JFrame frame = (JFrame) gpio.getParent();
		assertEquals("GPIO.*", IpPluginManagement.getDebugIpMatch());
		assertSame(MxSystem.getMxMcu().getIP("GPIO"), gpio.getIP());
		assertTrue(frame.isShowing());
		assertEquals("GPIO Panel", all(frame, TabbedPanel.class).get(0).getName());
		// The title's suffix is the configuration state, which
		// configurationStateOfTheGpioAndOfEachIp checks as WARNING for this MCU.
		assertTrue(frame.getTitle().endsWith("WARNING"));
	}

	@Test
	public void panelHasATabPerUsedIpThenNvic() throws Throwable {
		start();
		edt(() -> {
			assertEquals(TABS, titles());
			assertEquals("USART1", tabs.getToolTipTextAt(5));
			// PA1 carries one signal of each ADC, so the same pin appears in both tabs.
			assertEquals(asList("PA1"), column(panel("ADC1").getTable(), 0));
			assertEquals(asList("PA1"), column(panel("ADC2").getTable(), 0));
			List<String> shown = new ArrayList<String>();
			for (GpioTablePanel panel : all(tabs, GpioTablePanel.class)) {
				shown.addAll(column(panel.getTable(), 0));
			}
			assertFalse(shown.contains("VDD") || shown.contains("PA4") || shown.contains("PA13"));
			// Only the NVIC tab, at index 8 as last tab, is checked for an icon.
			assertNotNull(tabs.getIconAt(8));
		});
	}

	@Test
	public void pinTableShowsValuesSortedByPinName() throws Throwable {
		start();
		edt(() -> {
			JTable table = panel("GPIO").getTable();
			List<String> header = new ArrayList<String>();
			for (int c = 0; c < table.getColumnCount(); c++) {
				header.add(table.getColumnName(c));
			}
			assertEquals(asList("Pin Name", "Signal on Pin", "User Label", "GPIO mode", "GPIO Pull-up/Pull-down",
					"Maximum output speed", "Output type", "Modified"), header);
			// Rows sort by pin name in natural order, so PA3 comes before PA10. Column 3 is GPIO
			// mode, and column 7 is the Modified flag, which is true only for PA3.
			assertEquals(asList("PA0", "PA3", "PA10"), column(table, 0));
			assertEquals(asList("Interrupt", "Output Push Pull", "Output Push Pull"), column(table, 3));
			assertEquals(asList("false", "true", "false"), column(table, 7));
		});
	}

	@Test
	public void searchFiltersSignalsAndModifiedPins() throws Throwable {
		start();
		GpioTablePanel console = panel("CONSOLE");
		JTextField filter = all(console, JTextField.class).get(0);
		TextPrompt prompt = all(filter, TextPrompt.class).get(0);
		edt(() -> {
			tabs.setSelectedComponent(console);
			assertEquals("Search (Crtl+F)", prompt.getText());
			assertTrue(prompt.isVisible());
			// Any text hides the prompt; with "rx", only PB7 of the two CONSOLE pins stays.
			filter.setText("rx");
			assertFalse(prompt.isVisible());
			assertEquals(asList("PB7"), column(console.getTable(), 0));
			// Appending "(" leaves PB7 as the only row.
			filter.replaceSelection("(");
			assertEquals(asList("PB7"), column(console.getTable(), 0));
			filter.setText("");
			assertEquals(asList("PB6", "PB7"), column(console.getTable(), 0));
			GpioTablePanel gpioTab = panel("GPIO");
			// The modified-only toggle on the GPIO tab keeps PA3, the only pin whose Modified cell
			// is true.
			button(gpioTab, "Show only Modified Pins").doClick();
			assertEquals(asList("PA3"), column(gpioTab.getTable(), 0));
		});
		// Robot.waitForIdle throws if called on the event thread, so the key presses run here on
		// the test thread and the checks go back through edt.
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_CONTROL);
		robot.keyPress(KeyEvent.VK_F);
		robot.keyRelease(KeyEvent.VK_F);
		robot.keyRelease(KeyEvent.VK_CONTROL);
		robot.waitForIdle();
		edt(() -> {
			// Ctrl+F moved the focus into the filter. Since its text is empty, checkForPrompt
			// hides the prompt only when its show mode is FOCUS_LOST.
			assertTrue(filter.isFocusOwner());
			assertFalse(prompt.isVisible());
		});
	}

	@Test
	public void userHidesAndShowsAColumnFromTheHeader() throws Throwable {
		start();
		edt(() -> {
			GpioTablePanel gpioTab = panel("GPIO");
			JTable table = gpioTab.getTable();
			// Hiding GPIO mode, model column 3, leaves 7 columns and shifts Pull-up/Pull-down into
			// view column 3.
			columnMenu(table).get("GPIO mode").doClick();
			assertEquals(7, table.getColumnCount());
			assertEquals("GPIO Pull-up/Pull-down", table.getColumnName(3));
			all(gpioTab, JTextField.class).get(0).setText("n/a");
			select(gpioTab, "PA3");
			// A hidden column does not remove the GPIO mode editor for the selected pin.
			assertNotNull(combo(gpioTab, "GPIO mode"));
			assertFalse(columnMenu(table).containsKey("Pin Name"));
			// Showing the column again counts the shown columns with a lower model index (Pin
			// Name, Signal on Pin, User Label), so it is added last and then moved to position 3.
			columnMenu(table).get("GPIO mode").doClick();
			assertEquals("GPIO mode", table.getColumnName(3));
		});
	}

	@Test
	public void selectedPinsGetEditorsForWhatTheyShare() throws Throwable {
		start();
		edt(() -> {
			GpioTablePanel gpioTab = panel("GPIO");
			select(gpioTab, "PA3");
			// Editor combos appear in depth-first order and are named by parameter comment; User
			// Label is edited in a text field, not a combo.
			assertEquals(asList("GPIO mode", "GPIO Pull-up/Pull-down", "Maximum output speed", "Output type"),
					comboNames(gpioTab));
			// Field 0 is the search filter; field 1 is the User Label editor holding PA3's label.
			assertEquals("LED", all(gpioTab, JTextField.class).get(1).getText());
			assertTrue(labels(gpioTab).contains("User Label"));
			select(gpioTab, "PA0", "PA3");
			// For PA0 and PA3, only shared parameters get editors, and the mode combo offers just
			// the values both pins allow.
			assertEquals(asList("GPIO mode", "GPIO Pull-up/Pull-down"), comboNames(gpioTab));
			assertEquals(asList("Interrupt", "Event"), items(combo(gpioTab, "GPIO mode")));
			GpioTablePanel usart10 = panel("USART10");
			select(usart10, "PC11");
			// The three messages cover a pin with nothing to configure, pins with no common
			// parameter, and an empty selection.
			assertTrue(labels(usart10).contains("There are no parameters to be configured."));
			select(usart10, "PC10", "PC11");
			assertTrue(labels(usart10).contains("These pins can't be configured together. They have no common parameters."));
			select(usart10);
			assertTrue(labels(usart10).contains("Only Pins respecting the search criterion are shown."));
		});
	}

	@Test
	public void chosenValueGoesToEverySelectedPin() throws Throwable {
		start();
		edt(() -> {
			GpioTablePanel gpioTab = panel("GPIO");
			select(gpioTab, "PA3", "PA10");
			// One choice writes the value to every selected pin and marks both rows modified. PA0,
			// which is not selected, keeps Interrupt.
			combo(gpioTab, "GPIO mode").setSelectedItem("Output Open Drain");
			assertEquals("GPIO_MODE_OUTPUT_OD", pin("PA3").getGPIOParameterValue("GPIO_Mode"));
			assertEquals("GPIO_MODE_OUTPUT_OD", pin("PA10").getGPIOParameterValue("GPIO_Mode"));
			assertEquals(asList("Interrupt", "Output Open Drain", "Output Open Drain"), column(gpioTab.getTable(), 3));
			assertEquals(asList("false", "true", "true"), column(gpioTab.getTable(), 7));
		});
	}

	@Test
	public void typedLabelGoesToEverySelectedPin() throws Throwable {
		start();
		edt(() -> {
			GpioTablePanel gpioTab = panel("GPIO");
			select(gpioTab, "PA3", "PA10");
			JTextField label = all(gpioTab, JTextField.class).get(1);
			// Typing inside the label field moves the caret from 3 to 4 and keeps the same field,
			// so the editor is not rebuilt while the user types.
			label.setCaretPosition(3);
			label.replaceSelection("1");
			assertEquals("LED1", pin("PA3").getGPIOParameterValue("GPIO_Label"));
			assertEquals("LED1", pin("PA10").getGPIOParameterValue("GPIO_Label"));
			assertSame(label, all(gpioTab, JTextField.class).get(1));
			assertEquals(4, label.getCaretPosition());
		});
	}

	@Test
	public void groupingMergesInstanceTabsAndIsKeptForTheNextStart() throws Throwable {
		start();
		edt(() -> {
			// Index 6 is USART2. Grouping selects its merged USART tab, and ungrouping selects
			// USART2 again.
			tabs.setSelectedIndex(6);
			AbstractButton group = button(tabs.getParent(), "Group By Peripherals");
			group.doClick();
			assertEquals(asList("GPIO", "Single Mapped Signals", "ADC", "OTG", "USART", "NVIC"), titles());
			assertEquals("USART", tabs.getTitleAt(tabs.getSelectedIndex()));
			group.doClick();
			assertEquals(TABS, titles());
			assertEquals("USART2", tabs.getTitleAt(tabs.getSelectedIndex()));
			// The third click leaves the tabs grouped. The restart still shows them grouped,
			// although the @Before method wrote false before the first start, so the grouped
			// choice outlives the closed windows.
			group.doClick();
		});
		closeWindows();
		start();
		assertEquals(asList("GPIO", "Single Mapped Signals", "ADC", "OTG", "USART", "NVIC"), titles());
	}

	@Test
	public void draggedTabKeepsItsPlaceThroughGrouping() throws Throwable {
		start();
		edt(() -> {
			// Moves CONSOLE from 5 to 0: moveTab removes it and reinserts it at 0 with its USART1
			// tooltip, shifting the tabs before it one place right.
			drag(5, 0);
			List<String> dragged = asList("CONSOLE", "GPIO", "Single Mapped Signals", "ADC1", "ADC2", "OTG_FS1",
					"USART2", "USART10", "NVIC");
			assertEquals(dragged, titles());
			assertEquals("USART1", tabs.getToolTipTextAt(0));
			// Index 8 holds NVIC, not a GpioTablePanel, so neither the drag from it nor the drag
			// onto it changes the order.
			drag(8, 0);
			drag(1, 8);
			AbstractButton group = button(tabs.getParent(), "Group By Peripherals");
			group.doClick();
			group.doClick();
			assertEquals(dragged, titles());
			// USART2 goes to 0 and CONSOLE to 1. With CONSOLE selected, a group and ungroup must
			// select it again.
			drag(6, 0);
			tabs.setSelectedIndex(1);
			group.doClick();
			group.doClick();
			assertEquals("CONSOLE", tabs.getTitleAt(tabs.getSelectedIndex()));
		});
	}

	/** Presses the mouse on one tab and releases it on another's place, as the user drags a tab. */
	void drag(int from, int to) {
		// Points 2 pixels inside each tab's bounds so indexAtLocation finds that tab. The release
		// carries no button mask, as a real release does.
		Rectangle fromBounds = tabs.getBoundsAt(from);
		Rectangle toBounds = tabs.getBoundsAt(to);
		tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
				fromBounds.x + 2, fromBounds.y + 2, 1, false, MouseEvent.BUTTON1));
		tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_RELEASED, 0, 0, toBounds.x + 2, toBounds.y + 2, 1,
				false, MouseEvent.BUTTON1));
	}

	@Test
	public void nvicTabFollowsInterruptModes() throws Throwable {
		start();
		edt(() -> {
			GpioTablePanel gpioTab = panel("GPIO");
			select(gpioTab, "PA3");
			// Together with PA0, already in Interrupt mode, the NVIC list now holds 2 entries.
			combo(gpioTab, "GPIO mode").setSelectedItem("Interrupt");
			JList<?> nvic = (JList<?>) tabs.getComponentAt(tabs.indexOfTab("NVIC"));
			assertEquals(2, nvic.getModel().getSize());
			combo(gpioTab, "GPIO mode").setSelectedItem("Event");
			select(gpioTab, "PA0");
			combo(gpioTab, "GPIO mode").setSelectedItem("Event");
			// With no pin left in Interrupt mode the NVIC tab is gone. One pin back in Interrupt
			// mode adds it again as the last tab.
			assertEquals(-1, tabs.indexOfTab("NVIC"));
			combo(gpioTab, "GPIO mode").setSelectedItem("Interrupt");
			assertEquals(tabs.getTabCount() - 1, tabs.indexOfTab("NVIC"));
		});
	}

	@Test
	public void gpioSettingsOfOneIpAreRebuiltOnUpdate() throws Throwable {
		start();
		edt(() -> {
			JMenuItem usart2 = menuItem("USART2");
			usart2.doClick();
			// The menu item opens a dialog, taken here as the newest window.
			JDialog dialog = (JDialog) Window.getWindows()[Window.getWindows().length - 1];
			GpioTablePanel panel = all(dialog, GpioTablePanel.class).get(0);
			assertEquals(asList("PA2"), column(panel.getTable(), 0));
			pin("PA2").setGPIOParameterValue("GPIO_Speed", "GPIO_SPEED_FREQ_LOW");
			dialog.setVisible(false);
			usart2.doClick();
			GpioTablePanel rebuilt = all(dialog, GpioTablePanel.class).get(0);
			// Reopening after the MCU changed builds a new panel, which shows PA2's new speed by
			// its comment, Low, in column 5.
			assertNotSame(panel, rebuilt);
			assertEquals("Low", rebuilt.getTable().getValueAt(0, 5));
		});
	}

	@Test
	public void hostActionsApplyCancelAndRestoreTheIpPins() throws Throwable {
		start();
		edt(() -> {
			IP usart1 = MxSystem.getMxMcu().getIP("USART1");
			menuItem("USART1").doClick();
			Component settings = all(Window.getWindows()[Window.getWindows().length - 1], GpioTablePanel.class).get(0)
					.getParent();
			GpioTablePanel panel = all(settings, GpioTablePanel.class).get(0);
			select(panel, "PB6");
			combo(panel, "Maximum output speed").setSelectedItem("Low");
			// APPLY keeps the chosen Low speed. CANCEL then undoes the later direct MCU changes,
			// back to the applied values.
			gpio.done(ActionDoneListener.APPLY, usart1);
			pin("PB6").setGPIOParameterValue("GPIO_Speed", "GPIO_SPEED_FREQ_HIGH");
			pin("PB7").setGPIOParameterValue("GPIO_Label", "RX");
			gpio.done(ActionDoneListener.CANCEL, usart1);
			assertEquals("GPIO_SPEED_FREQ_LOW", pin("PB6").getGPIOParameterValue("GPIO_Speed"));
			assertEquals("", pin("PB7").getGPIOParameterValue("GPIO_Label"));
			// RESTORE with the settings component clears PB6's speed and the panel's selection.
			gpio.done(ActionDoneListener.RESTORE, usart1, settings);
			assertEquals("", pin("PB6").getGPIOParameterValue("GPIO_Speed"));
			assertEquals(0, panel.getTable().getSelectedRowCount());
		});
	}

	@Test
	public void configurationStateOfTheGpioAndOfEachIp() throws Throwable {
		start();
		edt(() -> {
			IP usart2 = MxSystem.getMxMcu().getIP("USART2");
			gpio.setConfigurationState();
			assertEquals("WARNING", gpio.getConfigurationState());
			// USART2 counts as configured once its pin PA2 has a speed set.
			assertEquals("NOT_CONFIGURED", gpio.getCommonComponentState(usart2));
			assertTrue(gpio.isCommonComponentSupported(usart2));
			assertFalse(gpio.isCommonComponentSupported(MxSystem.getMxMcu().getIP("SPI1")));
			pin("PA2").setGPIOParameterValue("GPIO_Speed", "GPIO_SPEED_FREQ_LOW");
			assertEquals("CONFIGURED", gpio.getCommonComponentState(usart2));
		});
	}

	@Test
	public void dependenciesAreTheIpInstanceTabs() throws Throwable {
		start();
		// Dependencies use IP names in natural order, so USART1 appears by that name and not as
		// CONSOLE, and no generic tab is listed.
		edt(() -> assertEquals(asList("ADC1", "ADC2", "OTG_FS1", "USART1", "USART2", "USART10"), gpio.getDependencyList()));
	}

	@Test
	public void disablingDropsTheManagerAndEnablingMakesOne() throws Throwable {
		start();
		edt(() -> {
			// Calling onDisable again before each query means each query starts with gpioManager
			// null, as asserted after the first call.
			gpio.onDisable();
			assertNull(gpio.gpioManager);
			IP usart2 = MxSystem.getMxMcu().getIP("USART2");
			assertEquals("NOT_CONFIGURED", gpio.getCommonComponentState(usart2));
			gpio.onDisable();
			assertTrue(gpio.isCommonComponentSupported(usart2));
			gpio.onDisable();
			gpio.done(ActionDoneListener.CANCEL, usart2);
			gpio.onDisable();
			assertEquals(6, gpio.getDependencyList().size());
			gpio.onDisable();
			gpio.onEnable();
			assertSame(gpio.getIP(), gpio.gpioManager.getIp());
			// 8 tabs: the instance and generic tabs of TABS without NVIC.
			assertEquals(8, gpio.gpioManager.createIPTabs().size());
		});
	}

	@Test
	public void saveAndRestoreCallsMoveValuesBetweenTableAndMcu() throws Throwable {
		start();
		edt(() -> {
			GpioParamManager manager = gpio.gpioManager;
			GpioTablePanel gpioTab = panel("GPIO");
			PinTable pa10 = gpioTab.getIpTab().getPin("PA10");
			pa10.setModeConfigurationState(true);
			pa10.getParam("GPIO_Speed").setCurrentValue("GPIO_SPEED_FREQ_HIGH");
			// setConfiguredPins writes PA10's table value, HIGH, into the MCU pin; restoreGPIO
			// puts back LOW.
			manager.setConfiguredPins(asList(gpioTab));
			assertEquals("GPIO_SPEED_FREQ_HIGH", pin("PA10").getGPIOParameterValue("GPIO_Speed"));
			manager.restoreGPIO();
			assertEquals("GPIO_SPEED_FREQ_LOW", pin("PA10").getGPIOParameterValue("GPIO_Speed"));
			pin("PA10").setGPIOParameterValue("GPIO_Speed", "GPIO_SPEED_FREQ_HIGH");
			// copyInitialParameters snapshots the MCU values (HIGH here), and restoreParameters
			// writes them back; the label set to null comes back as an empty string.
			manager.copyInitialParameters();
			pin("PA10").setGPIOParameterValue("GPIO_Speed", "GPIO_SPEED_FREQ_LOW");
			pin("PA10").setGPIOParameterValue("GPIO_Label", null);
			manager.restoreParameters();
			assertEquals("GPIO_SPEED_FREQ_HIGH", pin("PA10").getGPIOParameterValue("GPIO_Speed"));
			assertEquals("", pin("PA10").getGPIOParameterValue("GPIO_Label"));
			pa10.getParam("GPIO_Speed").setCurrentValue("GPIO_SPEED_FREQ_LOW");
			// updateParameters goes the other way, from the MCU pin into the table parameter.
			manager.updateParameters(gpioTab.getIpTab());
			assertEquals("GPIO_SPEED_FREQ_HIGH", pa10.getParam("GPIO_Speed").getCurrentValue());
			pin("PA10").setGPIOParameterValue("GPIO_Speed", "GPIO_SPEED_FREQ_LOW");
			// The panel's cancel also restores the snapshot value, HIGH.
			all(gpio.getParent(), TabbedPanel.class).get(0).cancel();
			assertEquals("GPIO_SPEED_FREQ_HIGH", pin("PA10").getGPIOParameterValue("GPIO_Speed"));
		});
	}

	@Test
	public void alternateRendererColoursRows() {
		// Runs off the event thread with its own table; no plug-in is started.
		JTable table = new JTable(2, 1);
		AlternateCellRenderer renderer = new AlternateCellRenderer(new DefaultTableCellRenderer());
		// Rows 0 and 1 get different backgrounds. Selection overrides the row colour and uses the
		// white foreground.
		assertEquals(UIManager.getLookAndFeelDefaults().getColor("ScrollBar.thumb"),
				renderer.getTableCellRendererComponent(table, "x", false, false, 0, 0).getBackground());
		assertEquals(STGraphicChart.BlackBG.getColor(),
				renderer.getTableCellRendererComponent(table, "x", false, false, 1, 0).getBackground());
		Component selected = renderer.getTableCellRendererComponent(table, "x", true, false, 1, 0);
		assertEquals(UIManager.getLookAndFeelDefaults().getColor("Table.selectionBackground"), selected.getBackground());
		assertEquals(STGraphicChart.WhiteFG.getColor(), selected.getForeground());
	}

	/**
	 * Returns the first button with exactly this text in depth-first order, or null.
	 */
	static AbstractButton button(Component root, String text) {
		for (AbstractButton button : all(root, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		return null;
	}

	JMenuItem menuItem(String text) {
		// Searched in the popup of the menu bar's first menu.
		return (JMenuItem) button(((JFrame) gpio.getParent()).getJMenuBar().getMenu(0).getPopupMenu(), text);
	}

	static List<String> comboNames(Component root) {
		List<String> names = new ArrayList<String>();
		for (Component combo : all(root, JComboBox.class)) {
			names.add(combo.getName());
		}
		return names;
	}

	static List<String> labels(Component root) {
		List<String> texts = new ArrayList<String>();
		for (JLabel label : all(root, JLabel.class)) {
			texts.add(label.getText());
		}
		return texts;
	}

	/** Right-clicks the table header and returns the items of the menu that opens, by text. */
	static Map<String, AbstractButton> columnMenu(JTable table) {
		JTableHeader header = table.getTableHeader();
		// The press is flagged as a popup trigger, so TableColumnManager opens its menu on press.
		// Items are gathered from every showing popup in every window, and a later item with the
		// same text replaces an earlier one.
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5,
				1, true, MouseEvent.BUTTON3));
		Map<String, AbstractButton> items = new HashMap<String, AbstractButton>();
		for (Window window : Window.getWindows()) {
			for (JPopupMenu menu : all(window, JPopupMenu.class)) {
				if (menu.isShowing()) {
					for (AbstractButton item : all(menu, AbstractButton.class)) {
						items.put(item.getText(), item);
					}
				}
			}
		}
		return items;
	}
}
