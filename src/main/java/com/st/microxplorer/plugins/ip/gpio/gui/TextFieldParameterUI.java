/*
 * Shows one GPIO parameter as a row: picture, comment label and an editable text field. Each
 * document change pushes the field's text to the pin or pins named by pinName and fires a property
 * change keyed by the parameter name. The field also tracks a caret position, which it restores
 * when focus returns.
 */
package com.st.microxplorer.plugins.ip.gpio.gui;

import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.gpio.model.Parameter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Create a panel like this:
 * [image]-(icon)-[description]-----------[textbox with value]
 */
class TextFieldParameterUI extends ParameterUI {

    private static final long serialVersionUID = 1L;
    protected JTextField textFieldParameterValue;
    protected JLabel labelParameterName;
    private DocumentListener doclistener;
    /**
     * Estimated caret position after the last edit; -1 means none has been recorded, so focus gain
     * does not move the caret.
     */
    private int caret = -1;

    /**
     * Create a panel like this:
     * [image]-(icon)-[description]-----------[textbox with value]
     *
     * @param param
     *            the parameter to be represented by this RowUI
     */
    public TextFieldParameterUI(Parameter param, boolean _enableModif, String pinName) {
        this(param.getName(), param.getComment(), param.getPossibleValues(), param.getCurrentValue(),
                param.getPossibleValuesComments(), _enableModif);
        // pinName is set only after the delegated constructor has run, so construction itself
        // never writes to a pin.
        this.pinName = pinName;
    }

    /** attach the box object */
    public TextFieldParameterUI(String _strParamName, String _strParamComment, List<String> _possibleValues,
            String _defaultValue, List<String> _comments, boolean _enableModif) {
        super(_strParamName, _strParamComment, _possibleValues, _defaultValue, _comments, _enableModif);
        add(picture);

        add(Box.createRigidArea(new Dimension(3, 0)));
        labelParameterName = new JLabel(strParamComment);
        textFieldParameterValue = new JTextField();
        labelParameterName.setToolTipText(strParamComment);
        add(labelParameterName);
        add(Box.createRigidArea(new Dimension(10, 0)));
        textFieldParameterValue.setText(currentValue);
        textFieldParameterValue.setEnabled(bParamModifEnabled);
        textFieldParameterValue.setFocusable(true);
        doclistener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                // An insert moves the expected caret one position right and a removal one position
                // left, so the value assumes single-character edits.
                caret = textFieldParameterValue.getCaretPosition() + 1;
                updateParameterValue();
            }

            public void removeUpdate(DocumentEvent e) {
                caret = textFieldParameterValue.getCaretPosition() - 1;
                updateParameterValue();
            }

            public void changedUpdate(DocumentEvent e) {
                updateParameterValue();
            }
        };
        // The listener is attached after the initial setText, so loading the current value does
        // not trigger updateParameterValue.
        textFieldParameterValue.getDocument().addDocumentListener(doclistener);

        textFieldParameterValue.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void focusGained(FocusEvent e) {
                // Puts the caret back at the recorded position when the field regains focus.
                if (caret != -1) {
                    textFieldParameterValue.setCaretPosition(caret);
                }
            }
        });
        add(textFieldParameterValue);
    }

    /**
     * Callers can read or preset the position restored on the next focus gain.
     */
    public int getCaret() {
        return caret;
    }

    public void setCaret(int pos) {
        caret = pos;
    }

    public TextFieldParameterUI(String _strParamName, String _strParamComment, List<String> _possibleValues,
            String _defaultValue, String _currentValue, List<String> _comments, boolean _enableModif) {
        this(_strParamName, _strParamComment, _possibleValues, _currentValue, _comments, _enableModif);
        // The field shows the current value, while reset() uses this separate default.
        strDefaultValue = _defaultValue;
    }

    @Override
    public void cleanUp() {
        // After this, text changes no longer reach any pin.
        textFieldParameterValue.getDocument().removeDocumentListener(doclistener);
    }

    @Override
    public void reset() {
        // setText changes the document, so the listener then writes the default to the pins and
        // fires a change.
        textFieldParameterValue.setText(strDefaultValue);
    }

    @Override
    public void updateParameterValue() {
        // A name that resolves to a pin is handled alone; otherwise it is split on '#'. For
        // example, "P1#P2" updates both pins, and parts that resolve to no pin are skipped.
        Pin pin = MxSystem.getMxMcu().getPin(pinName);
        if (pin != null) {
            pin.setGPIOParameterValue(strParamName, textFieldParameterValue.getText());
        } else {
            String[] selectedPins = pinName.split("#");
            for (int i = 0; i < selectedPins.length; i++) {
                pin = MxSystem.getMxMcu().getPin(selectedPins[i]);
                if (pin != null) {
                    pin.setGPIOParameterValue(strParamName, textFieldParameterValue.getText());
                }
            }
        }
        // The old value is always the value from construction, because currentValue is never
        // updated here.
        paramBoundSupport.firePropertyChange(strParamName, currentValue, textFieldParameterValue.getText());
    }

    @Override
    public boolean isModified() {
        // Compares against the value at construction, so typing back the original text counts as
        // unmodified.
        return !currentValue.equals(textFieldParameterValue.getText());
    }

    @Override
    public JLabel getLabel() {
        return labelParameterName;
    }

    @Override
    public Component getUIComponent() {
        return textFieldParameterValue;
    }
}
