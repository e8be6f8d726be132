// Stand-in for the host program: its table, a plain JTable on a model.
package com.st.microxplorer.stobjects;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class STJTable extends JTable {

	public STJTable(TableModel model) {
		super(model);
	}
}
