package com.st.microxplorer.plugins.ip.gpio.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Lets the user hide the columns of a table and show them again: a right
 * click on the table header opens a menu with a check item per column.
 * "Pin Name" and "Signal on Pin" are always shown.
 */
public class TableColumnManager extends MouseAdapter {

	private JTable table;

	/**
	 * Every column of the table, in the model's order
	 */
	private List<TableColumn> allColumns;

	public TableColumnManager(JTable table) {
		this.table = table;
		allColumns = Collections.list(table.getColumnModel().getColumns());
		table.getTableHeader().addMouseListener(this);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopup(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopup(e);
		}
	}

	private void showPopup(MouseEvent e) {
		JPopupMenu popup = new JPopupMenu();
		for (final TableColumn column : allColumns) {
			String name = column.getHeaderValue().toString();
			if (!name.equals("Pin Name") && !name.equals("Signal on Pin")) {
				final JCheckBoxMenuItem item = new JCheckBoxMenuItem(name, isShown(column));
				item.addActionListener(a -> setShown(column, item.isSelected()));
				popup.add(item);
			}
		}
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	private boolean isShown(TableColumn column) {
		return Collections.list(table.getColumnModel().getColumns()).contains(column);
	}

	/**
	 * Hide a column, or show it again after the shown columns that come
	 * before it in the model
	 */
	private void setShown(TableColumn column, boolean shown) {
		TableColumnModel columnModel = table.getColumnModel();
		if (!shown) {
			columnModel.removeColumn(column);
		} else if (!isShown(column)) {
			int position = 0;
			for (int i = 0; i < columnModel.getColumnCount(); i++) {
				if (columnModel.getColumn(i).getModelIndex() < column.getModelIndex()) {
					position++;
				}
			}
			columnModel.addColumn(column);
			columnModel.moveColumn(columnModel.getColumnCount() - 1, position);
		}
	}
}
