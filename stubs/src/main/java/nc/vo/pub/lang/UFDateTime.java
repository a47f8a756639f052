/* Stand-in for the platform's date-time type: a local date and time to the second, written yyyy-MM-dd HH:mm:ss. */
package nc.vo.pub.lang;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Date;

public final class UFDateTime implements Serializable, Comparable<UFDateTime> {

	private static final long serialVersionUID = 1L;

	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final LocalDateTime dateTime;

	/** Now. */
	public UFDateTime() {
		this(System.currentTimeMillis());
	}

	public UFDateTime(long millis) {
		dateTime = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDateTime()
				.truncatedTo(ChronoUnit.SECONDS);
	}

	public UFDateTime(Date date) {
		this(date.getTime());
	}

	/** Parses "yyyy-MM-dd HH:mm:ss"; a date alone means its start. */
	public UFDateTime(String text) {
		if (text == null) {
			throw new IllegalArgumentException("date time is null");
		}
		String s = text.trim();
		int blank = s.indexOf(' ');
		if (blank < 0) {
			dateTime = UFDate.parse(s).atStartOfDay();
		} else {
			dateTime = LocalDateTime.of(UFDate.parse(s.substring(0, blank)),
					UFTime.parse(s.substring(blank + 1)));
		}
	}

	public long getMillis() {
		return dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	public UFDate getDate() {
		return new UFDate(dateTime.toLocalDate());
	}

	public UFTime getUFTime() {
		return new UFTime(dateTime.toLocalTime());
	}

	public int compareTo(UFDateTime o) {
		return dateTime.compareTo(o.dateTime);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDateTime && dateTime.equals(((UFDateTime) o).dateTime);
	}

	@Override
	public int hashCode() {
		return dateTime.hashCode();
	}

	/** yyyy-MM-dd HH:mm:ss */
	@Override
	public String toString() {
		return dateTime.format(FORMAT);
	}
}
