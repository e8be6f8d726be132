package com.st.microxplorer.plugins.ip.gpio.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * Tabbed pane whose pin tabs the user reorders by dragging one with the mouse
 * and dropping it on another pin tab's place; the NVIC tab stays last.
 */
public class DnDTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	/**
	 * Index of the tab being dragged, -1 when none
	 */
	private int dragIndex = -1;

	public DnDTabbedPane() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dragIndex = indexAtLocation(e.getX(), e.getY());
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				int dropIndex = indexAtLocation(e.getX(), e.getY());
				if (dragIndex != -1 && dropIndex != -1 && dropIndex != dragIndex
						&& getComponentAt(dragIndex) instanceof GpioTablePanel
						&& getComponentAt(dropIndex) instanceof GpioTablePanel) {
					moveTab(dragIndex, dropIndex);
				}
				dragIndex = -1;
			}
		});
	}

	/**
	 * Move a tab with its title, icon, tooltip and component, and select it
	 * 
	 * @param from
	 *            Index of the tab
	 * @param to
	 *            Index where it goes
	 */
	private void moveTab(int from, int to) {
		String title = getTitleAt(from);
		Icon icon = getIconAt(from);
		String tip = getToolTipTextAt(from);
		Component component = getComponentAt(from);
		remove(from);
		insertTab(title, icon, component, tip, to);
		setSelectedIndex(to);
	}
}
