package nc.desktop.ui.console.logspr;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads a log text file into records. Each record line holds fields joined by a separator, and
 * each field is name=value, split at the first "=". A line that does not start with a name=
 * field (a stack-trace line, for example) continues the last field of the record before it.
 */
public class Text2HashVO {

	private static final Pattern FIELD_START = Pattern.compile("^\\s*[A-Za-z_][\\w.\\-]*\\s*=.*", Pattern.DOTALL);

	public Text2HashVO() {
	}

	/**
	 * Never returns null: a missing or unreadable file gives the records read so far, possibly
	 * none.
	 */
	public HashVO[] convertToVO(String filepath, String separator) {
		List<HashVO> list = new ArrayList<HashVO>();
		if (Toolkit.isEmpty(filepath) || Toolkit.isEmpty(separator)) {
			return new HashVO[0];
		}
		String splitRegex = Pattern.quote(separator);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(filepath));
			HashVO last = null;
			String lastName = null;
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0) {
					continue;
				}
				if (!FIELD_START.matcher(line).matches()) {
					// 续行：接到上一条记录的最后一个属性后面
					if (last != null && lastName != null) {
						String old = last.getStringValue(lastName);
						last.setAttributeValue(lastName, old == null ? line.trim() : old + "\n" + line.trim());
					}
					continue;
				}
				HashVO vo = new HashVO();
				String[] fields = line.split(splitRegex);
				for (String field : fields) {
					int index = field.indexOf('=');
					if (index <= 0) {
						// A field without a name belongs to the value before it, which held the
						// separator text itself.
						if (lastName != null && vo.getStringValue(lastName) != null) {
							vo.setAttributeValue(lastName, vo.getStringValue(lastName) + separator + field);
						}
						continue;
					}
					String name = field.substring(0, index).trim();
					String value = field.substring(index + 1).trim();
					vo.setAttributeValue(name, value);
					lastName = name;
				}
				list.add(vo);
				last = vo;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return list.toArray(new HashVO[0]);
	}
}
