/*
 * Builds and refreshes the Swing panel where the user edits GPIO parameters for the pins selected
 * in a table. One shared instance shows a help label on first use. After that, update() takes a
 * pin whose parameters stand for the whole selection and lays out one label and editor row for
 * each visible reference parameter that pin has. A single listener is attached to every editor. It
 * writes each edit into that pin and into every selected pin, and applies GPIO mode rules that
 * hide, restrict or force other parameters. It then rebuilds the rows and puts focus back on the
 * edited field.
 */
package com.st.microxplorer.plugins.ip.gpio.gui;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.gpio.model.IPTab;
import com.st.microxplorer.plugins.ip.gpio.model.Parameter;
import com.st.microxplorer.plugins.ip.gpio.model.PinTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

public class ParamContainer {

    /**
     * Pin whose parameters fill the panel; edits are written here first and then copied to each
     * entry of selectedPins.
     */
    private PinTable fakePin;

    private JPanel parent;

    private IPTab ipTab;

    private List<PinTable> selectedPins;

    private javax.swing.JTable table;

    private JPanel panel = new JPanel();
    /**
     * Shared instance, created lazily by getParamContainer.
     */
    private static ParamContainer paramContainer;

    /**
     * One listener object, attached to every ParameterUI the panel creates and detached from each
     * of them by clean().
     */
    private ParamPropertyChangeListener paramPropertyChangeListener;

    /**
     * Editors currently shown, in row order; clean() empties it before rows are rebuilt, and
     * getParameterUI searches it by name.
     */
    private List<ParameterUI> parameterUIList = new ArrayList<ParameterUI>();

    /**
     * Flag of this container that makes createPanel choose the help label (true) or the parameter
     * grid (false); the constructor sets it and the accessor or update() clears it.
     */
    private boolean firstAcces;

    int horGap = 5;   // Horizontal and vertical gap in pixels between the components.
    int verGap = 10;

    /**
     * Sets firstAcces before calling createPanel(null), so the null pin is never read and the
     * panel starts with the help label.
     */
    public ParamContainer() {
        firstAcces = true;
        createPanel(null);

        paramPropertyChangeListener = new ParamPropertyChangeListener();
    }

    /**
     * Each call clears the firstAcces of the instance it returns, so only the constructor's own
     * createPanel call shows the help message.
     */
    public static ParamContainer getParamContainer() {
        if (paramContainer == null) {
            paramContainer = new ParamContainer();
        }

        paramContainer.firstAcces = false;
        return paramContainer;
    }

    /**
     * Adds rows to the panel without clearing it, so callers must call removeAll() and clean()
     * first or old rows remain. Requires a non-null pin whenever firstAcces is false.
     */
    public void createPanel(PinTable pin) {

        if (firstAcces) {
            GridLayout gridLayout = new GridLayout(1, 0);
            panel.setLayout(gridLayout);

            JLabel help = new JLabel(
                    "<html>" + " Select Pins from table to configure them."
                            + "<b> Multiple selection is Allowed.</b>");

            Icon helpIcon = IconsList.Help.getIcon();

            help.setIcon(helpIcon);
            panel.add(help);
        } else {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            GridLayout gridLayout = new GridLayout(0, 2);
            panel.setLayout(new GridBagLayout());
            gridLayout.setHgap(horGap);
            gridLayout.setVgap(verGap);
            gridLayout.layoutContainer(panel);

            // The titled border set here stays until updateWithMessage replaces it with an empty
            // one.
            TitledBorder title = BorderFactory
                    .createTitledBorder(pin.getPinName() + " Configuration :");
            panel.setBorder(title);

            // Row index in the grid bag; it only increases when a row is actually added.
            int i = 0;
            ParameterUI paramUI = null;
            // Rows follow the order of the MCU's reference parameters, not the pin's order. For
            // example, with visible references A, C and a hidden B, and a pin holding C and A, row
            // 0 is A and row 1 is C.
            for (RefParameter parameter : MxSystem.getMxMcu().getGpioService().refParameters) {
                if (parameter.isVisible()) {
                    for (Parameter param : pin.getParams()) {
                        // Names are compared ignoring case; the break below stops at the first pin
                        // parameter that matches.
                        if (param.getName().equalsIgnoreCase(parameter.getName())) {
                            paramUI = null;

                            // The parameter type picks the editor: "list" gives a combo box that
                            // may limit choices, and "stringRW" gives a text field.
                            if (param.getType().equalsIgnoreCase("list")) {
                                paramUI = new ComboParameterUI(param, param.isVisible(),
                                        param.isRestrictPossibleValues(), pin.getPinName());

                            } else if (param.getType().equalsIgnoreCase("stringRW")) {
                                paramUI = new TextFieldParameterUI(param, param.isVisible(),
                                        pin.getPinName());
                                // Only the label parameter named by GPIOService gets this tooltip
                                // on its label.
                                if (param.getName().equalsIgnoreCase(
                                        GPIOService.getGPIOLabelParameterKey())) {
                                    paramUI.getLabel().setToolTipText(
                                            "The label should start with a character or an underscore");
                                }
                            }
                            if (paramUI == null) {
                                continue;
                            }
                            parameterUIList.add(paramUI);

                            // The shared listener is what turns an edit in this widget into
                            // changes on the pins.
                            paramUI.addPropertyChangeListener(paramPropertyChangeListener);

                            // Column 0 holds the label, aligned to the line start with a 5 pixel
                            // left inset.
                            gridBagConstraints.gridx = 0;
                            gridBagConstraints.gridy = i;
                            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
                            gridBagConstraints.insets = new Insets(0, 5, 0, 0);
                            panel.add(paramUI.getLabel(), gridBagConstraints);

                            // A new constraints object stops the label's anchor and insets from
                            // applying to the value component.
                            gridBagConstraints = new GridBagConstraints();
                            gridBagConstraints.gridx = 1;
                            gridBagConstraints.gridy = i;
                            // Column 1 takes all spare width (weightx 1.0) and fills its cell in
                            // both directions.
                            gridBagConstraints.fill = GridBagConstraints.BOTH;
                            gridBagConstraints.weightx = 1.0;
                            gridBagConstraints.insets = new Insets(10, 20, 10, 5);
                            panel.add(paramUI.getUIComponent(), gridBagConstraints);
                            i++;
                            break;
                        }
                    }
                }
            }
        }
    }

