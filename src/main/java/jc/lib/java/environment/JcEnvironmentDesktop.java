package jc.lib.java.environment;

import java.awt.GraphicsEnvironment;

public class JcEnvironmentDesktop {

	/** @return whether there is a graphical desktop to show dialogs on */
	public static boolean isDesktopSupported() {
		return !GraphicsEnvironment.isHeadless();
	}

}
