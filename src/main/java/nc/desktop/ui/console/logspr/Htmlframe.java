/*
 * Gathers the remote calls, per-call SQL and per-call server errors from the server handlers and
 * the client stacks from the client handler, then writes one HTML page section by section into a
 * single StringBuilder. Calls are first cut down by the filtered-method list, and SQL spilled to
 * files is merged with SQL still in memory. The constructor's values only feed the environment
 * table and the filter. Every text value goes through escape, so a null shows as an empty cell.
 */
package nc.desktop.ui.console.logspr;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the SPR report page from what the client and server handlers collected: the run
 * environment, the user action's cost, the remote calls with their indicators and the slowest of
 * them, SQL per call, server errors per call and the client call stacks.
 */
public class Htmlframe {

	// 最慢远程调用的展示条数
	private static final int TOP_NUM = 10;

	/**
	 * Used for the summary total, for choosing which calls enter the slowest list and for sorting
	 * them.
	 */
	private static final String COST_ATTR = "costtime";

	// 远程调用表中不展示的原始字段
	private static final Set<String> HIDDEN_ATTRS = new LinkedHashSet<String>(Arrays.asList("msg", "file", "userid"));

	/**
	 * Nothing is checked here; each value is printed as given, and a null prints as an empty cell.
	 */
	private String heapmin;
	private String heapmax;
	private String permsize;
	private String filtermethod;
	private String ostype;
	private String cpunum;
	private String physicalmem;
	private boolean cached;
	private String javaVersion;
	private String reportPath;

	public Htmlframe(String heapmin, String heapmax, String permsize, String filtermethod, String ostype,
			String cpunum, String physicalmem, boolean cached, String javaVersion, String reportPath) {
		this.heapmin = heapmin;
		this.heapmax = heapmax;
		this.permsize = permsize;
		this.filtermethod = filtermethod;
		this.ostype = ostype;
		this.cpunum = cpunum;
		this.physicalmem = physicalmem;
		this.cached = cached;
		this.javaVersion = javaVersion;
		this.reportPath = reportPath;
	}

	public String getHtml() {
		ClientFileHandler client = ClientFileHandler.getInstance();
		ServerFileHandler server = ServerFileHandler.getInstance();
		// Filtering happens before any section, so filtered methods are left out of the counts and
		// totals as well as the tables.
		List<HashVO> calls = filterCalls(castList(server.getMwFilehandler().getContent()));
		// After this, each callid's list also holds the SQL from spill files, so the counts below
		// include them.
		Map<String, List<HashVO>> sqlMap = collectSqls(castMap(server.getMsqlFilehandler().getContent()));
		// Keyed by callid; each value is a list of records whose "code stack" attribute is
		// printed.
		Map<String, List<HashVO>> errorMap = castMap(server.getNclogFilehandler().getContent());

		StringBuilder sb = new StringBuilder();
		sb.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html\">");
		// String.valueOf turns a null path into the text "null", so File gets a name instead of
		// throwing.
		sb.append("<title>SPR ").append(escape(new File(String.valueOf(reportPath)).getName())).append("</title>");
		sb.append("<style>body{font-family:Arial,sans-serif;font-size:12px}")
				.append("table{border-collapse:collapse;margin-bottom:12px}")
				.append("th,td{border:1px solid #9ab;padding:2px 6px;text-align:left;vertical-align:top}")
				.append("th{background:#dde6f0}h2{color:#2a5b8c}</style></head><body>");
		sb.append("<h1>SPR performance report</h1>");
		// The time the report was built, not the time of the logs.
		sb.append("<p>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append("</p>");

		// Sections always appear in this order; each one writes its own heading.
		appendEnvironment(sb);
		appendSummary(sb, client, calls, sqlMap, errorMap);
		appendTopCalls(sb, calls);
		appendCalls(sb, calls);
		appendSqls(sb, sqlMap);
		appendStacks(sb, "Server errors", errorMap);
		appendClientStacks(sb, castList(client.getContent()));

		sb.append("</body></html>");
		return sb.toString();
	}

	private void appendEnvironment(StringBuilder sb) {
		sb.append("<h2>Environment</h2><table>");
		row(sb, "Heap min", heapmin);
		row(sb, "Heap max", heapmax);
		row(sb, "Perm size", permsize);
		row(sb, "OS", ostype);
		row(sb, "CPU count", cpunum);
		row(sb, "Memory (bytes)", physicalmem);
		row(sb, "Client cache", cached ? "enabled" : "disabled");
		row(sb, "Java version", javaVersion);
		row(sb, "Filtered methods", isNullText(filtermethod) ? "" : filtermethod);
		sb.append("</table>");
	}

