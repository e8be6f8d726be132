// Stand-in for the host program: compares values by their toString() in natural order (PA2 before PA10).
package com.st.components.util;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NaturalOrderComparator implements Comparator<Object> {

	private static final Pattern CHUNK = Pattern.compile("\\d+|\\D+");

	@Override
	public int compare(Object o1, Object o2) {
		Matcher a = CHUNK.matcher(o1.toString());
		Matcher b = CHUNK.matcher(o2.toString());
		while (a.find() && b.find()) {
			String x = a.group();
			String y = b.group();
			int res = Character.isDigit(x.charAt(0)) && Character.isDigit(y.charAt(0))
					? new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y))
					: x.compareTo(y);
			if (res != 0) {
				return res;
			}
		}
		return o1.toString().length() - o2.toString().length();
	}
}
