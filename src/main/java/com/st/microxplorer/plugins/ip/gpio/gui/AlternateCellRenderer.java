/*
 * A table renderer that wraps another renderer and recolours each cell it returns. Selected rows
 * get the look-and-feel selection background with a white foreground. Unselected even rows get the
 * "ScrollBar.thumb" colour and odd rows a black background.
 */
package com.st.microxplorer.plugins.ip.gpio.gui;

import com.st.microxplorer.customgui.STGraphicChart;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

public class AlternateCellRenderer extends DefaultTableRenderer {
    private TableCellRenderer cellRenderer;

    public AlternateCellRenderer(TableCellRenderer cellRenderer) {
        // Wrapping itself would make getTableCellRendererComponent call itself without end, so
        // self and null are both rejected.
        if (cellRenderer == this || cellRenderer == null) {
            throw new IllegalArgumentException();
        }
        this.cellRenderer = cellRenderer;
    }

    @Override
    public Component getTableCellRendererComponent(JTable tbl, Object v, 
        boolean isSelected, boolean isFocused, int row, int col) {
        Component c = cellRenderer.getTableCellRendererComponent(
                tbl, v, isSelected, isFocused, row, col);
        // Only the selected case sets the foreground; unselected cells keep whatever foreground
        // the wrapped renderer gave them.
        if (isSelected) {
        	c.setForeground(STGraphicChart.WhiteFG.getColor());
        	c.setBackground(
                    UIManager.getLookAndFeelDefaults().getColor(
                            "Table.selectionBackground"));
        } else if (row % 2 == 0 && !isSelected) {		
            //color alternate rows
            c.setBackground(
                    UIManager.getLookAndFeelDefaults().getColor(
                            "ScrollBar.thumb"));
        }
        else {
        	// Odd rows land here. For example, rows 0 and 2 use the thumb colour, while rows 1 and
        	// 3 are black.
        	c.setBackground(STGraphicChart.BlackBG.getColor());
        }
        return c;
    }
}
