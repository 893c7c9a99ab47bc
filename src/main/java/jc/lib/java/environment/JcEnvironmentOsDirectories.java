/*
 * Gives the user's home folder from the JVM's user.home property.
 */
package jc.lib.java.environment;

import java.io.File;

public class JcEnvironmentOsDirectories {

	public static File getUserHomeDir() {
		return new File(System.getProperty("user.home"));
	}

}
