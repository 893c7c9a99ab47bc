/*
 * Checks in the background whether a newer release of the running program is published. The newest
 * version is compared part by part with the major, minor and security numbers of the main class's
 * JcAppInfo, so JcUApp.init must have run first. The outcome goes to standard output and, when
 * asked, also to a dialog; errors while reading or parsing the file are only printed.
 */
package jc.lib.io.files.smallupdater;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.thread.JcUThread;

public class JcSmallUpdateChecker {

	/** Starts a thread that reads the newest version, the key "version" of the properties file at the setting jc.update.url, and tells
	 * the user whether it is newer than the running program's. */
	public static Thread checkForUpdate(boolean pShowDialog) {
		return JcUThread.startDaemonThread("Update checker", () -> check(pShowDialog));
	}

	private static void check(boolean pShowDialog) {
		final String url = System.getProperty("jc.update.url");
		if (url == null) {
			System.out.println("No update address set (-Djc.update.url=URL), update check skipped.");
			return;
		}
		final JcAppInfo info = JcUApp.getAppInfo();
		final int[] own = { info.bVMjr(), info.cVMnr(), info.dVSec() };
		final String ownVersion = own[0] + "." + own[1] + "." + own[2];
		try (InputStream in = new URL(url).openStream()) {
			final Properties props = new Properties();
			props.load(in);
			// A missing key gives null, and the resulting NullPointerException is reported like
			// any other failure below.
			final String newest = props.getProperty("version").trim();
			final String[] parts = newest.split("\\.");
			boolean newer = false;
			for (int i = 0; i < own.length; i++) {
				// Missing parts count as 0 and parts beyond the third are ignored: 1.4.10 against
				// 1.4.8 first differs at the third part, 10 > 8, so it is newer; 1.3.9 stops at 3
				// < 4, not newer.
				final int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
				if (part != own[i]) {
					newer = part > own[i];
					break;
				}
			}
			if (!newer) {
				System.out.println(info.aTitle() + " " + ownVersion + " is the newest version.");
				return;
			}
			final String msg = "A newer version of " + info.aTitle() + " is available: " + newest + " (this is " + ownVersion + ")";
			System.out.println(msg);
			if (pShowDialog) JcUDialog.showMessage(null, msg);
		} catch (Exception e) {
			System.out.println("Update check failed: " + e);
		}
	}

}
