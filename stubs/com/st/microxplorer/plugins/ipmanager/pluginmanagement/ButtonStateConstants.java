// Stand-in for the host program: the interface of its button-state constants, none of which the plug-in reads.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

public interface ButtonStateConstants {
}
