/* Stand-in for the platform's time-of-day type: a local time to the second, written HH:mm:ss. */
package nc.vo.pub.lang;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public final class UFTime implements Serializable, Comparable<UFTime> {

	private static final long serialVersionUID = 1L;

	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

	private final LocalTime time;

	/** The local time of day of this instant. */
	public UFTime(long millis) {
		time = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalTime()
				.truncatedTo(ChronoUnit.SECONDS);
	}

	UFTime(LocalTime time) {
		this.time = time.truncatedTo(ChronoUnit.SECONDS);
	}

	static LocalTime parse(String text) {
		String[] parts = text.trim().split(":");
		if (parts.length < 2 || parts.length > 3) {
			throw new IllegalArgumentException("invalid time: " + text);
		}
		try {
			return LocalTime.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
					parts.length == 3 ? Integer.parseInt(parts[2]) : 0);
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("invalid time: " + text, e);
		}
	}

	public int compareTo(UFTime o) {
		return time.compareTo(o.time);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFTime && time.equals(((UFTime) o).time);
	}

	@Override
	public int hashCode() {
		return time.hashCode();
	}

	/** HH:mm:ss */
	@Override
	public String toString() {
		return time.format(FORMAT);
	}
}
