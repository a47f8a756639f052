package nc.desktop.ui.console.logspr;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes records as text, one line per record, in the form Text2HashVO reads back:
 * name=value fields joined by the separator. Line breaks inside values become spaces.
 */
public class HashVO2Text {

	public static void writeToFile(File file, HashVO[] vos, String separator) {
		if (file == null || Toolkit.isEmpty(vos)) {
			return;
		}
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(file, false));
			for (HashVO vo : vos) {
				if (vo == null) {
					continue;
				}
				writer.write(toLine(vo, separator));
				writer.newLine();
			}
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static String toLine(HashVO vo, String separator) {
		StringBuilder sb = new StringBuilder();
		String[] names = vo.getAttributeNames();
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			String value = vo.getStringValue(names[i]);
			sb.append(names[i]).append("=");
			if (value != null) {
				sb.append(value.replaceAll("[\\r\\n]+", " "));
			}
		}
		return sb.toString();
	}
}
