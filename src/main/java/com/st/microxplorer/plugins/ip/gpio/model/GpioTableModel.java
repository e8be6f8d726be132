/*
 * Swing table model over PinTable rows. Column 0 holds the row itself and column 1 its mapped
 * signal text. Each middle column shows the parameter whose comment equals the column name,
 * formatted for display, and the last column shows the row's configuration state. No cell is
 * editable; rows change only through addPin and removePin, which fire the matching row events.
 */
package com.st.microxplorer.plugins.ip.gpio.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A container of pins that may be used by components such as jTree or Table.
 * <br> It is used to render the state of each ip in the GPIO tab
 */

public class GpioTableModel extends AbstractTableModel {
	
	private List<PinTable> pins = new ArrayList<PinTable>(); //the pins that are managed in the container
	private String[] columnNames;
	
	
	public GpioTableModel() {
		
	}
	
	public GpioTableModel(String[] columnNames, List<PinTable> pins) {
		this.columnNames = columnNames;
		// Keeps the caller's list itself, so changes made here and there affect each other.
		this.pins = pins;
	}
	
	
	public GpioTableModel(String[] columnNames, IPTab ipTab) {
		this.columnNames = columnNames;
		// Copies the tab's rows into this model's own list, so addPin and removePin leave the tab
		// unchanged.
		pins.addAll(ipTab.getPins());
	}
	

	
	/**
	 * Get number of columns in data table.
	 */
	@Override

	public int getColumnCount() {	
		return columnNames.length;
	}
	
	
	/**
	 * Get number of rows in data table.
	 */
	@Override
	public int getRowCount() {
		return pins.size();
	}
	
	/**
	 * Get column name.
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	
	@Override
	public Object getValueAt(int row, int col) {
			
		if(col == 0){

			return pins.get(row);

		}else if(col == 1){
			
			String mappedSignal = pins.get(row).getMappedSignal() ; 
			String[] tokens = mappedSignal.split(";");
			
			// A lone GPIO signal such as "GPIO_Output" shows "n/a"; shared text like
			// "SPI1_SCK;TIM2_CH1" is shown unchanged.
			if(mappedSignal.startsWith("GPIO") && tokens.length == 1){
				return "n/a";
			}
			else {
				return mappedSignal;
			}
		}else if(col > 1 && col< (this.getColumnCount() -1) ){
			
			String paramComment=columnNames[col];
			// The column header doubles as the parameter comment used to find the cell's
			// parameter.
			Parameter param = pins.get(row).getParamFromItsComment(paramComment);
			
			Parameter paramGpioMode = pins.get(row).getParam("GPIO_Mode");
			if(param != null && paramGpioMode!=null) {
				// In analog, input, interrupt or event modes, speed and output-type cells show
				// "n/a".
				if( (paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_AN") || 
						paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_IN") ||
						paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_AIN") ||
						paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_IN_FLOATING") ||
						paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_IPD") ||
						paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_Mode_IPU")||
						paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_ANALOG")||
						paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_INPUT")||
						paramGpioMode.getCurrentValue().startsWith("GPIO_MODE_IT")||
						paramGpioMode.getCurrentValue().startsWith("GPIO_MODE_EVT"))&&						 
						( param.getName().equalsIgnoreCase("GPIO_Speed")||param.getName().equalsIgnoreCase("GPIO_OType") ) ) {
					return "n/a";
				}
				
				else if ( (paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_OUTPUT_PP") || paramGpioMode.getCurrentValue().equalsIgnoreCase("GPIO_MODE_INPUT")) && param.getName().equalsIgnoreCase("GPIO_PuPd") && !param.getPossibleValues().contains("GPIO_PULLDOWN")) {
					
					// Reading the cell adds a pull-down choice to GPIO_PuPd for output push-pull
					// or input mode when getPossibleValues does not report one.
					param.addValue("GPIO_PULLDOWN", "Pull-down");
				}
			}

		
		
		if(param != null){

			// A set value is shown as the comment of the possible value it matches
			// case-insensitively, or as the raw value when there is no comment or no match. An
			// empty value shows "Not Configured", except for stringRW parameters, which show "".
			if (param.getCurrentValue()!= null && !param.getCurrentValue().equals("") && !param.getCurrentValue().trim().isEmpty()) {

				for (Parameter.ParamValue paramValue : param.getParamValues()) {

					if (paramValue.value.equalsIgnoreCase(param.getCurrentValue())) {

						if (paramValue.getComment() == null || paramValue.getComment().equals("")) {
							return param.getCurrentValue();
						}else {
							return paramValue.getComment();
						}
					}
				}
				
				return param.getCurrentValue();
			}else {
				
				if(!param.getType().equalsIgnoreCase("stringRW")) {
					return "Not Configured";	
				}
				return "";
			}
		}else {
			return "n/a";
		}
}
		
		else if(col == this.getColumnCount() -1){
			
			// Returned as a boxed Boolean, which getColumnClass then reports for the last column.
			return pins.get(row).getModeConfigurationState();
		}
		return null;	
	}
	
	
	
	public Class getColumnClass(int c) {
		// Takes the class from row 0, so it relies on the table having at least one row.
		return getValueAt(0, c).getClass();
	}
	
	
	public boolean isCellEditable(int row, int col) {
		
		return false;

	}
	
	/**
	 * Add a pin.
	 */
	public void addPin(PinTable pin) {
		
		pins.add(pin);
		fireTableRowsInserted(pins.size()-1, pins.size()-1);

	}
	
	
	/**
	 * Remove a pin from the list.
	 */
	public void removePin(PinTable pin) {
		
		int rowIndex = 0;
		
		if(!pins.contains(pin))
			return;
		// Looks the row up by equals, so the first equal row is the one removed.
		rowIndex = pins.indexOf(pin);
		
		pins.remove(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);
	
	
	}
	
	public void updateTableOneCell(int x, int y) {
		
		fireTableCellUpdated(x, y);

	}
	
	public void updateTable(){
		super.fireTableDataChanged();
		
	}

}