    public JPanel getPContainer() {
        return panel;
    }

    /**
     * Stores the context that the listener relies on later (parent to repaint, pin to edit,
     * selected pins to mirror). It must run before any edit event arrives, since the listener
     * reads these fields.
     */
    public void update(JPanel parent, JTable table, IPTab ipTab, PinTable pin,
            List<PinTable> selectedPins) {
        firstAcces = false;

        this.parent = parent;
        this.fakePin = pin;
        this.ipTab = ipTab;
        this.selectedPins = selectedPins;

        // Removing the components and detaching the old editors' listener must happen before
        // createPanel. Otherwise old rows stay visible and parameterUIList would mix old and new
        // editors.
        panel.removeAll();

        clean();
        // An empty parameter list means the selection has nothing to edit in common, so a warning
        // takes the place of the grid.
        if (fakePin.getParams().isEmpty()) {
            updateWithMessage(
                    "The selected pins can not be configured together. They have no common parameters...");
        } else {
            createPanel(pin);
        }
        panel.revalidate();
    }

    /**
     * Clears the panel and shows msg with a 16 by 16 warning icon in a one-row grid. With an empty
     * msg the panel is left blank and is not revalidated here.
     */
    public void updateWithMessage(String msg) {
        panel.removeAll();
        panel.setBorder(BorderFactory.createEmptyBorder());

        GridLayout gridLayout = new GridLayout(1, 0);
        panel.setLayout(gridLayout);

        if (!msg.equals("")) {
            JLabel help = new JLabel(msg);
            Icon helpIcon = IconsList.PeriphWarning.getIcon(16, 16);
            help.setIcon(helpIcon);
            panel.add(help);
            panel.revalidate();
        }
    }

    /**
     * Detaches the shared listener so discarded editors no longer send edits into the pins, then
     * forgets them.
     */
    private void clean() {
        for (ParameterUI param : parameterUIList) {
            param.removePropertyChangeListener(paramPropertyChangeListener);
        }
        parameterUIList.clear();
    }

    /**
     * Linear search by exact, case-sensitive name; returns the first match or null. Used to find
     * the editor rebuilt for a parameter after the panel is regenerated.
     */
    private ParameterUI getParameterUI(String name) {
        for (ParameterUI param : parameterUIList) {
            if (param.getName().equals(name)) {
                return param;
            }
        }
        return null;
    }

    /**
     * Receives edits from every ParameterUI. The event's property name is the parameter name and
     * its new value is the chosen string.
     */
    private class ParamPropertyChangeListener implements PropertyChangeListener {

