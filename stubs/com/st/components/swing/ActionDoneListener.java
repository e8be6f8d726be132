// Stand-in for the host program: the listener a common component's owner is told the dialog's actions by.
package com.st.components.swing;

public interface ActionDoneListener {

	String APPLY = "APPLY";
	String CANCEL = "CANCEL";
	String RESTORE = "RESTORE";
	String UPDATE = "UPDATE";

	void done(Object actionDone, Object ip, Object component);

	void done(Object actionDone, Object ip);
}
