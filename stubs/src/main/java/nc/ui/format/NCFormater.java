/* Stand-in for the platform's client formatting: formats values the way the client's locale writes them. */
package nc.ui.format;

import java.text.DateFormat;
import java.util.Date;

import nc.vo.pub.format.exception.FormatException;

public class NCFormater {

	/** A formatted value. */
	public static class FormatResult {

		private final String value;

		public FormatResult(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/** The date in the locale's medium date style; a null date cannot be formatted. */
	public static FormatResult formatDate(Date date) throws FormatException {
		if (date == null) {
			throw new FormatException("no date to format");
		}
		return new FormatResult(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date));
	}
}
