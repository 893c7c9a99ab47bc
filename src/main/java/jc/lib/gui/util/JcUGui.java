package jc.lib.gui.util;

import javax.swing.UIManager;

public class JcUGui {

	/** Sets Swing's system look and feel; a failure is printed, never thrown. */
	public static void setSystemLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
