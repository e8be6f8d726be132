/*
 * Checks the model rules the panel rests on: tab building and grouping, configuration state,
 * parameters shared by selected pins, GPIO mode constraints, cell text and natural ordering. Most
 * tests load an MCU with manager(), which also installs it as the system MCU, and work on IPTab,
 * PinTable and Parameter without a window. The rest start the plug-in and go through the editors
 * on the event thread. mcuFile writes small MCU files from XML fragments.
 */
package com.st.microxplorer.plugins.ip.gpio;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.gpio.gui.GpioTablePanel;
import com.st.microxplorer.plugins.ip.gpio.model.GpioParamManager;
import com.st.microxplorer.plugins.ip.gpio.model.IPTab;
import com.st.microxplorer.plugins.ip.gpio.model.Parameter;
import com.st.microxplorer.plugins.ip.gpio.model.PinTable;
import com.st.microxplorer.util.CommonComponent;

import java.awt.GridBagLayout;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

/** The rules the jobs rest on. */
public class RulesTest extends HostTest {

	/**
	 * Sets the loaded MCU as the system MCU before building the manager, so code that reads
	 * MxSystem, such as pin(), sees the same MCU.
	 */
	static GpioParamManager manager(String path) throws Exception {
		Mcu mcu = Mcu.load(path);
		MxSystem.setMxMcu(mcu);
		return new GpioParamManager(mcu, mcu.getIP("GPIO"), null);
	}

	@Test
	public void pinsAreSortedIntoInstanceAndGenericTabs() throws Exception {
		GpioParamManager manager = manager(MCU);
		List<IPTab> tabs = manager.createIPTabs();
		// createIPTabs gives one tab per IP instance. getIpTabs then holds the grouped tabs, where
		// index 4, USART, holds the pins of all three USART instances in pin order.
		assertEquals("[GPIO, Single Mapped Signals, ADC1, ADC2, OTG_FS1, USART1, USART2, USART10]", tabs.toString());
		assertEquals("[GPIO, Single Mapped Signals, ADC, OTG, USART]", manager.getIpTabs().toString());
		assertEquals("[PA2, PB6, PB7, PC10, PC11]", manager.getIpTabs().get(4).getPins().toString());
		assertEquals("CONSOLE", tabs.get(5).getUserTabName());
		assertNull(tabs.get(6).getUserTabName());
		// PA1 is one shared PinTable in both ADC tabs, with its signals joined by a semicolon.
		PinTable shared = tabs.get(2).getPin("PA1");
		assertSame(shared, tabs.get(3).getPin("PA1"));
		assertTrue(shared.isSharedPin());
		assertEquals("ADC1_IN1;ADC2_IN1", shared.getMappedSignal());
		assertTrue(tabs.get(1).getPin("PB3").isSignleMapped());
		assertNotNull(tabs.get(5).getPin("PB6").getParam("GPIO_Speed"));
		// PB6 has a speed parameter and PB7 has none, so parameters belong to each pin, not to the
		// tab.
		assertNull(tabs.get(5).getPin("PB7").getParam("GPIO_Speed"));
		List<String> events = new ArrayList<String>();
		// Listener events arrive in call order: the removal, then the addition.
		tabs.get(7).addPropertyChangeListener(e -> events.add(e.getPropertyName()));
		tabs.get(7).removePin(tabs.get(7).getPin("PC11"));
		tabs.get(7).addPin(new PinTable("PC12", "USART10_RX"));
		assertEquals(asList("PIN_REMOVED", "PIN_ADDED"), events);
	}

	@Test
	public void gpioStateCountsUsedAndConfiguredPins() throws Exception {
		// NOT_USED when no pin carries a signal counted for GPIO; here the only signal is on a
		// power pin. NOT_CONFIGURED when some used pin lacks a set value, and CONFIGURED when
		// every used pin has one.
		assertEquals("NOT_USED", state("<pin name='PA0'/><pin name='VDD' type='power' signals='S'/>"));
		assertEquals("NOT_CONFIGURED", state("<pin name='PA0' signals='S'/><pin name='PA1' signals='S'>"
				+ "<set parameter='GPIO_Speed' value='LOW'/></pin>"));
		assertEquals("CONFIGURED", state("<pin name='PA1' signals='S'><set parameter='GPIO_Speed' value='LOW'/></pin>"));
	}

