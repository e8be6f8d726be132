/*
 * Holds one configurable setting: a name, a comment, a default and a current value, plus an
 * ordered list of ParamValue entries, each pairing an allowed value with its own comment. The
 * display flags visible and restrictPossibleValues, and the prompt text, are stored here but only
 * read and written through accessors. The list getters build new lists, except
 * getPossibleValuesType, which hands out the stored list itself. Two parameters count as equal
 * when their comments match or their names match.
 */
package com.st.microxplorer.plugins.ip.gpio.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Parameter  implements Serializable {
	
	/** Enumeration of Parameter possible modifications. */
	public enum Property {
		PARAMETER_VALUE_CHANGED
	}

	private String name;						/*Name of the parameter*/
	private String type="list";						/*Dynamic list or Dynamic text*/
	private String defaultValue = null;			/*Default Value of the parameter*/
	private String comment = null;				/*Brief of the parameter*/
	private List<ParamValue> possibleValues;	
	private String currentValue = null;
	private boolean visible=true;
	private boolean restrictPossibleValues = false;
	private String promptText="";
	
	/**
	 * Leaves possibleValues null, so setPossibleValues must run before addValue, getParamValues or
	 * getParamValue, which would otherwise throw NullPointerException.
	 */
	public Parameter() {
		
	}
	public Parameter(String name,String defVal,String comment,String type) {
		this.name = name;
		this.defaultValue = defVal;
		this.comment = comment;
		this.possibleValues = new ArrayList<ParamValue>();
		// The current value starts out equal to the default, for example "GPIO_NOPULL" for both.
		this.currentValue = this.defaultValue;
		this.type = type;
		
	}
	/**
	 * Constructor Copy
	 * @param parmRef
	 * @param removePullDown
	 */
	public Parameter(Parameter parmRef,boolean removePullDown) {
	
		this.name = parmRef.name;
		this.defaultValue = parmRef.defaultValue;
		this.comment = parmRef.comment;
		this.possibleValues = new ArrayList<ParamValue>();
		// With removePullDown, a new list is filled with every entry except those whose value is
		// exactly "GPIO_PULLDOWN" (case-sensitive); the kept entries are the same objects as in
		// the source. Without it, both parameters share one list, so addValue on either shows up
		// in both.
		if(removePullDown) {
			for(ParamValue val:parmRef.possibleValues) {
				if(!val.getValue().equals("GPIO_PULLDOWN"))
					possibleValues.add(val);
			}
		}else
		this.possibleValues = parmRef.possibleValues;
		
		
		this.currentValue = parmRef.currentValue;
		this.type =parmRef.type;
		this.visible = parmRef.visible;
		this.restrictPossibleValues = parmRef.restrictPossibleValues;
		this.promptText = parmRef.promptText;
		
	}
	public String getComment() {
		return this.comment;
	}
	
	public String getName() {
		return this.name;
	}
	public String getDefaultValue() {
		return this.defaultValue;
	}
	public String getType() {
		return this.type;
	}
	public String getPromptText() {
		return promptText;
	}
	
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public boolean isRestrictPossibleValues() {
		return restrictPossibleValues;
	}
	public void setRestrictPossibleValues(boolean restrictPossibleValues) {
		this.restrictPossibleValues = restrictPossibleValues;
	}
	
	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}
	public void setCurrentValue(String newValue) {
		this.currentValue = newValue;
		
		
	}
	public String getCurrentValue() {
		return this.currentValue;
	}
	public List<ParamValue> getParamValues(){
		// The returned list is new, so adding to or removing from it leaves this parameter
		// unchanged, but its entries are the stored ParamValue objects.
		List<ParamValue> refvalues = new ArrayList<ParamValue>();
		Iterator<ParamValue> iterator=possibleValues.iterator();
		while (iterator.hasNext()) {
			ParamValue paramval=iterator.next();
			refvalues.add(paramval);
		}
		return refvalues;
	}
	public ParamValue getParamValue(String paramValueName){
		
		
		Iterator<ParamValue> iterator=possibleValues.iterator();
		while (iterator.hasNext()) {
			ParamValue paramval=iterator.next();
			// Matching ignores case and the first match in list order wins.
			if(paramval.getValue().equalsIgnoreCase(paramValueName))
				return paramval;
		}
		// No match yields an empty entry rather than null, so a caller can read getComment()
		// directly and get "".
		return  new ParamValue("", "");
	}
	public List<ParamValue> getPossibleValuesType() {
		// The live list: changing it changes this parameter's allowed values.
		return this.possibleValues;
	}
	
	public List<String> getPossibleValues() {
		List<String> values = new ArrayList<String>();
		List<ParamValue> refvalues =getParamValues();
		for(ParamValue paramvalue:refvalues) {
			values.add(paramvalue.getValue());
		}
		return values;
	}
	
	public void setPossibleValues(List<ParamValue> possibleValues) {
		this.possibleValues = possibleValues;
	}
	public void cleanPossibleValues() {
		// Swaps in a fresh list instead of clearing the old one, so a list taken earlier from
		// getPossibleValuesType keeps its entries and can be read back while this one is refilled.
		this.possibleValues = new ArrayList<ParamValue>();
		
	}

	public List<String> getPossibleValuesComments() {
		List<String> valuesComments = new ArrayList<String>();
		List<ParamValue> refvalues =getParamValues();
		for(ParamValue paramvalue:refvalues) {
			valuesComments.add(paramvalue.getComment());
		}
		return valuesComments;
	}
	
	public void addValue(String value,String comment) {
		this.possibleValues.add(new ParamValue(value, comment));
	}
	
	public String toString() {
		if (this.name != null)
			return this.name;
		else
			return "Unknown Parameter";
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if ((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}
		Parameter param = (Parameter) obj;
		// With both name and comment null, only the same instance counts as equal, which was
		// already checked above.
		if ((this.name == null) && (this.comment == null)) {
			return false;
		}
		// Either field is enough: two parameters both named "GPIO_PuPd" are equal even when their
		// comments differ.
		return (comment != null && comment.equals(param.getComment())) || (name != null && name.equals(param.getName()));
	}

	@Override
	public int hashCode() {
		if (this.comment != null) {
			return this.comment.hashCode();
		} else
			return super.hashCode();
	}
	
	/**
	 * Non-static inner class, so each entry is created through, and keeps a reference to, an
	 * enclosing Parameter.
	 */
	public class ParamValue implements Serializable {
		String value;
		String comment;
		public ParamValue(String value,String comment) {
			this.value = value;
			this.comment = comment;
		}
		public String getComment() {
			return comment;
		}
		public String getValue() {
			return value;
		}
		public void setComment(String comment) {
			this.comment = comment;
		}
		public void setValue(String value) {
			this.value = value;
		}
		
		
	}

}
