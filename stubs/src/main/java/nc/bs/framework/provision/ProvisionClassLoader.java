/* Stand-in for the platform's code-provisioning class loader: one loader over the client's class path, through which the applet loads its start classes. */
package nc.bs.framework.provision;

import java.net.URL;
import java.net.URLClassLoader;

public class ProvisionClassLoader extends URLClassLoader {

	private static ProvisionClassLoader instance;

	private ProvisionClassLoader(ClassLoader parent) {
		super(new URL[0], parent);
	}

	public static synchronized ClassLoader getInstance() {
		if (instance == null) {
			ClassLoader parent = ProvisionClassLoader.class.getClassLoader();
			instance = new ProvisionClassLoader(parent != null ? parent : ClassLoader.getSystemClassLoader());
		}
		return instance;
	}
}
