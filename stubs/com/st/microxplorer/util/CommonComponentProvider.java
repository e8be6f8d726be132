// Stand-in for the host program: what a plug-in offers to other plug-ins as a common component.
package com.st.microxplorer.util;

import com.st.components.swing.ActionDoneListener;
import com.st.microxplorer.mcu.IP;

import java.awt.Component;
import java.util.List;

public interface CommonComponentProvider {

	Component getCommonComponent(IP ip);

	Component getCommonComponentPropertyChangeFirer(IP ip);

	ActionDoneListener getActionDoneListener();

	String getCommonComponentState(IP ip);

	void setSaveData(boolean bOk, IP ip);

	List<String> getDependencyList();

	boolean isCommonComponentSupported(IP ip);
}
