/* Stand-in for the application server's database: rows of the plain data file, kept in memory. */
package standin.server;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data file has one row a line: {@code kind|field|field|...}; '#' starts a comment line. It is the
 * class-path resource {@code standin/data.txt}, or the file named by the system property {@code standin.data}.
 */
public class StandInData {

	private final Map<String, List<String[]>> rows = new LinkedHashMap<String, List<String[]>>();

	private final List<String> callLog = new ArrayList<String>();

	public static StandInData load() throws IOException {
		String file = System.getProperty("standin.data");
		try (InputStream in = file != null ? new FileInputStream(file)
				: StandInData.class.getClassLoader().getResourceAsStream("standin/data.txt")) {
			if (in == null)
				throw new IOException("no data file standin/data.txt");
			return read(in);
		}
	}

	public static StandInData read(InputStream in) throws IOException {
		StandInData data = new StandInData();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null;) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			String[] fields = line.split("\\|", -1);
			String[] row = new String[fields.length - 1];
			System.arraycopy(fields, 1, row, 0, row.length);
			data.add(fields[0], row);
		}
		return data;
	}

	/** The rows of one kind, in file order (a copy). */
	public synchronized List<String[]> rows(String kind) {
		List<String[]> list = rows.get(kind);
		return list == null ? new ArrayList<String[]>() : new ArrayList<String[]>(list);
	}

	/** The first row of a kind whose field {@code index} equals {@code value}, or null. */
	public synchronized String[] find(String kind, int index, String value) {
		for (String[] row : rows(kind))
			if (index < row.length && row[index].equals(value))
				return row;
		return null;
	}

	public synchronized void add(String kind, String... row) {
		List<String[]> list = rows.get(kind);
		if (list == null)
			rows.put(kind, list = new ArrayList<String[]>());
		list.add(row);
	}

	/** Removes the rows of a kind whose field {@code index} equals {@code value}; returns how many. */
	public synchronized int remove(String kind, int index, String value) {
		List<String[]> list = rows.get(kind);
		int before = list == null ? 0 : list.size();
		if (list != null)
			list.removeIf(row -> index < row.length && row[index].equals(value));
		return before - (list == null ? 0 : list.size());
	}

	/** Remembers a served call: time, user and what was called. */
	public synchronized void logCall(Map<String, String> info, String what) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
		callLog.add(time + " " + (info == null ? null : info.get("userCode")) + " " + what);
	}

	public synchronized List<String> callLog() {
		return new ArrayList<String>(callLog);
	}
}
