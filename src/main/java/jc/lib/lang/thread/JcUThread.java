/*
 * Starts named daemon threads, which do not keep the JVM running, and sleeps without losing an
 * interrupt, whose flag is set again.
 */
package jc.lib.lang.thread;

public class JcUThread {

	public static Thread startDaemonThread(String pName, Runnable pRunnable) {
		final Thread thread = new Thread(pRunnable, pName);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	public static void sleep(int pMs) {
		try {
			Thread.sleep(pMs);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

}
