/* Stand-in for the platform's file helpers: emptying a directory. */
package nc.vo.jcom.io;

import java.io.File;

public final class FileUtil {

	private FileUtil() {
	}

	/** Deletes everything under dir, keeping dir itself; a missing dir or a plain file is left alone. */
	public static void cleanDirectory(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				cleanDirectory(f);
			}
			f.delete();
		}
	}
}
