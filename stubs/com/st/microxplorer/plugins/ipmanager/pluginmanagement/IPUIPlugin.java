// Stand-in for the host program: the base class of an IP plug-in, which the host hands its context to.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ipmanager.gui.BlockDiagram;

import java.awt.Component;
import java.awt.Window;

public abstract class IPUIPlugin {

	protected boolean pluginEnabled;
	protected String mState;

	private Mcu mcu;
	private IP ip;
	private BlockDiagram diagram;
	private Window parent;

	public abstract Component getUI();

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract void setConfigurationState();

	/** Called by the host before it enables the plug-in. */
	public void setContext(Mcu mcu, IP ip, BlockDiagram diagram, Window parent) {
		this.mcu = mcu;
		this.ip = ip;
		this.diagram = diagram;
		this.parent = parent;
	}

	public String getConfigurationState() {
		return mState;
	}

	public Mcu getMcu() {
		return mcu;
	}

	public IP getIP() {
		return ip;
	}

	public BlockDiagram getDiagram() {
		return diagram;
	}

	public Window getParent() {
		return parent;
	}
}
