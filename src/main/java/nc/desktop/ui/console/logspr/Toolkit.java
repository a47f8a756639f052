/*
 * Emptiness checks shared by the log readers and writers, plus two file writers that create any
 * missing parent directories first: writeFile replaces a file's contents with bytes,
 * appendWriteFile adds text to its end.
 */
package nc.desktop.ui.console.logspr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Small helpers of the log tools: emptiness checks and file writing.
 */
public class Toolkit {

	/**
	 * True for null, an empty string, an empty array, collection or map, and a HashVO without
	 * attributes.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		// Only length zero counts; a string of spaces is not empty.
		if (obj instanceof String) {
			return ((String) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj instanceof HashVO) {
			return ((HashVO) obj).getAttributeNames().length == 0;
		}
		// Works for arrays of any element type through reflection; an array holding only nulls is
		// not empty.
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		return false;
	}

	/**
	 * 写文件：文件不存在时创建（含上级目录），存在时覆盖。失败时抛出异常。
	 */
	public static void writeFile(String filepath, byte[] bytes) throws IOException {
		File file = prepareFile(filepath);
		OutputStream os = new FileOutputStream(file, false);
		try {
			os.write(bytes);
			os.flush();
		} finally {
			// The stream is closed even when the write fails; the exception still reaches the
			// caller.
			os.close();
		}
	}

	/**
	 * 追加写文件：文件不存在时创建。
	 */
	public static void appendWriteFile(String filepath, String text) throws IOException {
		File file = prepareFile(filepath);
		// FileWriter writes with the platform's default charset.
		Writer writer = new FileWriter(file, true);
		try {
			writer.write(text);
			writer.flush();
		} finally {
			writer.close();
		}
	}

	private static File prepareFile(String filepath) throws IOException {
		if (isEmpty(filepath)) {
			throw new IOException("file path is empty");
		}
		File file = new File(filepath);
		File parent = file.getAbsoluteFile().getParentFile();
		// If the directories cannot be made, opening the stream afterwards throws the IOException.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return file;
	}
}