	private void appendSummary(StringBuilder sb, ClientFileHandler client, List<HashVO> calls,
			Map<String, List<HashVO>> sqlMap, Map<String, List<HashVO>> errorMap) {
		sb.append("<h2>Summary</h2><table>");
		row(sb, "User action cost (ms)", String.valueOf(client.getCosttime()));
		row(sb, "Cost measured by", client.isBusiaction() ? "busiaction log" : "client log time span");
		row(sb, "Remote calls", String.valueOf(calls.size()));
		// getIntegerValue reads the leading integer, so "120ms" adds 120; calls without the
		// attribute add nothing. The sum is a long so many large values do not overflow.
		String[] sums = { COST_ATTR, "readfromclientbytes", "writetoclientbytes" };
		for (String attr : sums) {
			long total = 0;
			for (HashVO vo : calls) {
				Integer value = vo.getIntegerValue(attr);
				if (value != null) {
					total += value.intValue();
				}
			}
			row(sb, "Total " + attr, String.valueOf(total));
		}
		row(sb, "SQL statements", String.valueOf(countSqls(sqlMap)));
		row(sb, "Calls with server errors", String.valueOf(errorMap.size()));
		sb.append("</table>");
	}

	private void appendTopCalls(StringBuilder sb, List<HashVO> calls) {
		// Only calls whose cost reads as a number are offered, which the comparator below needs
		// because it calls compareTo without a null check.
		TopSortList top = new TopSortList(TOP_NUM, COST_ATTR);
		for (HashVO vo : calls) {
			if (vo.getIntegerValue(COST_ATTR) != null) {
				top.addHashVo(vo);
			}
		}
		HashVO[] vos = top.getVos();
		// A null result leaves out the whole section, heading included.
		if (vos == null) {
			return;
		}
		// Descending by cost: costs 5, 40 and 12 print as 40, 12, 5.
		Arrays.sort(vos, new Comparator<HashVO>() {
			public int compare(HashVO o1, HashVO o2) {
				return o2.getIntegerValue(COST_ATTR).compareTo(o1.getIntegerValue(COST_ATTR));
			}
		});
		sb.append("<h2>Slowest remote calls</h2>");
		appendTable(sb, Arrays.asList(vos));
	}

	private void appendCalls(StringBuilder sb, List<HashVO> calls) {
		sb.append("<h2>Remote calls</h2>");
		if (calls.isEmpty()) {
			sb.append("<p>none</p>");
			return;
		}
		appendTable(sb, calls);
	}

	private void appendSqls(StringBuilder sb, Map<String, List<HashVO>> sqlMap) {
		sb.append("<h2>SQL by call</h2>");
		if (sqlMap.isEmpty()) {
			sb.append("<p>none</p>");
			return;
		}
		// Order follows collectSqls' LinkedHashMap, which keeps the key order of the map it was
		// given.
		for (String callid : sqlMap.keySet()) {
			List<HashVO> sqls = sqlMap.get(callid);
			sb.append("<h3>callid ").append(escape(callid)).append(" (").append(sqls.size()).append(")</h3>");
			appendTable(sb, sqls);
		}
	}

	private void appendStacks(StringBuilder sb, String title, Map<String, List<HashVO>> map) {
		sb.append("<h2>").append(title).append("</h2>");
		if (map.isEmpty()) {
			sb.append("<p>none</p>");
			return;
		}
		for (String callid : map.keySet()) {
			sb.append("<h3>callid ").append(escape(callid)).append("</h3>");
			List<HashVO> list = map.get(callid);
			for (int i = 0; list != null && i < list.size(); i++) {
				sb.append("<pre>").append(escape(list.get(i).getStringValue("code stack"))).append("</pre>");
			}
		}
	}

	/**
	 * Client stacks already hold their lines joined with &lt;br&gt;; everything else in them is
	 * escaped.
	 */
	private void appendClientStacks(StringBuilder sb, List<HashVO> stacks) {
		sb.append("<h2>Client call stacks</h2>");
		if (stacks.isEmpty()) {
			sb.append("<p>none</p>");
			return;
		}
		sb.append("<table><tr><th>callid</th><th>code stack</th></tr>");
		for (HashVO vo : stacks) {
			// escape turns "<br>" into "&lt;br&gt;" and only that exact text is turned back, so
			// "a<br>b<c>" prints as a line break followed by "b&lt;c&gt;".
			String stack = escape(vo.getStringValue("code stack")).replace("&lt;br&gt;", "<br>");
			sb.append("<tr><td>").append(escape(vo.getStringValue("callid"))).append("</td><td>")
					.append(stack).append("</td></tr>");
		}
		sb.append("</table>");
	}