        /**
         * Applies the rules tied to the current GPIO mode to the shown pin and the selected pins,
         * then rebuilds the rows so changes to visibility and allowed values appear.
         */
        private void checkGPIOMode(PinTable fakePin) {
            Parameter paramGpioMode = fakePin.getParam("GPIO mode");
            if (paramGpioMode != null) {
                // Open-drain output removes the pull-down choice. If the current pull setting is
                // not pull-up, it is forced to GPIO_NOPULL and locked, on this pin and on every
                // selected pin.
                if (paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_OD")) {
                    if (fakePin.getParam("GPIO_PuPd") != null) {
                        List<Parameter.ParamValue> values = fakePin.getParam("GPIO_PuPd")
                                .getPossibleValuesType();
                        fakePin.getParam("GPIO_PuPd").cleanPossibleValues();
                        for (Parameter.ParamValue v : values) {
                            if (!v.getValue().equals("GPIO_PULLDOWN")) {
                                fakePin.getParam("GPIO_PuPd")
                                        .addValue(v.getValue(), v.getComment());
                            }
                        }
                        if (!fakePin.getParam("GPIO_PuPd").getCurrentValue()
                                .equalsIgnoreCase("GPIO_PULLUP")) {
                            String nopullValue = "GPIO_NOPULL";
                            fakePin.getParam("GPIO_PuPd")
                                    .setCurrentValue(nopullValue);
                            fakePin.getParam("GPIO_PuPd").setRestrictPossibleValues(
                                    true);

                            for (PinTable p : selectedPins) {
                                Parameter param = p.getParam("GPIO_PuPd");
                                param.setCurrentValue(nopullValue);
                                p.setModeConfigurationState(true);
                            }
                        }
                    }
                } else if (paramGpioMode.getCurrentValue()
                        .equalsIgnoreCase("GPIO_MODE_OUTPUT_PP")) {
                    if (fakePin.getParam("GPIO_PuPd") != null) {
                        if (!fakePin.getParam("GPIO_PuPd").getPossibleValues()
                                .contains("GPIO_PULLDOWN")) {
                            fakePin.getParam("GPIO_PuPd").addValue(
                                    "GPIO_PULLDOWN", "Pull-down");
                        }
                    }
                }

                // Input, analog, interrupt and event modes have no output speed or output type
                if (paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_AN")
                        || paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_IN")
                        || paramGpioMode.getCurrentValue().equalsIgnoreCase(
                                "GPIO_Mode_AIN")
                        || paramGpioMode.getCurrentValue().equalsIgnoreCase(
                                "GPIO_Mode_IN_FLOATING")
                        || paramGpioMode.getCurrentValue().equalsIgnoreCase(
                                "GPIO_Mode_IPD")
                        || paramGpioMode.getCurrentValue().equalsIgnoreCase(
                                "GPIO_Mode_IPU")
                        || paramGpioMode.getCurrentValue().equalsIgnoreCase(
                                "GPIO_MODE_ANALOG")
                        || paramGpioMode.getCurrentValue().equalsIgnoreCase(
                                "GPIO_MODE_INPUT")
                        || paramGpioMode.getCurrentValue().startsWith("GPIO_MODE_IT")
                        || paramGpioMode.getCurrentValue().startsWith("GPIO_MODE_EVT")) {
                    if (fakePin.getParam("GPIO_Speed") != null) {
                        fakePin.getParam("GPIO_Speed").setVisible(false);
                    }
                    if (fakePin.getParam("GPIO_OType") != null) {
                        fakePin.getParam("GPIO_OType").setVisible(false);
                    }

                    // Non-analog input modes let the pull setting be chosen freely again.
                    if (!paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_AN")
                            && !paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_AIN")
                            && !paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_ANALOG")) {
                        if (fakePin.getParam("GPIO_PuPd") != null) {
                            fakePin.getParam("GPIO_PuPd").setRestrictPossibleValues(
                                    false);
                        }
                    } else {
                        // Stays empty if no pull value contains NOPULL, and that empty string is
                        // then stored as the current value.
                        String nopullValue = "";
                        if (fakePin.getParam("GPIO_PuPd") != null) {
                            // Analog modes force the first pull value containing NOPULL and lock
                            // the choice, also on every selected pin.
                            for (Parameter.ParamValue paramValue : fakePin.getParam(
                                    "GPIO_PuPd").getParamValues()) {
                                if (paramValue.getValue().contains("NOPULL")) {
                                    nopullValue = paramValue.getValue();
                                    break;
                                }
                            }

                            fakePin.getParam("GPIO_PuPd")
                                    .setCurrentValue(nopullValue);
                            fakePin.getParam("GPIO_PuPd").setRestrictPossibleValues(
                                    true);

                            for (PinTable p : selectedPins) {
                                Parameter param = p.getParam("GPIO_PuPd");
                                param.setCurrentValue(nopullValue);
                                p.setModeConfigurationState(true);
                            }
                        }
                    }
                } else {
                    // Any other mode shows the speed and output-type editors again and unlocks the
                    // pull setting.
                    if (fakePin.getParam("GPIO_Speed") != null) {
                        fakePin.getParam("GPIO_Speed").setVisible(true);
                    }
                    if (fakePin.getParam("GPIO_OType") != null) {
                        fakePin.getParam("GPIO_OType").setVisible(true);
                    }

                    if (fakePin.getParam("GPIO_PuPd") != null) {
                        fakePin.getParam("GPIO_PuPd").setRestrictPossibleValues(false);
                    }
                }

                // The rebuild runs only when a "GPIO mode" parameter exists, because it sits
                // inside the null check on that parameter.
                panel.removeAll();
                clean();
                createPanel(fakePin);
                panel.repaint();
                panel.revalidate();
                // The old value 0 and new value 1 differ, so listeners registered on the panel for
                // "extiModeChanged" are always told that the mode was re-evaluated.
                panel.firePropertyChange("extiModeChanged", 0, 1);
            }
        }

