// Stand-in for a library call kept under its shrunken name: folder delete and folder copy,
// handed on to commons-io.
package a.a.a.a;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class n {

	/** Deletes the folder and all it holds. */
	public static void d(File directory) throws IOException {
		FileUtils.deleteDirectory(directory);
	}

	/** Copies the folder, as a subfolder, into destination. */
	public static void d(File source, File destination) throws IOException {
		FileUtils.copyDirectoryToDirectory(source, destination);
	}
}
