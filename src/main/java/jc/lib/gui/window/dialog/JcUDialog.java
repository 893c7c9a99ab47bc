/*
 * Shows modal Swing message boxes: an error box with the throwable's class name and message, and a
 * plain information box over an optional parent.
 */
package jc.lib.gui.window.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

public class JcUDialog {

	public static void showError(Throwable pThrowable) {
		JOptionPane.showMessageDialog(null, pThrowable.getClass().getName() + ":\n" + pThrowable.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}

	/** @param pParent may be null */
	public static void showMessage(Component pParent, String pText) {
		JOptionPane.showMessageDialog(pParent, pText);
	}

}
