package nc.desktop.ui.console.logspr;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One log record: attribute name to value, kept in the order the attributes were first set.
 * Values are Strings, Integers or null; the typed getters convert between them.
 */
public class HashVO {

	// key=value 片段的键：字母或下划线开头
	private static final Pattern KEY_VALUE = Pattern.compile("^\\s*([A-Za-z_][\\w.\\-]*)\\s*=(.*)$", Pattern.DOTALL);

	private static final Pattern LEADING_INT = Pattern.compile("^\\s*([-+]?\\d+)");

	private Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	public HashVO() {
	}

	public void setAttributeValue(String name, Object value) {
		attributes.put(name, value);
	}

	/**
	 * 属性名称，按首次设置的顺序
	 */
	public String[] getAttributeNames() {
		return attributes.keySet().toArray(new String[0]);
	}

	/**
	 * Null when the attribute is missing or null; other values are turned into text.
	 */
	public String getStringValue(String name) {
		Object value = attributes.get(name);
		return value == null ? null : value.toString();
	}

	/**
	 * Numbers are returned as they are; text gives the integer at its start, so "120" and "120ms"
	 * both give 120. Null when there is no such number.
	 */
	public Integer getIntegerValue(String name) {
		Object value = attributes.get(name);
		if (value == null) {
			return null;
		}
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof Number) {
			return Integer.valueOf(((Number) value).intValue());
		}
		Matcher m = LEADING_INT.matcher(value.toString());
		if (m.find()) {
			try {
				return Integer.valueOf(m.group(1).replace("+", ""));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 解析msql日志的msg：按";"分段，形如 key=value 的段作为属性（如 costtime=12），其余的段拼成
	 * SQL语句，放在属性 sql 中；显式的 sql=... 段也归入 sql。
	 */
	public void convertMsqlVo(HashVO vo, String msg) {
		if (vo == null || msg == null) {
			return;
		}
		StringBuilder sql = new StringBuilder();
		String[] segments = msg.split(";");
		for (String segment : segments) {
			Matcher m = KEY_VALUE.matcher(segment);
			if (m.matches() && !"sql".equalsIgnoreCase(m.group(1))) {
				vo.setAttributeValue(m.group(1), m.group(2).trim());
			} else {
				String text = m.matches() ? m.group(2) : segment;
				if (text.trim().length() == 0) {
					continue;
				}
				if (sql.length() > 0) {
					sql.append(";");
				}
				sql.append(text.trim());
			}
		}
		vo.setAttributeValue("sql", sql.toString());
	}

	@Override
	public String toString() {
		return attributes.toString();
	}
}
