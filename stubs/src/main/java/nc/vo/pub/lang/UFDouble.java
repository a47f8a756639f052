/* Stand-in for the platform's decimal number type: an immutable BigDecimal wrapper. */
package nc.vo.pub.lang;

import java.math.BigDecimal;
import java.math.MathContext;

public final class UFDouble extends Number implements Comparable<UFDouble> {

	private static final long serialVersionUID = 1L;

	private final BigDecimal value;

	public UFDouble(long l) {
		value = BigDecimal.valueOf(l);
	}

	public UFDouble(double d) {
		value = BigDecimal.valueOf(d);
	}

	private UFDouble(BigDecimal d) {
		value = d;
	}

	/** A new value rounded to the given number of decimals (a BigDecimal rounding mode). */
	@SuppressWarnings("deprecation")
	public UFDouble setScale(int scale, int roundingMode) {
		return new UFDouble(value.setScale(scale, roundingMode));
	}

	public UFDouble multiply(double d) {
		return new UFDouble(value.multiply(BigDecimal.valueOf(d)));
	}

	/** Division to 16 significant digits; throws ArithmeticException on zero. */
	public UFDouble div(double d) {
		return new UFDouble(value.divide(BigDecimal.valueOf(d), MathContext.DECIMAL64));
	}

	public double getDouble() {
		return value.doubleValue();
	}

	@Override
	public double doubleValue() {
		return value.doubleValue();
	}

	@Override
	public float floatValue() {
		return value.floatValue();
	}

	@Override
	public int intValue() {
		return value.intValue();
	}

	@Override
	public long longValue() {
		return value.longValue();
	}

	public int compareTo(UFDouble o) {
		return value.compareTo(o.value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDouble && value.compareTo(((UFDouble) o).value) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(value.doubleValue());
	}

	@Override
	public String toString() {
		return value.toPlainString();
	}
}
