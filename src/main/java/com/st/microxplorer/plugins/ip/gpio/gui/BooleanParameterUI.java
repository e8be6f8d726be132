/*
 * A parameter row made of a label and a button whose text is "true" or "false". Each click flips
 * the value and relabels the button. It then fires an "updateParamValue" property change carrying
 * the button text and marks the row as modified. The first constructor only passes its arguments
 * to the base class, so it builds no label or button.
 */
package com.st.microxplorer.plugins.ip.gpio.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;

class BooleanParameterUI extends ParameterUI implements ActionListener { 

    protected JButton onOffParam;


    protected JLabel labelParameterName;
    protected List <String>  tooltips;
    protected boolean defaultValue;
    protected boolean currentbValue;
    protected boolean modified = false;
    
    public BooleanParameterUI(
    		String 			_strParamName,
    		String 			_strParamComment,
    		List <String> 	_possibleValues,
    		String 			_defaultValue,
    		List <String> 	_comments,
    		boolean 		_enableModif) {
    		super( _strParamName, _strParamComment, _possibleValues , _defaultValue, _comments, _enableModif);

    }
    
    
    public BooleanParameterUI(
            String          _strParamName,
            String          _strParamComment,
            boolean         _defaultValue,                    
            boolean         _enableModif) {
            super( _strParamName, _strParamComment);     
            this.defaultValue = _defaultValue;
            this.currentbValue = _defaultValue;
            // The button is disabled when modification is not allowed, so actionPerformed cannot
            // toggle the value.
            this.bParamModifEnabled = _enableModif;
            tooltips = new ArrayList<String>();
            
            // A trailing space separates the name from the button; the comment becomes the label's
            // tooltip.
            labelParameterName = new JLabel(strParamName+" ");
            labelParameterName.setToolTipText(strParamComment);
            add(labelParameterName);
            add(Box.createRigidArea(new Dimension(10,0)));
            onOffParam = new JButton(String.valueOf(currentbValue));
            onOffParam.setEnabled(bParamModifEnabled);
            onOffParam.addActionListener(this);
            add (onOffParam);
            add(Box.createHorizontalGlue());
    }
    
    public BooleanParameterUI(
            String          _strParamName,
            String          _strParamComment,
            boolean         _defaultValue,
            boolean         _currentValue,
            boolean         _enableModif) {
            
            this(_strParamName, _strParamComment, _defaultValue, _enableModif);                       
            // The delegated constructor already labelled the button with the default value, so the
            // text is set again from the current value.
            this.currentbValue = _currentValue;
            onOffParam.setText(String.valueOf(currentbValue));
    }
    
    @Override
    public void actionPerformed  (ActionEvent paramEvent)    { 
         // Toggling from true gives "false" as the button text, and that text is the new value
         // sent by updateParameterValue.
         currentbValue = !currentbValue;
         onOffParam.setText(String.valueOf(currentbValue));
         updateParameterValue();
    }


    @Override
    public void cleanUp()  { 
        onOffParam.removeActionListener(this);
    }


    @Override
    public void updateParameterValue()  {
        // The old value sent is the base class's currentValue, not currentbValue.
        paramBoundSupport.firePropertyChange(
                "updateParamValue",
                currentValue,
                onOffParam.getText());
        // The flag stays true once set, and reset does not clear it.
        modified = true;
    }


    @Override
    public void reset() {
    }


	@Override
	public boolean isModified() {
		return modified;
	}


	@Override
	public JLabel getLabel() {
		return labelParameterName;
	}


	@Override
	public Component getUIComponent() {
		return onOffParam;
	}

}
