/* Stand-in for the platform's value-object base class: a serializable bean with a primary key. */
package nc.vo.pub;

import java.io.Serializable;

public abstract class ValueObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The row's key; subclasses with a key field override this. */
	public String getPrimaryKey() {
		return null;
	}
}
