// Stand-in for the host program: the microcontroller, loaded from an MCU description file (see README).
package com.st.microxplorer.mcu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Mcu {

	private final List<Pin> pins = new ArrayList<Pin>();
	private final Map<String, IP> ips = new LinkedHashMap<String, IP>();
	private final Map<String, Signal> signals = new HashMap<String, Signal>();
	private final GPIOService gpioService = new GPIOService();

	public static Mcu load(String path) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
				.getDocumentElement();
		Mcu mcu = new Mcu();
		Map<String, RefParameter> refs = new HashMap<String, RefParameter>();
		for (Element e : elements(root, "parameter")) {
			RefParameter ref = new RefParameter(e.getAttribute("name"), e.getAttribute("comment"),
					e.hasAttribute("type") ? e.getAttribute("type") : "list",
					!e.getAttribute("visible").equals("false"), "");
			for (Element v : elements(e, "value")) {
				ref.getPossibleValues().add(new RefParameter.ParamValue(v.getAttribute("name"), v.getAttribute("comment")));
			}
			mcu.gpioService.refParameters.add(ref);
			refs.put(ref.getName(), ref);
		}
		Map<String, List<RefParameter>> kinds = new HashMap<String, List<RefParameter>>();
		for (Element k : elements(root, "kind")) {
			List<RefParameter> params = new ArrayList<RefParameter>();
			for (Element use : elements(k, "use")) {
				RefParameter ref = refs.get(use.getAttribute("parameter"));
				List<String> only = Arrays.asList(use.getAttribute("values").trim().split("\\s+"));
				RefParameter own = new RefParameter(ref.getName(), ref.getComment(), ref.getType(), ref.isVisible(),
						use.getAttribute("default"));
				for (RefParameter.ParamValue value : ref.getPossibleValues()) {
					if (!use.hasAttribute("values") || only.contains(value.getValue())) {
						own.getPossibleValues().add(value);
					}
				}
				params.add(own);
			}
			kinds.put(k.getAttribute("name"), params);
		}
		for (Element s : elements(root, "signal")) {
			List<RefParameter> kind = kinds.get(s.getAttribute("kind"));
			mcu.signals.put(s.getAttribute("name"), new Signal(s.getAttribute("name"), s.getAttribute("ip"),
					s.getAttribute("io"), s.getAttribute("virtual").equals("true"),
					kind == null ? Collections.<RefParameter>emptyList() : kind));
		}
		for (Element i : elements(root, "ip")) {
			String name = i.getAttribute("name");
			IP ip = new IP(name, i.hasAttribute("user") ? i.getAttribute("user") : name);
			for (Element m : elements(i, "mode")) {
				Mode mode = new Mode();
				for (String signalName : m.getAttribute("signals").trim().split("\\s+")) {
					Signal signal = mcu.signals.get(signalName);
					signal.usedByMode = true;
					mode.getSignals().add(signal);
				}
				ip.getModesSet().add(mode);
			}
			mcu.ips.put(name, ip);
		}
		for (Element p : elements(root, "pin")) {
			Pin pin = new Pin(p.getAttribute("name"), p.hasAttribute("type") ? p.getAttribute("type") : "io");
			if (p.hasAttribute("signals")) {
				for (String signalName : p.getAttribute("signals").trim().split("\\s+")) {
					pin.assign(mcu.signals.get(signalName));
				}
			}
			for (Element v : elements(p, "set")) {
				pin.setGPIOParameterValue(v.getAttribute("parameter"), v.getAttribute("value"));
			}
			mcu.pins.add(pin);
		}
		return mcu;
	}

	private static List<Element> elements(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	public List<Pin> getPins() {
		return pins;
	}

	public Pin getPin(String name) {
		for (Pin pin : pins) {
			if (pin.getName().equals(name)) {
				return pin;
			}
		}
		return null;
	}

	public IP getIP(String instanceName) {
		return ips.get(instanceName);
	}

	public Collection<IP> getIPs() {
		return ips.values();
	}

	public Signal getSignal(String name) {
		return signals.get(name);
	}

	public GPIOService getGpioService() {
		return gpioService;
	}
}
