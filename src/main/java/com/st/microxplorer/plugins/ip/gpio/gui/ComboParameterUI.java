/*
 * A parameter row made of a label and a combo box. Each item shows the value's comment when one
 * exists, otherwise the raw value. A parallel tooltips list holds the other string, and the
 * renderer shows it for the highlighted item. When a selection is made, the displayed item is
 * mapped back to its raw value by index. That raw value is written to each pin named in pinName,
 * split on "#", and announced as a property change named after the parameter. One constructor can
 * cut the GPIO_PuPd choices down to the NOPULL value.
 */
package com.st.microxplorer.plugins.ip.gpio.gui;

import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.gpio.model.Parameter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ComboParameterUI extends ParameterUI implements ActionListener {

	protected JComboBox comboParam;

	protected JLabel labelParameterName;
	protected List <String> tooltips;
	private Parameter param;
	private String promptValue ="";
	private boolean restrictPossibleValues = false;

	public ComboParameterUI(
			Parameter  param,
			boolean              _enableModif) {
		this(param.getName(), param.getComment(), param.getPossibleValues(), param.getCurrentValue(),param.getPossibleValuesComments(), _enableModif);
		this.param = param;
		this.promptValue = param.getPromptText();
		// createCombo ran inside the delegated constructor while promptValue was still empty, so
		// the renderer is rebuilt with the parameter's prompt text.
		comboParam.setRenderer(new ComboboxToolTipPromptRenderer(promptValue));
	}
	
	public ComboParameterUI(
			Parameter  param,
			String promptValue,
			boolean      _enableModif) {
		this(param,  _enableModif);
		this.promptValue = promptValue;
		// The renderer is replaced again so the caller's prompt overrides the parameter's own
		// prompt text.
		comboParam.setRenderer(new ComboboxToolTipPromptRenderer(promptValue));
	}



	public ComboParameterUI(
			String               _strParamName,
			String               _strParamComment,
			List <String>        _possibleValues,
			String               _defaultValue,
			List <String>        _comments,
			boolean              _enableModif) {
		super( _strParamName, _strParamComment, _possibleValues , _defaultValue, _comments, _enableModif);
		createCombo();
	}

	private void createCombo() {
		// Initialize values
		tooltips = new ArrayList<String>();

		labelParameterName = new JLabel(strParamName);
		// A non-empty comment is shown as the label, with the name as its tooltip; otherwise the
		// name is shown.
		if(!strParamComment.equals("")) {
			labelParameterName.setText(strParamComment);
			labelParameterName.setToolTipText(strParamName);
		} else {
			labelParameterName.setText(strParamName);
			labelParameterName.setToolTipText(strParamComment);
		}
		add(labelParameterName);
		add(Box.createRigidArea(new Dimension(10,0)));
		comboParam = new JComboBox ();
		comboParam.setName(strParamComment);


		ComboboxToolTipPromptRenderer renderer = new ComboboxToolTipPromptRenderer(promptValue);
		comboParam.setRenderer(renderer);

		for (int i = 0;i < refParamPossibleValues.size();i++) {	    	
			// when a comment exists it is displayed and the raw value becomes the tooltip
			if(!commentsForRefParamPossibleValues.get(i).equals("")) {
				tooltips.add(refParamPossibleValues.get(i));
				comboParam.addItem(commentsForRefParamPossibleValues.get(i));
			} else {
				comboParam.addItem(refParamPossibleValues.get(i));
				tooltips.add(commentsForRefParamPossibleValues.get(i));
			}
		}


		String currentCommentForCurrentValue = strDefaultValue;
		for (int i = 0;i < refParamPossibleValues.size();i++) {	  

			// The default is matched to the raw values ignoring case, and the displayed text at
			// the same index is selected. If nothing matches, the raw default string itself is
			// passed to setSelectedItem.
			if(refParamPossibleValues.get(i).equalsIgnoreCase(strDefaultValue)) {
				currentCommentForCurrentValue = (String) comboParam.getItemAt(i);
				break;
			}
		}

		comboParam.setEnabled(bParamModifEnabled);
		labelParameterName.setEnabled(bParamModifEnabled);
		if (strDefaultValue != null && !strDefaultValue.equals("")) {	    	
			comboParam.setSelectedItem(currentCommentForCurrentValue);
		} else {
			comboParam.setSelectedIndex(-1);
		}	    

		add (comboParam);
		add(Box.createHorizontalGlue()); 

		if (!bParamModifEnabled) {
			// A read-only combo always shows no selection, so the renderer displays the prompt.
			comboParam.setSelectedIndex(-1);
		}
		// The listener is attached last, so the selection calls made during construction do not
		// trigger updateParameterValue.
		comboParam.addActionListener(this);
	}
	public ComboParameterUI(
			String               _strParamName,
			String               _strParamComment,
			List <String>        _possibleValues,
			String               _defaultValue,
			String               _currentValue,
			List <String>        _comments,            
			boolean              _enableModif) {

		// The current value goes in as the base default so that it is what gets selected. The real
		// default is stored afterwards, and reset then selects it.
		this(_strParamName, _strParamComment, _possibleValues, _currentValue, _comments, _enableModif);                       
		this.strDefaultValue = _defaultValue;
	}


	/**Restricted possible values means that for GPIO_PuPd only the NO PULL value is accepted*/
	public ComboParameterUI(Parameter param, boolean enableModif, boolean restrictPossibleValues, String pinName) {
		super( param.getName(), param.getComment(), param.getPossibleValues() , param.getCurrentValue(),param.getPossibleValuesComments(), enableModif);
		this.pinName = pinName;
		this.param = param;
		this.promptValue = param.getPromptText();
		this.restrictPossibleValues = restrictPossibleValues;
		
		// if this parameter is GPIO_PuPd
		if(this.restrictPossibleValues && strParamName.equals("GPIO_PuPd")) {
			String nopullValue ="";
			for(String paramValue :refParamPossibleValues) {
				if(paramValue.contains("NOPULL")) {
					nopullValue=paramValue;
					break;
				}
			}
			if(!nopullValue.equals("")) {
				int index =refParamPossibleValues.indexOf(nopullValue);
				String commentOFGPIO_PuPd_NOPULL =  commentsForRefParamPossibleValues.get(index);
				refParamPossibleValues.clear();
				commentsForRefParamPossibleValues.clear();
				refParamPossibleValues.add(nopullValue);
				commentsForRefParamPossibleValues.add(commentOFGPIO_PuPd_NOPULL);
			}
		}
		// The lists are trimmed before the combo is built, so the combo holds just that one item.
		createCombo();
	}

	@Override
	public void actionPerformed  (ActionEvent paramEvent)    { 
		updateParameterValue(paramEvent);
	}

	@Override
	public void cleanUp()  { 
		comboParam.removeActionListener(this);
	}

	public void updateParameterValue(ActionEvent paramEvent)  {
		JComboBox cb = (JComboBox)paramEvent.getSource();
		String selectedValue =(String)cb.getSelectedItem();
		currentValue = selectedValue;


		int indexOfCorrespondingParamValue = 0;
		// The displayed text is mapped back to its position, ignoring case. If nothing matches,
		// for example when the selection is null, index 0 is used.
		for(int i=0;i<refParamPossibleValues.size();i++) {

			if(((String) cb.getItemAt(i)).equalsIgnoreCase(selectedValue)) {
				indexOfCorrespondingParamValue = i;
				break;
			}
		}

		// For example, "PA0#PA1" updates two pins; names for which getPin returns null are
		// skipped.
		String selectedPins[] = pinName.split("#");
		for (int i = 0; i < selectedPins.length; i++) {
			Pin pin = MxSystem.getMxMcu().getPin(selectedPins[i]);
			if(pin!=null) {
				pin.setGPIOParameterValue(strParamName,refParamPossibleValues.get(indexOfCorrespondingParamValue));
			}
		}
		// The old value is always "", so the change event is never suppressed as unchanged, and
		// listeners receive the raw value rather than the displayed comment.
		paramBoundSupport.firePropertyChange(strParamName,
				"",
				refParamPossibleValues.get(indexOfCorrespondingParamValue));
	};

	@Override
	public void updateParameterValue() {
		//do nothing
	}

	@Override
	public void reset() {
		comboParam.setSelectedItem(strDefaultValue);
	}

	@Override
	public boolean isModified() {
		return !currentValue.equals(comboParam.getSelectedItem());
	}



	@Override
	public JLabel getLabel() {
		return labelParameterName;
	}
	@Override
	public Component getUIComponent() {
		return comboParam;
	}
	
	
	/**
	 * Renders combo items using the tooltips list of the enclosing instance, which is aligned with
	 * the item indexes.
	 */
	class ComboboxToolTipPromptRenderer extends BasicComboBoxRenderer {

		private String prompt;
		
		public ComboboxToolTipPromptRenderer(String prompt) {
			this.prompt = prompt;
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
				// Index -1 is the closed combo's own display, which has no entry in tooltips.
				if (-1 < index) {
					list.setToolTipText(tooltips.get(index));
				}
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setFont(list.getFont());
			// A null value, meaning no selection, is drawn as the prompt text.
			if (value == null) {
				setText(prompt);
			}
			else if(value!= ""){
				setText(value.toString());
			}

			return this;
		}
	}

}