	/**
	 * Builds an MCU with one GPIO_Speed parameter used by kind k of signal S on IP GPIO, plus the
	 * given pins, and returns updateBtnStatus.
	 */
	static String state(String pins) throws Exception {
		return manager(mcuFile("<parameter name='GPIO_Speed'><value name='LOW'/></parameter>"
				+ "<kind name='k'><use parameter='GPIO_Speed'/></kind><signal name='S' ip='GPIO' kind='k'/>"
				+ "<ip name='GPIO'/>" + pins)).updateBtnStatus();
	}

	/**
	 * The temp file is removed at JVM exit, and the body is wrapped in the mcu root element.
	 */
	static String mcuFile(String body) throws Exception {
		File file = File.createTempFile("mcu", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), ("<mcu>" + body + "</mcu>").getBytes());
		return file.getPath();
	}

	@Test
	public void severalPinsShareTheirCommonParametersAndValues() throws Exception {
		IPTab gpioTab = manager(MCU).createIPTabs().get(0);
		List<PinTable> pins = asList(gpioTab.getPin("PA3"), gpioTab.getPin("PA0"));
		// PA3 and PA0 share only three parameters; speed and output type are left out.
		List<String> common = gpioTab.checkCommonParams(pins);
		assertEquals(asList("User Label", "GPIO mode", "GPIO Pull-up/Pull-down"), common);
		// The result is a new pin named by joining the names with #, offering the mode values both
		// pins allow. A value that differs between the pins becomes empty; an equal one, such as
		// LED, is kept.
		PinTable fake = gpioTab.checkCommonPossibleValues(pins, common);
		assertEquals("PA3#PA0", fake.getPinName());
		assertEquals(asList("GPIO_MODE_IT_RISING", "GPIO_MODE_EVT_RISING"), fake.getParam("GPIO_Mode").getPossibleValues());
		assertEquals("", fake.getParam("GPIO_Mode").getCurrentValue());
		assertEquals("LED", fake.getParam("GPIO_Label").getCurrentValue());
		// A single pin keeps its own current mode, and its speed stays visible.
		PinTable alone = gpioTab.checkCommonPossibleValues(pins.subList(0, 1), gpioTab.checkCommonParams(pins.subList(0, 1)));
		assertEquals("GPIO_MODE_OUTPUT_PP", alone.getParam("GPIO_Mode").getCurrentValue());
		assertTrue(alone.getParam("GPIO_Speed").isVisible());
	}

	@Test
	public void commonPinFollowsTheGpioModeOfThePins() throws Exception {
		IPTab gpioTab = manager(MCU).createIPTabs().get(0);
		PinTable pin = gpioTab.getPin("PA3");
		List<PinTable> pins = asList(pin);
		pin.getParam("GPIO_Mode").setCurrentValue("GPIO_MODE_OUTPUT_OD");
		PinTable fake = gpioTab.checkCommonPossibleValues(pins, gpioTab.checkCommonParams(pins));
		// Open drain allows only no pull and pull-up.
		assertEquals(asList("GPIO_NOPULL", "GPIO_PULLUP"), fake.getParam("GPIO_PuPd").getPossibleValues());
		pin.getParam("GPIO_Mode").setCurrentValue("GPIO_MODE_INPUT");
		fake = gpioTab.checkCommonPossibleValues(pins, gpioTab.checkCommonParams(pins));
		assertFalse(fake.getParam("GPIO_Speed").isVisible());
		assertFalse(fake.getParam("GPIO_OType").isVisible());
		assertFalse(fake.getParam("GPIO_PuPd").isRestrictPossibleValues());
		// Analog forces the pull to NOPULL even when the pin had PULLUP, and restricts it.
		pin.getParam("GPIO_Mode").setCurrentValue("GPIO_MODE_ANALOG");
		pin.getParam("GPIO_PuPd").setCurrentValue("GPIO_PULLUP");
		fake = gpioTab.checkCommonPossibleValues(pins, gpioTab.checkCommonParams(pins));
		assertEquals("GPIO_NOPULL", fake.getParam("GPIO_PuPd").getCurrentValue());
		assertTrue(fake.getParam("GPIO_PuPd").isRestrictPossibleValues());
		PinTable pa10 = gpioTab.getPin("PA10");
		List<PinTable> both = asList(pin, pa10);
		pa10.getParam("GPIO_Mode").setCurrentValue("GPIO_MODE_ANALOG");
		// With two analog pins the same holds for the common pin.
		fake = gpioTab.checkCommonPossibleValues(both, gpioTab.checkCommonParams(both));
		assertFalse(fake.getParam("GPIO_Speed").isVisible());
		assertEquals("GPIO_NOPULL", fake.getParam("GPIO_PuPd").getCurrentValue());
		pin.getParam("GPIO_Mode").setCurrentValue("GPIO_MODE_OUTPUT_OD");
		pa10.getParam("GPIO_Mode").setCurrentValue("GPIO_MODE_INPUT");
		// After a call on an open-drain pin and an input pin, PA10's own pull values still include
		// PULLDOWN, so the call does not narrow each pin's list.
		gpioTab.checkCommonPossibleValues(both, gpioTab.checkCommonParams(both));
		assertTrue(pa10.getParam("GPIO_PuPd").getPossibleValues().contains("GPIO_PULLDOWN"));
	}

	@Test
	public void pullOfAnOpenDrainPinIsCopiedWithItsStateAndParametersCompareWithoutComment() {
		PinTable pin = new PinTable("PB8", "GPIO_Output");
		pin.addParam(new Parameter("GPIO_Mode", "GPIO_MODE_OUTPUT_OD", "GPIO mode", "list"));
		pin.addParam(new Parameter("GPIO_Speed", "", "Speed", "list"));
		pin.addParam(new Parameter("Fast Mode", "", "Fast Mode", "list"));
		Parameter pull = new Parameter("GPIO_PuPd", "GPIO_NOPULL", "Pull", "list");
		pull.addValue("GPIO_PULLUP", "Pull-up");
		pull.addValue("GPIO_PULLDOWN", "Pull-down");
		pull.setCurrentValue("GPIO_PULLUP");
		pull.setVisible(false);
		pin.addParam(pull);
		// Added to an open-drain pin, a pull parameter is stored as a copy whose only possible
		// value is its current one, PULLUP, and whose hidden state is kept.
		Parameter copy = pin.getParams().get(3);
		assertEquals(asList("GPIO_PULLUP"), copy.getPossibleValues());
		assertEquals("GPIO_PULLUP", copy.getCurrentValue());
		assertFalse(copy.isVisible());
		// Parameters are equal by name alone; the comment is ignored.
		assertFalse(new Parameter("A", "", null, "list").equals(new Parameter("B", "", null, "list")));
		assertTrue(new Parameter("A", "", null, "list").equals(new Parameter("A", "", "a", "list")));
	}

	@Test
	public void editorsFollowTheChosenGpioMode() throws Throwable {
		start();
		edt(() -> {
			GpioTablePanel gpioTab = panel("GPIO");
			PinTable pa3 = gpioTab.getIpTab().getPin("PA3");
			select(gpioTab, "PA3");
			// Pull-down is not allowed in open drain, so switching to open drain drops the choice
			// to No pull in both the combo and the pin table.
			combo(gpioTab, "GPIO Pull-up/Pull-down").setSelectedItem("Pull-down");
			combo(gpioTab, "GPIO mode").setSelectedItem("Output Open Drain");
			assertEquals(asList("No pull", "Pull-up"), items(combo(gpioTab, "GPIO Pull-up/Pull-down")));
			assertEquals("No pull", combo(gpioTab, "GPIO Pull-up/Pull-down").getSelectedItem());
			assertEquals("GPIO_NOPULL", pa3.getParam("GPIO_PuPd").getCurrentValue());
			combo(gpioTab, "GPIO mode").setSelectedItem("Output Push Pull");
			assertEquals(asList("No pull", "Pull-up", "Pull-down"), items(combo(gpioTab, "GPIO Pull-up/Pull-down")));
			combo(gpioTab, "GPIO Pull-up/Pull-down").setSelectedItem("Pull-up");
			// Pull-up is allowed in open drain, so it survives the switch.
			combo(gpioTab, "GPIO mode").setSelectedItem("Output Open Drain");
			assertEquals(asList("No pull", "Pull-up"), items(combo(gpioTab, "GPIO Pull-up/Pull-down")));
			assertEquals("Pull-up", combo(gpioTab, "GPIO Pull-up/Pull-down").getSelectedItem());
			// Analog allows only No pull and disables speed; input mode allows pull-up again and
			// disables output type.
			combo(gpioTab, "GPIO mode").setSelectedItem("Analog mode");
			assertEquals(asList("No pull"), items(combo(gpioTab, "GPIO Pull-up/Pull-down")));
			assertEquals("GPIO_NOPULL", pa3.getParam("GPIO_PuPd").getCurrentValue());
			assertFalse(combo(gpioTab, "Maximum output speed").isEnabled());
			combo(gpioTab, "GPIO mode").setSelectedItem("Input mode");
			assertEquals(asList("No pull", "Pull-up"), items(combo(gpioTab, "GPIO Pull-up/Pull-down")));
			assertFalse(combo(gpioTab, "Output type").isEnabled());
			combo(gpioTab, "GPIO mode").setSelectedItem("Output Push Pull");
			assertTrue(combo(gpioTab, "Output type").isEnabled() && combo(gpioTab, "Maximum output speed").isEnabled());
			// The combo item for this speed is the raw value, as in the table cell.
			combo(gpioTab, "Maximum output speed").setSelectedItem("GPIO_SPEED_FREQ_HIGH");
			assertEquals("GPIO_SPEED_FREQ_HIGH", pin("PA3").getGPIOParameterValue("GPIO_Speed"));
			// Selecting another pin and then PA3 again rebuilds the editors from the pin, which
			// keeps HIGH.
			select(gpioTab, "PA10");
			select(gpioTab, "PA3");
			assertEquals("GPIO_SPEED_FREQ_HIGH", combo(gpioTab, "Maximum output speed").getSelectedItem());
		});
	}

	@Test
	public void eachEditorTakesItsOwnRow() throws Exception {
		// Three parameters (a list, an integer and a writable string) each get an editor, and the
		// speed combo is checked to sit in GridBagLayout row 0.
		GpioTablePanel panel = new GpioTablePanel(manager(mcuFile(
				"<parameter name='GPIO_Speed' comment='Speed'><value name='LOW'/></parameter>"
						+ "<parameter name='GPIO_Count' comment='Count' type='integer'><value name='1'/></parameter>"
						+ "<parameter name='GPIO_Label' comment='Label' type='stringRW'/><kind name='k'>"
						+ "<use parameter='GPIO_Speed'/><use parameter='GPIO_Count'/><use parameter='GPIO_Label'/>"
						+ "</kind><signal name='S' ip='GPIO' kind='k'/><ip name='GPIO'/><pin name='PA0' signals='S'/>"))
				.createIPTabs().get(0));
		select(panel, "PA0");
		JComboBox<?> speed = combo(panel, "Speed");
		assertEquals(0, ((GridBagLayout) speed.getParent().getLayout()).getConstraints(speed).gridy);
	}

	@Test
	public void editorsStayAfterTheHostBuildsTheGpioSettingsOfAnIp() throws Throwable {
		start();
		edt(() -> {
			GpioTablePanel gpioTab = panel("GPIO");
			select(gpioTab, "PA3");
			// Building the common component for USART2 must leave the GPIO tab's editors in place
			// and working.
			CommonComponent.getCommonComponent("GPIO", MxSystem.getMxMcu().getIP("USART2"));
			combo(gpioTab, "GPIO mode").setSelectedItem("Output Open Drain");
			assertNotNull(combo(gpioTab, "GPIO mode"));
		});
	}

	@Test
	public void selectingAPinWithADisabledEditorKeepsItsValue() throws Throwable {
		start();
		edt(() -> {
			// PA11's speed editor is disabled, and selecting the pin must not write the editor's
			// value over HIGH.
			select(panel("OTG_FS1"), "PA11");
			assertFalse(combo(panel("OTG_FS1"), "Maximum output speed").isEnabled());
			assertEquals("GPIO_SPEED_FREQ_HIGH", pin("PA11").getGPIOParameterValue("GPIO_Speed"));
		});
	}

	@Test
	public void cellsShowCommentsOrWhyThereIsNoValue() throws Exception {
		List<IPTab> tabs = manager(MCU).createIPTabs();
		JTable gpio = new GpioTablePanel(tabs.get(0)).getTable();
		PinTable pa10 = tabs.get(0).getPin("PA10");
		// Cells show the comment of a value or the raw value, "n/a" where a parameter does not
		// apply, and "Not Configured" for one that applies but has no value.
		pa10.getParam("GPIO_Speed").setCurrentValue("GPIO_SPEED_FREQ_HIGH");
		assertEquals(asList("PA0", "n/a", "", "Interrupt", "No pull", "n/a", "n/a", "false"), row(gpio, 0));
		assertEquals(asList("PA10", "n/a", "", "Output Push Pull", "No pull", "GPIO_SPEED_FREQ_HIGH", "Push Pull", "false"),
				row(gpio, 2));
		// Input mode turns speed and output type into n/a.
		pa10.getParam("GPIO_Mode").setCurrentValue("GPIO_MODE_INPUT");
		assertEquals("n/a", gpio.getValueAt(2, 5));
		assertEquals("n/a", gpio.getValueAt(2, 6));
		assertEquals("ADC1_IN1;ADC2_IN1", new GpioTablePanel(tabs.get(2)).getTable().getValueAt(0, 1));
		assertEquals(asList("PA2", "USART2_TX", "", "Alternate Function Push Pull", "n/a", "Not Configured", "n/a", "false"),
				row(new GpioTablePanel(tabs.get(6)).getTable(), 0));
		// Modified is a Boolean column, read here through toString.
		assertEquals(Boolean.class, gpio.getModel().getColumnClass(7));
	}

	/**
	 * Returns the values of one row across the shown columns, as strings.
	 */
	static List<String> row(JTable table, int row) {
		String[] values = new String[table.getColumnCount()];
		for (int c = 0; c < values.length; c++) {
			values[c] = table.getValueAt(row, c).toString();
		}
		return asList(values);
	}

	@Test
	public void tabsAndPinsCompareInNaturalOrder() {
		// Letters compare as text and digit runs as numbers, and a shorter prefix comes first. A
		// null or unnamed tab sorts after a named one.
		assertTrue(new IPTab("USART2").compareTo(new IPTab("USART10")) < 0);
		assertTrue(new IPTab("I2C1").compareTo(new IPTab("USART1")) < 0);
		assertTrue(new IPTab("ADC").compareTo(new IPTab("ADC1")) < 0);
		assertTrue(new IPTab("GPIO").compareTo(null) < 0);
		assertTrue(new IPTab().compareTo(new IPTab("GPIO")) > 0);
		// Pins follow the same natural order: PA2 before PA10, port B after port A, PA before PA1.
		assertTrue(new PinTable("PA2", "").compareTo(new PinTable("PA10", "")) < 0);
		assertTrue(new PinTable("PB1", "").compareTo(new PinTable("PA10", "")) > 0);
		assertTrue(new PinTable("PA", "").compareTo(new PinTable("PA1", "")) < 0);
	}
}
