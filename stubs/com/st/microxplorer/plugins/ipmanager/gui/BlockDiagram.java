// Stand-in for the host program: its block diagram, which the plug-in only hands on.
package com.st.microxplorer.plugins.ipmanager.gui;

public class BlockDiagram {
}
