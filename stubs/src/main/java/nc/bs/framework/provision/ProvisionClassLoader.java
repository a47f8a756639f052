/* Stand-in for the platform's code-provisioning class loader: one loader over the client's class path, through which the applet loads its start classes. */
package nc.bs.framework.provision;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class ProvisionClassLoader extends URLClassLoader {

	/** The server's path of the resources this loader doesn't hold, e.g. the icon library's uploaded images. */
	public static final String RESOURCE_PATH = "/provision/";

	private static ProvisionClassLoader instance;

	/** Names asked for and not found on the class path: answered from here without a new search. */
	private final Set<String> black = new ConcurrentSkipListSet<String>();

	/** Resource names the server answered without the resource: not asked for again. */
	private final Set<String> notServed = new ConcurrentSkipListSet<String>();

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

	/**
	 * A resource not on the class path is asked of the server (GET base URL + RESOURCE_PATH + name) and named by
	 * that URL when the server has it; a name it hasn't got is not asked again. The client's UserExit, which holds
	 * the base URL, is looked up through this loader, since this class itself is the application class loader's.
	 */
	@Override
	public URL findResource(String name) {
		URL url = super.findResource(name);
		if (url != null)
			return url;
		try {
			Object exit = loadClass("nc.bs.framework.common.UserExit").getMethod("getInstance").invoke(null);
			String base = (String) exit.getClass().getMethod("getServerBaseURL").invoke(exit);
			if (base == null || notServed.contains(name))
				return null;
			URL remote = new URL(base + new URI(null, null, RESOURCE_PATH + name, null).toASCIIString());
			HttpURLConnection con = (HttpURLConnection) remote.openConnection();
			try {
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
					return remote;
				notServed.add(name);
				return null;
			} finally {
				con.disconnect();
			}
		} catch (Exception e) {
			return null;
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
