/* Stand-in for the platform's calendar-day type: a day in the local time zone, written yyyy-MM-dd. */
package nc.vo.pub.lang;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public final class UFDate implements Serializable, Comparable<UFDate> {

	private static final long serialVersionUID = 1L;

	private final LocalDate day;

	/** Today. */
	public UFDate() {
		this(System.currentTimeMillis());
	}

	/** The day that holds this instant. */
	public UFDate(long millis) {
		day = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	public UFDate(Date date) {
		this(date.getTime());
	}

	/** Parses "yyyy-MM-dd" (also "yyyy-M-d", "yyyy/MM/dd"; a trailing time part is ignored). */
	public UFDate(String text) {
		day = parse(text);
	}

	UFDate(LocalDate day) {
		this.day = day;
	}

	public static UFDate getDate(Date date) {
		return date == null ? null : new UFDate(date);
	}

	static LocalDate parse(String text) {
		if (text == null) {
			throw new IllegalArgumentException("date is null");
		}
		String s = text.trim();
		int blank = s.indexOf(' ');
		if (blank > 0) {
			s = s.substring(0, blank);
		}
		String[] parts = s.split("[-/.]");
		if (parts.length != 3) {
			throw new IllegalArgumentException("invalid date: " + text);
		}
		try {
			return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
					Integer.parseInt(parts[2]));
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("invalid date: " + text, e);
		}
	}

	/** Milliseconds of this day's start (00:00:00 local time). */
	public long getMillis() {
		return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	public int compareTo(UFDate o) {
		return day.compareTo(o.day);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDate && day.equals(((UFDate) o).day);
	}

	@Override
	public int hashCode() {
		return day.hashCode();
	}

	/** The date in the local time zone, yyyy-MM-dd (at most 10 characters, as the status bar expects). */
	public String toLocalString() {
		return day.toString();
	}

	/** yyyy-MM-dd */
	@Override
	public String toString() {
		return day.toString();
	}
}
