package jc.lib.lang.variable.primitives;

public class JcUBool {

	/** @return true or false for "true" or "false" in any case, else pDefault */
	public static boolean _parse(String pText, boolean pDefault) {
		if ("true".equalsIgnoreCase(pText)) return true;
		if ("false".equalsIgnoreCase(pText)) return false;
		return pDefault;
	}

}
