/*
 * Runs JcQuickBackup.main end to end on fresh temporary source and sink folders and checks the
 * files left behind, the captured standard output and the texts of the dialogs shown. A static
 * daemon thread polls every 100 ms for showing dialogs, records each message and disposes the
 * dialog, so no run waits for a user. Each test clears jc.update.url, which skips the update check
 * unless the test sets it.
 */
package jc.io.files.backup.quickbackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.SystemTray;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the program as a user does; the dialogs it shows are recorded and closed by a daemon thread. */
public class JcQuickBackupTest {

	/**
	 * Thread-safe because the closer thread adds while the test thread reads; it is cleared only
	 * in setUp, so texts pile up across runs within one test.
	 */
	private static final List<String> sDialogTexts = new CopyOnWriteArrayList<>();

	static {
		final Thread closer = new Thread(() -> {
			while (true) {
				for (final Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						// Relies on the dialog layout made by JOptionPane, whose pane is the
						// content pane's first component.
						sDialogTexts.add(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage().toString());
						w.dispose();
					}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.setDaemon(true);
		closer.start();
	}

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private File source;
	private File sink;

	@Before public void setUp() throws IOException {
		System.clearProperty("jc.update.url");
		sDialogTexts.clear();
		source = tmp.newFolder("source");
		sink = tmp.newFolder("sink");
	}

	private static void write(File pDir, String pName, String pText) throws IOException {
		Files.writeString(new File(pDir, pName).toPath(), pText);
	}

	private static String read(File pDir, String pName) throws IOException {
		return Files.readString(new File(pDir, pName).toPath());
	}

	/**
	 * File.list gives no defined order, so names are sorted before being compared.
	 */
	private static String[] list(File pDir) {
		final String[] names = pDir.list();
		Arrays.sort(names);
		return names;
	}

	private static String runMain(String... pArgs) throws Exception {
		final PrintStream out = System.out;
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// An autoflushing stream into a buffer catches what main prints; the finally restores the
		// real stream even when main throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			JcQuickBackup.main(pArgs);
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	/**
	 * a.txt is new to the sink and is moved; b.txt, equal in length though not in bytes, is
	 * deleted as a duplicate; c.txt differs and, with c_.txt taken, lands as c__.txt. The sub
	 * folder counts as checked but stays.
	 */
	@Test public void backupRunMovesDeletesAndRenames() throws Exception {
		write(source, "a.txt", "new");
		write(source, "b.txt", "same");
		write(sink, "b.txt", "SAME");
		write(source, "c.txt", "longer");
		write(sink, "c.txt", "c");
		write(sink, "c_.txt", "c_");
		new File(source, "sub").mkdir();

		final String out = runMain(source.getPath(), sink.getPath());

		assertArrayEquals(new String[] { "sub" }, list(source));
		assertArrayEquals(new String[] { "a.txt", "b.txt", "c.txt", "c_.txt", "c__.txt" }, list(sink));
		assertEquals("new", read(sink, "a.txt"));
		assertEquals("SAME", read(sink, "b.txt"));
		assertEquals("c", read(sink, "c.txt"));
		assertEquals("c_", read(sink, "c_.txt"));
		assertEquals("longer", read(sink, "c__.txt"));
		final String summary = sDialogTexts.get(0);
		assertTrue(summary, summary.contains("4 files checked \n3 files handled\n1 files moved\n1 files renamed and moved\n1 duplicates deleted\n"));
		assertTrue(out, out.contains("Got 3 files to copy") && out.contains("No update address set"));
		assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
	}

	/**
	 * x.TXT moves because the sink has .txt files, matched regardless of case; y.jpg and the
	 * extension-less README stay. The third argument "TRUE" turns matching off, so all move and
	 * the changed README becomes README_.
	 */
	@Test public void extensionMatchSkipsOtherExtensionsUnlessDisabled() throws Exception {
		write(sink, "k.txt", "k");
		write(sink, "README", "old");
		write(source, "x.TXT", "x");
		write(source, "y.jpg", "y");
		write(source, "README", "new readme");

		runMain(source.getPath(), sink.getPath());
		assertArrayEquals(new String[] { "README", "y.jpg" }, list(source));

		runMain(source.getPath(), sink.getPath(), "TRUE");
		assertArrayEquals(new String[0], list(source));
		assertArrayEquals(new String[] { "README", "README_", "k.txt", "x.TXT", "y.jpg" }, list(sink));
		assertEquals("new readme", read(sink, "README_"));
	}

	@Test public void errorIsShownAndThrown() throws Exception {
		final File notADir = tmp.newFile("file.txt");
		try {
			runMain(notADir.getPath(), sink.getPath());
			fail("no exception");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(notADir.getAbsolutePath()));
		}
		assertEquals(1, sDialogTexts.size());
		assertTrue(sDialogTexts.get(0), sDialogTexts.get(0).startsWith("java.io.IOException:"));
	}

	/**
	 * The running version is 1.4.8: 1.4.10 is newer at the third part, 1.4.8 equal and 1.3.9 older
	 * at the second; the deleted file makes opening the URL fail.
	 */
	@Test public void updateCheckReportsNewerOrNewest() throws Exception {
		final File props = tmp.newFile("version.properties");
		System.setProperty("jc.update.url", props.toURI().toString());

		Files.writeString(props.toPath(), "version=1.4.10\n");
		String out = runMain(source.getPath(), sink.getPath());
		final String newer = "A newer version of JC Quick Backup is available: 1.4.10 (this is 1.4.8)";
		assertTrue(out, out.contains(newer));
		assertEquals(newer, sDialogTexts.get(1));

		Files.writeString(props.toPath(), "version=1.4.8\n");
		out = runMain(source.getPath(), sink.getPath());
		assertTrue(out, out.contains("JC Quick Backup 1.4.8 is the newest version."));
		// Two dialogs from the first run plus this run's summary make three, so no update dialog
		// was shown.
		assertEquals(3, sDialogTexts.size());

		Files.writeString(props.toPath(), "version=1.3.9\n");
		out = runMain(source.getPath(), sink.getPath());
		assertTrue(out, out.contains("JC Quick Backup 1.4.8 is the newest version."));

		props.delete();
		out = runMain(source.getPath(), sink.getPath());
		assertTrue(out, out.contains("Update check failed: java.io.FileNotFoundException"));
	}

}