	/**
	 * Columns are the union of the records' attribute names, in first-seen order.
	 */
	private void appendTable(StringBuilder sb, List<HashVO> vos) {
		// A record without one of the columns gets an empty cell; hidden attributes never become
		// columns.
		Set<String> columns = new LinkedHashSet<String>();
		for (HashVO vo : vos) {
			for (String name : vo.getAttributeNames()) {
				if (!HIDDEN_ATTRS.contains(name)) {
					columns.add(name);
				}
			}
		}
		sb.append("<table><tr>");
		for (String column : columns) {
			sb.append("<th>").append(escape(column)).append("</th>");
		}
		sb.append("</tr>");
		for (HashVO vo : vos) {
			sb.append("<tr>");
			for (String column : columns) {
				sb.append("<td>").append(escape(vo.getStringValue(column))).append("</td>");
			}
			sb.append("</tr>");
		}
		sb.append("</table>");
	}

	/**
	 * Drops the calls of the filtered remote methods (the ";"-separated PJREMOTECALLMETHOD list).
	 */
	private List<HashVO> filterCalls(List<HashVO> calls) {
		List<String> methods = new ArrayList<String>();
		// "null" or blank text means no filter; "a; ;b" gives the methods a and b.
		if (!isNullText(filtermethod)) {
			for (String method : filtermethod.split(";")) {
				if (method.trim().length() > 0) {
					methods.add(method.trim());
				}
			}
		}
		List<HashVO> result = new ArrayList<HashVO>();
		for (HashVO vo : calls) {
			String msg = vo.getStringValue("msg");
			String called = vo.getStringValue("remoteCallMethod");
			boolean filtered = false;
			for (String method : methods) {
				// A call is dropped when its remoteCallMethod equals a filtered method exactly, or
				// when its msg names the method as a whole word.
				if (method.equals(called) || (msg != null && containsMethod(msg, method))) {
					filtered = true;
					break;
				}
			}
			if (!filtered) {
				result.add(vo);
			}
		}
		return result;
	}

	/**
	 * Per callid, the SQL spilled to ./msql/&lt;callid&gt;&lt;n&gt;.txt by MsqlFilehandler comes
	 * first, then what is still held in memory.
	 */
	private Map<String, List<HashVO>> collectSqls(Map<String, List<HashVO>> sqlMap) {
		Map<String, List<HashVO>> result = new LinkedHashMap<String, List<HashVO>>();
		Text2HashVO reader = new Text2HashVO();
		for (String callid : sqlMap.keySet()) {
			List<HashVO> list = new ArrayList<HashVO>();
			for (int index = 0;; index++) {
				// The callid and index are joined with no separator, so callid "c1" reads
				// ./msql/c10.txt, c11.txt and so on, relative to the working directory, stopping
				// at the first missing index. Fields in these files are split at "$$".
				File file = new File("." + File.separator + "msql" + File.separator + callid + index + ".txt");
				if (!file.exists()) {
					break;
				}
				list.addAll(Arrays.asList(reader.convertToVO(file.getPath(), "$$")));
			}
			// In-memory records are appended after the file records.
			if (sqlMap.get(callid) != null) {
				list.addAll(sqlMap.get(callid));
			}
			result.put(callid, list);
		}
		return result;
	}

	private int countSqls(Map<String, List<HashVO>> sqlMap) {
		int count = 0;
		for (List<HashVO> list : sqlMap.values()) {
			count += list.size();
		}
		return count;
	}

	private void row(StringBuilder sb, String name, String value) {
		sb.append("<tr><th>").append(escape(name)).append("</th><td>").append(escape(value)).append("</td></tr>");
	}

	private static boolean containsMethod(String msg, String method) {
		String key = "remoteCallMethod=" + method;
		// Each occurrence is checked: "remoteCallMethod=save" matches in "remoteCallMethod=save;x"
		// but not in "remoteCallMethod=saveAll", since 'A' is an identifier character.
		for (int i = msg.indexOf(key); i != -1; i = msg.indexOf(key, i + 1)) {
			int end = i + key.length();
			if (end == msg.length() || !Character.isJavaIdentifierPart(msg.charAt(end))) {
				return true;
			}
		}
		return false;
	}

	private static boolean isNullText(String text) {
		// The literal text "null" counts as no value.
		return text == null || text.trim().length() == 0 || "null".equals(text.trim());
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		// "&" is replaced first so the entities made by the later replacements are not escaped
		// again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@SuppressWarnings("unchecked")
	private static List<HashVO> castList(Object content) {
		// A null content becomes an empty list, so its section prints "none" instead of failing.
		return content == null ? new ArrayList<HashVO>() : (List<HashVO>) content;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, List<HashVO>> castMap(Object content) {
		return content == null ? new HashMap<String, List<HashVO>>() : (Map<String, List<HashVO>>) content;
	}
}