        private void checkFastMode(PinTable fakePin) {
            Parameter paramFastMode = fakePin.getParam("Fast Mode");
            String disable = "";

            if (paramFastMode != null) {
                for (Parameter.ParamValue paramValue : fakePin.getParam("Fast Mode").getParamValues()) {
                    if (paramValue.getValue().contains("_NULL")) {
                        disable = paramValue.getValue();
                    } else if (paramValue.getValue().contains("FASTMODEPLUS")
                            || paramValue.getValue().contains("FMP")) {
                        disable = paramValue.getValue();
                    }

                }

                fakePin.getParam("Fast Mode").setCurrentValue(disable);
                fakePin.getParam("Fast Mode").setRestrictPossibleValues(true);
                for (PinTable p : selectedPins) {
                    Parameter param = p.getParam("Fast Mode");
                    param.setCurrentValue(disable);
                    p.setModeConfigurationState(true);
                }
            } else {
                if (fakePin.getParam("Fast Mode") != null) {
                    fakePin.getParam("Fast Mode").setRestrictPossibleValues(false);
                }
            }
            panel.removeAll();
            clean();
            createPanel(fakePin);
            panel.repaint();
            panel.revalidate();
        }

        /**
         * The parameter named by the event must exist on fakePin, because its result is used
         * without a null check. The new value must be a String, because it is cast directly.
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            Parameter paramForFakePin = fakePin.getParam(evt.getPropertyName());
            paramForFakePin.setCurrentValue((String) evt.getNewValue());

            // Copies the value into each selected pin and marks that pin's mode configuration as
            // set.
            for (PinTable p : selectedPins) {

                Parameter param = p.getParam(evt.getPropertyName());

                // If a selected pin lacks the parameter, the handler returns at once. Later pins
                // stay unchanged and the repaint and focus restore below are skipped.
                if (param == null) {
                    return;
                }

                param.setCurrentValue((String) evt.getNewValue());
                p.setModeConfigurationState(true);

                // The GPIO mode rules run when the edited parameter's comment is "GPIO Mode",
                // ignoring case, and they run once for each selected pin.
                if (paramForFakePin.getComment().equalsIgnoreCase("GPIO Mode")) {
                    checkGPIOMode(fakePin);
                }

            }

            // Repaints the outer container because rebuilt rows can change the panel's size.
            parent.repaint();
            parent.revalidate();

            // The previous actions may regenerate the panel.
            // If the source of the property change is a ParameterUI object,
            // the focus is moved to its regenerated counterpart.
            if (evt.getSource() instanceof ParameterUI) {
                ParameterUI oldparam = (ParameterUI) evt.getSource();
                ParameterUI newparam = getParameterUI(oldparam.getName());

                if (newparam != null) {
                    // If this is text fields, we also keep the caret position
                    if ((newparam instanceof TextFieldParameterUI)
                            && (oldparam instanceof TextFieldParameterUI)) {
                        ((TextFieldParameterUI) newparam)
                                .setCaret(((TextFieldParameterUI) oldparam).getCaret());
                    }
                    // The editor from before the rebuild is no longer in the panel, so focus goes
                    // to the new editor with the same name.
                    newparam.getUIComponent().requestFocusInWindow();
                }
            }
        }
    }

}
