/*
 * Moves the top-level files of a source folder into a sink folder and then shows a summary dialog.
 * Unless the third argument disables it, a file is taken only if its lowercase extension appears
 * among the names already in the sink. A same-named sink file of equal length causes the source to
 * be deleted. One of different length causes the source to be moved under a new, unused name. The
 * work thread updates volatile byte counters that a daemon notifier thread polls to redraw a tray
 * icon, and setting sBytesDone to -1 tells that thread to stop.
 */
package jc.io.files.backup.quickbackup;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;

import jc.lib.gui.font.JcUFont;
import jc.lib.gui.graphics.JcUGraphics;
import jc.lib.gui.util.JcUGui;
import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.io.files.smallupdater.JcSmallUpdateChecker;
import jc.lib.java.environment.JcEnvironmentDesktop;
import jc.lib.java.environment.JcEnvironmentOsDirectories;
import jc.lib.lang.JcUFile;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.thread.JcUThread;
import jc.lib.lang.variable.primitives.JcUBool;

@JcAppInfo ( aTitle = "JC Quick Backup", bVMjr = 1, cVMnr = 4, dVSec = 8, eVState = JcEAppReleaseState.STABLE_RELEASE, fRelYr = 2024, gRelMth = 10, hRelDy = 12 )
public class JcQuickBackup {

	static {
		JcUApp.init();
		JcUGui.setSystemLookAndFeel();
	}

	// Written by the work thread and read by the notifier thread; volatile so the notifier sees
	// new values. The value -1 is the stop signal, so it may only be set once all files are done.
	private static volatile long sBytesDone  = 0;
	private static volatile long sBytesTotal = 0;
	// Used only by the notifier thread to hold the megabyte values last drawn, so an unchanged
	// icon is not redrawn.
	private static long sLastDone   = 0;
	private static long sLastTotal  = 0;

