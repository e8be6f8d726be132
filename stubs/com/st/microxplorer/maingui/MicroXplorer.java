// Stand-in for the host program: its main window. It loads an MCU description file, creates the plug-in
// registered for debug, hands it its context and shows its panel; a menu opens the plug-in's GPIO settings of an IP.
package com.st.microxplorer.maingui;

import com.st.components.swing.ActionDoneListener;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.gui.BlockDiagram;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.util.CommonComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class MicroXplorer {

	static final String EXAMPLE = "stubs/example-mcu.xml";

	private final JFrame frame = new JFrame();
	private final IPUIPlugin plugin;
	private final Map<IP, JDialog> dialogs = new HashMap<IP, JDialog>();

	public static void main(String[] args) {
		String path = args.length > 0 ? args[0] : EXAMPLE;
		try {
			new MicroXplorer(Mcu.load(path));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot start on " + path, e);
		}
	}

	private MicroXplorer(Mcu mcu) throws Exception {
		MxSystem.setMxMcu(mcu);
		CommonComponent.addProvider("NVIC", new Nvic());
		plugin = (IPUIPlugin) IpPluginManagement.getDebugView().getDeclaredConstructor().newInstance();
		IP pluginIp = null;
		for (IP ip : mcu.getIPs()) {
			if (pluginIp == null && ip.getInstanceName().matches(IpPluginManagement.getDebugIpMatch())) {
				pluginIp = ip;
			}
		}
		plugin.setContext(mcu, pluginIp, new BlockDiagram(), frame);
		plugin.onEnable();
		showState();

		JMenu menu = new JMenu("GPIO Settings");
		for (final IP ip : mcu.getIPs()) {
			if (CommonComponent.isCommonComponentSupported("GPIO", ip)) {
				JMenuItem item = new JMenuItem(ip.getInstanceName());
				item.addActionListener(e -> openSettings(ip));
				menu.add(item);
			}
		}
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		frame.setJMenuBar(menuBar);
		frame.add(plugin.getUI());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	private void showState() {
		plugin.setConfigurationState();
		frame.setTitle("Stand-in host - GPIO state: " + plugin.getConfigurationState());
	}

	private void openSettings(IP ip) {
		ActionDoneListener listener = CommonComponent.getActionDoneListener("GPIO");
		JDialog dialog = dialogs.get(ip);
		if (dialog == null) {
			Component component = CommonComponent.getCommonComponent("GPIO", ip);
			dialog = new JDialog(frame, "GPIO settings of " + ip.getInstanceName());
			JPanel buttons = new JPanel();
			addButton(dialog, buttons, "OK", () -> listener.done(ActionDoneListener.APPLY, ip));
			addButton(dialog, buttons, "Cancel", () -> listener.done(ActionDoneListener.CANCEL, ip));
			addButton(null, buttons, "Restore Default",
					() -> listener.done(ActionDoneListener.RESTORE, ip, component));
			dialog.add(component, BorderLayout.CENTER);
			dialog.add(buttons, BorderLayout.SOUTH);
			dialogs.put(ip, dialog);
		} else {
			listener.done(ActionDoneListener.UPDATE, ip);
		}
		dialog.pack();
		dialog.setVisible(true);
	}

	/** A button that runs the action, closes the dialog if one is given, and shows the state again. */
	private void addButton(JDialog closing, JPanel buttons, String text, Runnable action) {
		JButton button = new JButton(text);
		button.addActionListener(e -> {
			action.run();
			if (closing != null) {
				closing.setVisible(false);
			}
			showState();
		});
		buttons.add(button);
	}
}
