/* Stand-in for the platform's list enumeration: an Enumeration over a List, in list order. */
package nc.sfbase.pub;

import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

public class ListEnumeration<T> implements Enumeration<T> {

	private final List<T> list;

	private int index = 0;

	public ListEnumeration(List<T> list) {
		this.list = list;
	}

	public boolean hasMoreElements() {
		return list != null && index < list.size();
	}

	public T nextElement() {
		if (!hasMoreElements()) {
			throw new NoSuchElementException();
		}
		return list.get(index++);
	}
}