	/** @param pArgs<br>
	 *        [0] source: source folder<br>
	 *        [1] sink: sink folder<br>
	 *        [2] disableFileExtensionMatch: By default only files with extension that exists in sink are backed up.<br>
	 *        To disable that filter set to true. */
	public static void main(String[] pArgs) throws Exception {
		try {
			run(pArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
			// On failure, this removes this application's tray icons so the progress icon does not
			// stay behind, then shows the error where a desktop exists and rethrows.
			if (SystemTray.isSupported())
				for (final TrayIcon icon : SystemTray.getSystemTray().getTrayIcons())
					SystemTray.getSystemTray().remove(icon);
			if (JcEnvironmentDesktop.isDesktopSupported())
				JcUDialog.showError(ex);
			throw ex;
		}
		// Reached only after a successful run; join makes main wait until the update check has
		// finished.
		JcSmallUpdateChecker.checkForUpdate(true).join();
	}

	private static void run(String[] pArgs) throws IOException, AWTException {
		sBytesTotal = 0;
		sBytesDone = 0;

		// With no arguments the source is the Downloads folder in the user home, and the sink
		// falls back to a fixed folder.
		final File source = pArgs == null || pArgs.length < 1 ? new File(JcEnvironmentOsDirectories.getUserHomeDir(), "Downloads") : new File(pArgs[0]);
		JcUFile.ensureExistsAndIsDir(source);

		final File sink = pArgs == null || pArgs.length < 2 ? new File("G:\\Data\\Backup\\system delivery\\_temp\\") : new File(pArgs[1]);
		JcUFile.ensureExistsAndIsDir(sink);

		final boolean disableFileExtensionMatch =  pArgs == null  ||  pArgs.length < 3 ? false : JcUBool._parse(pArgs[2], false);

		System.out.println("Source:\t\t\t" + source);
		System.out.println("Sink:\t\t\t" + sink);
		System.out.println("File extension match:\t" + (disableFileExtensionMatch ? "disabled" : "enabled"));
		System.out.println();
		final SystemTray tray = SystemTray.getSystemTray();
		// The icon image is square, using the tray icon width for both sides.
		final BufferedImage trayImage = new BufferedImage(tray.getTrayIconSize().width, tray.getTrayIconSize().width, BufferedImage.TYPE_INT_ARGB);
		final TrayIcon trayIcon = new TrayIcon(trayImage);
		tray.add(trayIcon);
		// Started before listing so that the notifier polls the counters for the whole run.
		JcUThread.startDaemonThread("Notifier", () -> runNotifier(trayImage, trayIcon));

		System.out.println("Listing files...");
		updateTrayIcon(trayImage, trayIcon, "List");
		final HashSet<String> extensionsLC = new HashSet<>();
		if (!disableFileExtensionMatch) {
			final String[] sinkFileNames = sink.list();
			System.out.println("Found sink files: " + sinkFileNames.length);
			updateTrayIcon(trayImage, trayIcon, "Calc");
			System.out.println("Scanning for file extensions:");
			// Takes the extension from every sink name, including those of subfolders; "A.JPG" and
			// "b.jpg" both add "jpg".
			for (final String fileName : sinkFileNames) {
				final String ext = JcUFile.getFileExtension(fileName);
				if (ext != null && ext.length() > 0)
					extensionsLC.add(ext.toLowerCase());
			}
			System.out.println("Found " + extensionsLC.size() + " extensions.");
		}

		int checked = 0, total = 0;
		final ArrayList<File> sourceFilesToCopy = new ArrayList<>();
		// Only direct children are handled. Folders are counted in checked but skipped, and with
		// the filter on, files without an extension are skipped too.
		for (final File src : source.listFiles()) {
			checked++;
			if (!src.isDirectory()) {
				if(!disableFileExtensionMatch) {
					final String ext = JcUFile.getFileExtension(src.getName());
					if (ext == null || ext.length() < 1 || !extensionsLC.contains(ext.toLowerCase()))
						continue;
				}
				total++;
				sourceFilesToCopy.add(src);
				// The total is summed before any move, so the notifier shows the final total from
				// the start.
				sBytesTotal += src.length();
			}
		}
		System.out.println("Got " + sourceFilesToCopy.size() + " files to copy");
		System.out.println("Got " + sBytesTotal / 1024 / 1024 + " MBs to copy");
		System.out.println("Working on files...");
		final long copyStartMs = System.currentTimeMillis();
		{
			int deleted = 0, renameMoved = 0, moved = 0;
			for (final File src : sourceFilesToCopy) {
				// The length is read first because after a delete or move the source no longer
				// exists and its length could not be read.
				final long sourceFileLen = src.length();
				// check if source name exists in sink...
				final File sinkFile = JcUFile.toRelativePath(src, source, sink).toFile();
				if (sinkFile.exists()) {
					// An equal length alone counts as a duplicate; the contents are not compared.
					if (sinkFile.length() == src.length()) {
						// sink name exists and has the same size:
						// delete the file from the source...
						Files.delete(src.toPath());
						System.out.println("\tSource and sink same name and size. Source deleted: " + src);
						deleted++;
						sBytesDone += sourceFileLen;
						continue;
					} else {
						// sink name exists but has different size:
						// rename and move the source file...
						File newFile = sinkFile;
						// Each pass builds the next candidate from the previous one, so the name
						// keeps growing until no file has it.
						while (newFile.exists())
							newFile = new File(JcUFile.toString(newFile, true, true, false, false) + "_" + JcUFile.toString(newFile, false, false, true, true));
						JcUFile.move(src, newFile, false);
						System.out.println("\tSource and sink same name. Copy-renamed sink: " + newFile);
						renameMoved++;
						sBytesDone += sourceFileLen;
						continue;
					}
				} else {
					// sink name does not exist:
					// move the file...
					JcUFile.move(src, sinkFile, false);
					System.out.println("\tMoved file: " + sinkFile);
					moved++;
					sBytesDone += sourceFileLen;
					continue;
				}
			}
			final long copyDeltaMs = System.currentTimeMillis() - copyStartMs;
			// Whole megabytes times 1000, divided by elapsed milliseconds: 500 MB in 2000 ms gives
			// 500*1000/2000 = 250 MB/s. Under 1 MB yields 0, as does zero elapsed time.
			final int speedMbPS = (int) (copyDeltaMs <= 0 ? 0 : (sBytesDone / 1024 / 1024 * 1000) / copyDeltaMs);

			System.out.println("\n-------------------------------");
			final String msg = "Source:\t" + source + "\n" + "Sink:\t" + sink + "\n" + "\n" + "All file processed.\n" + "\n" //
					+ checked + " files checked \n" //
					+ total + " files handled\n" //
					+ moved + " files moved\n" //
					+ renameMoved + " files renamed and moved\n" //
					+ deleted + " duplicates deleted\n" //
					+ "\n" //
					+ "Speed: " + speedMbPS + " MB/s";

			// Stops the notifier loop before the icon is removed and the dialog blocks.
			sBytesDone = -1;
			tray.remove(trayIcon);
			JcUDialog.showMessage(null, msg);
		}
	}

	private static void runNotifier(BufferedImage pTrayImage, TrayIcon pTrayIcon) {
		// Polls every 300 ms and redraws only when the megabytes done or total change.
		while (sBytesDone != -1) {
			JcUThread.sleep(300);
			final int done = (int) (sBytesDone / 1024 / 1024);
			final int total = (int) (sBytesTotal / 1024 / 1024);
			if (done == sLastDone && total == sLastTotal)
				continue;
			sLastDone = done;
			sLastTotal = total;
			updateTrayIcon(pTrayImage, pTrayIcon, done + "", total + "");
		}
	}

	private static void updateTrayIcon(BufferedImage pTrayImage, TrayIcon pTrayIcon, String pMessage) {
		updateTrayIcon(pTrayImage, pTrayIcon, pMessage, null);
	}

	private static void updateTrayIcon(BufferedImage pTrayImage, TrayIcon pTrayIcon, String pMessage, String pMessage2) {
		// The font is half the icon height. On a 16-pixel icon it is 8, and the first text has its
		// baseline at 6, near the top edge. The second text is right-aligned by its measured width
		// along the bottom edge.
		final int fontSize = pTrayImage.getHeight() / 2;
		final Graphics g = pTrayImage.getGraphics();
		JcUGraphics.setMaxQuality(g);
		g.setFont(g.getFont().deriveFont((float) fontSize));
		g.setColor(Color.BLUE);
		// The blue fill erases the previous text, since the same image is redrawn each time.
		g.fillRect(0, 0, pTrayImage.getWidth(), pTrayImage.getHeight());
		g.setColor(Color.WHITE);
		g.drawString(pMessage, 0, fontSize - 2);
		if (pMessage2 != null) {
			final int tm2w = JcUFont.getTextWidth(g.getFont(), pMessage2);
			g.drawString(pMessage2, pTrayImage.getWidth() + 1 - tm2w, pTrayImage.getHeight());
		}
		g.dispose();
		// Set again so the tray shows the new drawing, even though it is the same image object.
		pTrayIcon.setImage(pTrayImage);
	}
}
