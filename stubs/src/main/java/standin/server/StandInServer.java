/* Stand-in for the application server: serves the client's HTTP and remote service calls from one data file. */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * One process, listening on 127.0.0.1 only. Port: first argument, else the system property
 * {@code standin.port}, else 8077. Data: {@link StandInData}.
 */
public class StandInServer {

	private final HttpServer http;

	private final StandInData data;

	private final Map<String, Object> services = new HashMap<String, Object>();

	public StandInServer(int port, StandInData data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", ex -> reply(ex, 200, "stand-in server".getBytes("UTF-8")));
		http.createContext("/service/invoke", this::invoke);
		for (String[] row : data.rows("service"))
			register(row);
	}

	/**
	 * A "service" row names a class with a constructor taking this server; it serves the service interfaces it
	 * implements, and, when it is an HttpHandler, the HTTP paths the row lists (comma separated).
	 */
	private void register(String[] row) throws IOException {
		try {
			Object impl = Class.forName(row[0]).getConstructor(StandInServer.class).newInstance(this);
			register(impl);
			if (row.length > 1)
				for (String path : row[1].split(","))
					if (path.length() > 0)
						http.createContext(path, (HttpHandler) impl);
		} catch (ReflectiveOperationException e) {
			throw new IOException("can't start service " + row[0], e);
		}
	}

	/** The running instance of a service class. */
	public <T> T service(Class<T> type) {
		return type.cast(services.values().stream().filter(type::isInstance).findFirst().orElse(null));
	}

	/** Registers the implementation of each service interface it implements. */
	public void register(Object impl) {
		for (Class<?> c = impl.getClass(); c != null; c = c.getSuperclass())
			for (Class<?> itf : c.getInterfaces())
				services.put(itf.getName(), impl);
	}

	public StandInData getData() {
		return data;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private void invoke(HttpExchange ex) throws IOException {
		Object result = null;
		Throwable error = null;
		try (ObjectInputStream in = new ObjectInputStream(ex.getRequestBody())) {
			Object[] call = (Object[]) in.readObject();
			String itf = (String) call[0];
			Object impl = services.get(itf);
			if (impl == null)
				throw new UnsupportedOperationException("no service " + itf);
			String[] types = (String[]) call[2];
			Class<?>[] paramTypes = new Class<?>[types.length];
			for (int i = 0; i < types.length; i++)
				paramTypes[i] = classOf(types[i]);
			Method m = Class.forName(itf).getMethod((String) call[1], paramTypes);
			@SuppressWarnings("unchecked")
			Map<String, String> info = new HashMap<String, String>((Map<String, String>) call[4]);
			info.put("clientHostIP", ex.getRemoteAddress().getAddress().getHostAddress());
			CallContext.set(info);
			try {
				result = m.invoke(impl, (Object[]) call[3]);
			} finally {
				CallContext.set(null);
			}
			data.logCall(info, itf + "." + call[1]);
		} catch (InvocationTargetException e) {
			error = e.getCause();
		} catch (Exception e) {
			error = e;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new Object[] { result, error });
		}
		reply(ex, 200, bytes.toByteArray());
	}

	private static Class<?> classOf(String name) throws ClassNotFoundException {
		switch (name) {
		case "int": return int.class;
		case "long": return long.class;
		case "boolean": return boolean.class;
		case "double": return double.class;
		case "float": return float.class;
		case "short": return short.class;
		case "byte": return byte.class;
		case "char": return char.class;
		default: return Class.forName(name);
		}
	}

	static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}


	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8077"));
		StandInServer server = new StandInServer(port, StandInData.load());
		server.start();
		System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
	}
}
