/*
 * Abstract Swing panel that is the base for one editable parameter in the GPIO configuration. It
 * keeps the parameter's name, comment, allowed values with their comments, default value and
 * integer range, and lays itself out horizontally with a picture label. Subclasses provide the
 * label and input component that ParamContainer places in its grid. Edits reach listeners through
 * the PropertyChangeSupport held here.
 */
package com.st.microxplorer.plugins.ip.gpio.gui;

import com.st.microxplorer.plugins.ip.gpio.util.ImageIconManagement;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public abstract class ParameterUI extends JPanel {
	static final Logger log = Logger.getLogger(ParameterUI.class.getName());

	protected String strParamName;
	protected String strParamComment;
	protected List<String> refParamPossibleValues;
	protected List<String> commentsForRefParamPossibleValues;
	protected JLabel picture;

	protected String strDefaultValue;
	protected int intDefaultValue;
	protected int intMin = 0;
	protected int intMax = 0;

	protected boolean bParamModifEnabled = true;

	protected String currentValue;
	
	/**
	 * Source of the edit events that ParamContainer listens to; it is created in the two-string
	 * constructor or lazily on the first addPropertyChangeListener call.
	 */
	protected PropertyChangeSupport paramBoundSupport;
	
	protected String pinName;

	/**
	 * Leaves the name, picture and change support unset.
	 */
	public ParameterUI() {
	}

	/**
	 * Every other constructor chains here, so each of them gets the change support, an italic
	 * centred picture label, a horizontal BoxLayout and an empty border of 5 top, 5 left, 10
	 * bottom and 10 right.
	 */
	public ParameterUI(String strParamName, String strParamComment) {
		this.paramBoundSupport = new PropertyChangeSupport(this);

		this.strParamName = strParamName;
		this.strParamComment = strParamComment;
		this.picture = new JLabel();
		picture.setFont(picture.getFont().deriveFont(Font.ITALIC));
		picture.setHorizontalAlignment(SwingConstants.CENTER);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 10));
	}

	public ParameterUI(String strParamName, String strParamComment,
			List<String> refParamPossibleValues, String strDefaultValue,
			List<String> commentsForRefParamPossibleValues, boolean modifEnabled) {

		this(strParamName, strParamComment);

		this.refParamPossibleValues = refParamPossibleValues;
		this.strDefaultValue = strDefaultValue;
		// The current value starts equal to the default.
		this.currentValue = strDefaultValue;
		this.commentsForRefParamPossibleValues = commentsForRefParamPossibleValues;

		bParamModifEnabled = modifEnabled;
	}

	public ParameterUI(String strParamName, String strParamComment,
			int intDefaultValue, int intMin, int intMax, boolean modifEnabled) {

		this(strParamName, strParamComment);

		this.intDefaultValue = intDefaultValue;
		this.intMin = intMin;
		this.intMax = intMax;
		bParamModifEnabled = modifEnabled;
	}

	public void enableParamModification(boolean bSet) {
		bParamModifEnabled = bSet;
	}

	/**
	 * Overrides Component.getName, so it returns the parameter name. ParamContainer matches old
	 * and rebuilt editors by this value.
	 */
	public String getName() {
		return strParamName;
	}

	/**
	 * The argument hides the field of the same name. The runtime subclass, the images/ folder and
	 * the given name are passed on to ImageIconManagement to update the picture label.
	 */
	public void updateDignosticPicture(String strParamName) {
		ImageIconManagement.updateLabel(this.getClass(), picture, "images/", strParamName);
	}
	
	/**
	 * Creates the change support here when the no-argument constructor left it null.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
	    if (this.paramBoundSupport == null) {
	        this.paramBoundSupport = new PropertyChangeSupport(this);
	    }
	    this.paramBoundSupport.addPropertyChangeListener(listener);
	}
	
	public synchronized void removePropertyChangeListener(
            PropertyChangeListener listener) {
	    paramBoundSupport.removePropertyChangeListener(listener);
    }


	public abstract void cleanUp();
	public abstract void reset();
	public abstract void updateParameterValue();
	public abstract boolean isModified();
	public abstract JLabel getLabel();
	public abstract Component getUIComponent();
	
}
