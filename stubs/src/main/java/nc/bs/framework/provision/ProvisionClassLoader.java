/* Stand-in for the platform's code-provisioning class loader: one loader over the client's class path, through which the applet loads its start classes. */
package nc.bs.framework.provision;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class ProvisionClassLoader extends URLClassLoader {

	private static ProvisionClassLoader instance;

	/** Names asked for and not found on the class path: answered from here without a new search. */
	private final Set<String> black = new ConcurrentSkipListSet<String>();

	private ProvisionClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	/**
	 * Started by the JVM as the system class loader (-Djava.system.class.loader): it defines the
	 * class path's classes itself, so the client's classes are this loader's.
	 */
	public ProvisionClassLoader(ClassLoader parent) {
		this(classPath(), parent.getParent());
		instance = this;
	}

	private static URL[] classPath() {
		String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[entries.length];
		try {
			for (int i = 0; i < entries.length; i++)
				urls[i] = new File(entries[i]).toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
		return urls;
	}

	public static synchronized ClassLoader getInstance() {
		if (instance == null) {
			ClassLoader parent = ProvisionClassLoader.class.getClassLoader();
			instance = new ProvisionClassLoader(new URL[0], parent != null ? parent : ClassLoader.getSystemClassLoader());
		}
		return instance;
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		if (name.equals(ProvisionClassLoader.class.getName()))
			return ProvisionClassLoader.class;
		if (black.contains(name))
			throw new ClassNotFoundException(name);
		try {
			return super.findClass(name);
		} catch (ClassNotFoundException e) {
			black.add(name);
			throw e;
		}
	}

	/** Writes the names this loader could not find, one a line. */
	public void dumpBlack(OutputStream out) {
		PrintStream ps = new PrintStream(out, true);
		ps.println(getClass().getName() + ": " + black.size() + " classes not found");
		for (String name : black)
			ps.println(name);
	}
}
