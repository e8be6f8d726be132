/*
 * Base for the plug-in's UI tests: start() runs Gpio.main on the Swing event thread with the test
 * MCU file, then keeps the GPIO listener and the first DnDTabbedPane under its frame in gpio and
 * tabs. titles() and panel() read those fields, so start() must come first. Each test starts from
 * ungrouped tabs through the preference written before it, and every window is disposed after it.
 * The static helpers walk a component tree depth-first and read tables and combos as strings.
 */
package com.st.microxplorer.plugins.ip.gpio;

import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.gpio.gui.DnDTabbedPane;
import com.st.microxplorer.plugins.ip.gpio.gui.GpioTablePanel;
import com.st.microxplorer.util.CommonComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/** Starts the plug-in as its debug start does, on the stand-in host and the test MCU, and finds what the user acts on. */
public abstract class HostTest {

	static final String MCU = "src/test/resources/test-mcu.xml";

	interface Body {
		void run() throws Exception;
	}

	Gpio gpio;
	DnDTabbedPane tabs;

	/**
	 * Runs body on the event thread and waits for it. Checked exceptions are wrapped so they can
	 * cross the Runnable. Assertion errors are not Exceptions, so they pass through unwrapped and
	 * come back as the cause of InvocationTargetException, which is rethrown so JUnit reports the
	 * original failure. Must not be called from the event thread itself.
	 */
	static void edt(Body body) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					body.run();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Before
	public void ungroup() {
		ToolPreferences.getPreferencesAccessor().writeString("gpio.grouped", "false");
	}

	void start() throws Throwable {
		edt(() -> Gpio.main(new String[] { MCU }));
		gpio = (Gpio) CommonComponent.getActionDoneListener("GPIO");
		tabs = all(gpio.getParent(), DnDTabbedPane.class).get(0);
	}

	@After
	public void closeWindows() throws Throwable {
		edt(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	/**
	 * Depth-first, the root before its children in getComponents order, so get(0) is the first
	 * match in that walk.
	 */
	static <T> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	static Pin pin(String name) {
		return MxSystem.getMxMcu().getPin(name);
	}

	List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		return titles;
	}

	GpioTablePanel panel(String title) {
		return (GpioTablePanel) tabs.getComponentAt(tabs.indexOfTab(title));
	}

	/** Selects the rows of these pins in the panel's table, as the user does. */
	static void select(GpioTablePanel panel, String... pins) {
		JTable table = panel.getTable();
		// Clearing first makes the given pins the whole selection. A name with no row is skipped,
		// and passing no names leaves nothing selected.
		table.clearSelection();
		for (String name : pins) {
			for (int row = 0; row < table.getRowCount(); row++) {
				if (table.getValueAt(row, 0).toString().equals(name)) {
					table.addRowSelectionInterval(row, row);
				}
			}
		}
	}

	/**
	 * Reads view rows in their shown order; every cell must be non-null for toString.
	 */
	static List<String> column(JTable table, int column) {
		List<String> values = new ArrayList<String>();
		for (int row = 0; row < table.getRowCount(); row++) {
			values.add(table.getValueAt(row, column).toString());
		}
		return values;
	}

	/** The editor combo of a parameter, by its comment, in the panel's parameter container. */
	static JComboBox<?> combo(Component panel, String comment) {
		for (JComboBox<?> combo : all(panel, JComboBox.class)) {
			if (comment.equals(combo.getName())) {
				return combo;
			}
		}
		return null;
	}

	static List<Object> items(JComboBox<?> combo) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < combo.getItemCount(); i++) {
			items.add(combo.getItemAt(i));
		}
		return items;
	}
}
