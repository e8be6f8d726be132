/*
 * Shows one integer parameter as a row with a diagnostic icon, a name label whose tooltip carries
 * the comment, and a stacked text field and slider bounded by the minimum and maximum. The slider
 * is the source of the value: moving it refreshes the text field, and typed values move it only
 * when inside the range. isModified compares the slider with the value given at construction.
 * updateParameterValue passes the text field's text on through a property change.
 */
package com.st.microxplorer.plugins.ip.gpio.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

/**
 * ParameterUI for integer data type.
 *
 *
 */
class IntegerParameterUI extends ParameterUI implements
    ActionListener, ChangeListener, PropertyChangeListener {

    JLabel labelParameterName;
    JFormattedTextField textField;
    JSlider slider;
    String title;
    NumberFormat numberFormat;
    /**
     * Baseline for isModified: the default, or the current value when the second constructor
     * supplies one.
     */
    int currentIntValue;

    public IntegerParameterUI(String _strParamName, String _strParamComment,
        int intDefalutValue, int min, int max, boolean enableModif) {

        super(_strParamName, _strParamComment, intDefalutValue, min, max,
            enableModif);
        currentIntValue = intDefalutValue;
        createUI();
    }

    /**
     * The delegated constructor has already placed the slider on the default, so the slider is
     * moved again here, and its change listener copies the current value into the text field.
     */
    public IntegerParameterUI(String _strParamName, String _strParamComment,
        int intDefalutValue, int _currentValue, int min, int max,
        boolean enableModif) {
        this(_strParamName, _strParamComment, intDefalutValue, min, max,
            enableModif);
        currentIntValue = _currentValue;
        slider.setValue(currentIntValue);

    }

    public void createUI() {
        updateDignosticPicture("error_16.png");
        add(picture);

        add(Box.createRigidArea(new Dimension(3, 0)));

        labelParameterName = new JLabel(strParamName + " ");
        labelParameterName.setToolTipText(strParamComment);
        add(labelParameterName);
        labelParameterName.setAlignmentX(JLabel.LEFT_ALIGNMENT);

        add(Box.createRigidArea(new Dimension(10, 0)));

        numberFormat = NumberFormat.getIntegerInstance();
        numberFormat.setParseIntegerOnly(true);

        NumberFormatter formatter = new NumberFormatter(numberFormat);
        formatter.setAllowsInvalid(false); // disable invalid parameter
        formatter.setCommitsOnValidEdit(true);

        textField = new JFormattedTextField(formatter);
        textField.setColumns(10);
        textField.setEditable(true);
        textField.addPropertyChangeListener(this);

        // The text field must already exist here, because the listener added next reads it on
        // every slider change.
        slider = new JSlider();
        slider.addChangeListener(this);

        slider.setMaximum(intMax);
        slider.setMinimum(intMin);
        slider.setValue(intDefaultValue);
        slider.setPaintTicks(false);
        slider.setPaintLabels(false);

        // Taken from the slider rather than the default, since the slider keeps its value within
        // its range; a default of 200 with a range of 0 to 100 shows as 100.
        textField.setValue(new Integer(slider.getValue()));

        // Minimum and maximum sizes return the preferred size, so the field and slider stay 150
        // pixels wide whatever the layout offers.
        JPanel unitGroup = new JPanel() {
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }

            public Dimension getPreferredSize() {
                return new Dimension(150, super.getPreferredSize().height);
            }

            public Dimension getMaximumSize() {
                return getPreferredSize();
            }
        };

        unitGroup.setLayout(new BoxLayout(unitGroup, BoxLayout.PAGE_AXIS));
        unitGroup.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        unitGroup.add(textField);
        unitGroup.add(slider);

        add(unitGroup);

        add(Box.createHorizontalGlue());

    }

    @Override
    public void cleanUp() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void updateParameterValue() {
        // Sends the text rather than a number, so it carries the integer format's grouping, e.g.
        // 1500 may arrive as "1,500".
        paramBoundSupport.firePropertyChange("updateParamValue", currentValue, textField
            .getText());

    }

    @Override
    public boolean isModified() {
        // Reads the slider, not the text field, so a typed value outside the range never counts as
        // a change.
        if (currentIntValue == slider.getValue()) {
            return false;
        }
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {

        if ("value".equals(e.getPropertyName())) {
            Number value = (Number) e.getNewValue();
            // Out-of-range values are ignored, leaving the slider where it was.
            if (value.intValue() <= slider.getMaximum()
                & value.intValue() >= slider.getMinimum()) {
                slider.setValue(value.intValue());
            }
        }

        if ("focusable".equals(e.getPropertyName())) {
            JOptionPane.showMessageDialog(null, "focused");
        }
        log.info(e.getPropertyName());
    }

    @Override
    public void stateChanged(ChangeEvent e) {

        int min = slider.getMinimum();
        int max = slider.getMaximum();
        int value = slider.getValue();

        // Bounds are set again on each slider change so the text field rejects values outside the
        // slider's range; setting the value then comes back through propertyChange, which sets the
        // slider to the same value.
        NumberFormatter formatter = (NumberFormatter) textField.getFormatter();
        formatter.setMinimum(new Integer(min));
        formatter.setMaximum(new Integer(max));
        textField.setValue(new Integer(value));
    }

    @Override
    public JLabel getLabel() {
        return labelParameterName;
    }

    @Override
    public Component getUIComponent() {

        return slider;
    }

}
