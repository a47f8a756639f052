/* Stand-in for the platform's formatting library: number formats for display, e.g. page indexes. */
package nc.vo.format;

import java.text.NumberFormat;

public class FormatGenerator {

	/** Whole numbers without grouping, in the default locale's digits. */
	public static NumberFormat getIndexFormat() {
		NumberFormat nf = NumberFormat.getIntegerInstance();
		nf.setGroupingUsed(false);
		return nf;
	}
}
