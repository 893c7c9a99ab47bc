package jc.lib.lang;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class JcUFile {

	/** Creates the folder with its parents when it is missing. */
	public static void ensureExistsAndIsDir(File pDir) throws IOException {
		if (!pDir.isDirectory() && !pDir.mkdirs()) throw new IOException("Is not a directory and cannot be created: " + pDir.getAbsolutePath());
	}

	/** @return what follows the last dot, without the dot; empty when there is none */
	public static String getFileExtension(String pName) {
		final int dot = pName.lastIndexOf('.');
		return dot < 0 ? "" : pName.substring(dot + 1);
	}

	/** @return the path of pFile relative to pFromDir, resolved under pToDir */
	public static Path toRelativePath(File pFile, File pFromDir, File pToDir) {
		return pToDir.toPath().resolve(pFromDir.toPath().relativize(pFile.toPath()));
	}

	/** @return the chosen parts of the file's path: folder with trailing separator, name without extension, dot, extension */
	public static String toString(File pFile, boolean pPath, boolean pName, boolean pDot, boolean pExtension) {
		final String name = pFile.getName();
		final int dot = name.lastIndexOf('.');
		final StringBuilder sb = new StringBuilder();
		if (pPath && pFile.getParent() != null) sb.append(pFile.getParent()).append(File.separator);
		if (pName) sb.append(dot < 0 ? name : name.substring(0, dot));
		if (pDot && dot >= 0) sb.append('.');
		if (pExtension) sb.append(getFileExtension(name));
		return sb.toString();
	}

	/** Moves the file, also across file systems. */
	public static void move(File pSource, File pTarget, boolean pReplaceExisting) throws IOException {
		if (pReplaceExisting) Files.move(pSource.toPath(), pTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
		else Files.move(pSource.toPath(), pTarget.toPath());
	}

}
