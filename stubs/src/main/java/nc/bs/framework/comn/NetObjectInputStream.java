/* Stand-in for the platform's wire reader: a Java-serialisation input stream that resolves classes through the client's class loader. */
package nc.bs.framework.comn;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class NetObjectInputStream extends ObjectInputStream {

	public NetObjectInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl != null) {
			try {
				return Class.forName(desc.getName(), false, cl);
			} catch (ClassNotFoundException e) {
				// fall back to the default resolution (also handles primitive types)
			}
		}
		return super.resolveClass(desc);
	}
}
