/* Stand-in for the platform's service locator: lookup gives a proxy whose calls are posted, Java-serialised, to the server's /service/invoke. */
package nc.bs.framework.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import nc.bs.framework.comn.NetObjectInputStream;
import nc.bs.framework.comn.NetStreamContext;
import nc.bs.framework.comn.cli.RemoteCallStatistic;
import nc.bs.logging.Logger;

public class NCLocator {

	public static final String INVOKE_PATH = "/service/invoke";

	private static final NCLocator instance = new NCLocator();

	private final Map<Class<?>, Object> proxies = new ConcurrentHashMap<Class<?>, Object>();

	private NCLocator() {
	}

	public static NCLocator getInstance() {
		return instance;
	}

	public <T> T lookup(Class<T> itf) {
		if (!itf.isInterface()) {
			throw new IllegalArgumentException("not a service interface: " + itf.getName());
		}
		return itf.cast(proxies.computeIfAbsent(itf, c -> Proxy.newProxyInstance(c.getClassLoader(),
				new Class<?>[] { c }, new RemoteHandler(c.getName()))));
	}

	/** Looks a service up by its interface's fully qualified name. */
	public Object lookup(String name) {
		try {
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			return lookup(Class.forName(name, true, cl != null ? cl : NCLocator.class.getClassLoader()));
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("unknown service interface: " + name, e);
		}
	}

	private static final class RemoteHandler implements InvocationHandler {

		private final String itfName;

		RemoteHandler(String itfName) {
			this.itfName = itfName;
		}

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			if (m.getDeclaringClass() == Object.class) {
				switch (m.getName()) {
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return "remote " + itfName;
				}
			}
			Class<?>[] ptypes = m.getParameterTypes();
			String[] typeNames = new String[ptypes.length];
			for (int i = 0; i < ptypes.length; i++) {
				typeNames[i] = ptypes[i].getName();
			}
			Map<String, String> info = callInfo();
			Object[] call = new Object[] { itfName, m.getName(), typeNames, args == null ? new Object[0] : args, info };
			if (Profiler.needRemoteCallStack) {
				StringWriter stack = new StringWriter();
				new Throwable(itfName + "." + m.getName()).printStackTrace(new PrintWriter(stack));
				Logger.debug("callid=" + info.get("callid") + System.lineSeparator() + stack);
			}
			Object[] answer;
			RemoteCallStatistic.callStarted();
			try {
				answer = post(call);
			} catch (IOException | ClassNotFoundException e) {
				throw rethrowable(m, new IOException("remote call " + itfName + "." + m.getName() + " failed: "
						+ e.getMessage(), e));
			} finally {
				RemoteCallStatistic.callEnded();
			}
			Throwable error = (Throwable) answer[1];
			if (error != null) {
				throw rethrowable(m, error);
			}
			return answer[0];
		}

		/** Checked errors the method doesn't declare are wrapped in a RuntimeException that keeps their message. */
		private static Throwable rethrowable(Method m, Throwable error) {
			if (error instanceof RuntimeException || error instanceof Error) {
				return error;
			}
			for (Class<?> declared : m.getExceptionTypes()) {
				if (declared.isInstance(error)) {
					return error;
				}
			}
			return new RuntimeException(error.getMessage(), error);
		}

		private static Map<String, String> callInfo() {
			Map<String, String> info = InvocationInfoProxy.getInstance().toMap();
			UserExit ue = UserExit.getInstance();
			InvocationInfoProxy.put(info, "groupNumber", ue.getGroupNumber());
			InvocationInfoProxy.put(info, "hyCode", ue.getHyCode());
			InvocationInfoProxy.put(info, "busiaction", ue.getBusiaction());
			info.put("keepToken", String.valueOf(ue.isKeepToken()));
			InvocationInfoProxy.put(info, "token", NetStreamContext.getToken());
			info.put("callid", UUID.randomUUID().toString());
			return info;
		}

		private static Object[] post(Object[] call) throws IOException, ClassNotFoundException {
			String base = UserExit.getInstance().getServerBaseURL();
			if (base == null) {
				throw new IOException("no server base URL set");
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(body)) {
				out.writeObject(call);
			}
			HttpURLConnection con = (HttpURLConnection) new URL(base + INVOKE_PATH).openConnection();
			try {
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-java-serialized-object");
				con.setFixedLengthStreamingMode(body.size());
				try (OutputStream os = con.getOutputStream()) {
					body.writeTo(os);
				}
				int status = con.getResponseCode();
				if (status != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + status + " from " + con.getURL());
				}
				try (InputStream is = con.getInputStream(); NetObjectInputStream in = new NetObjectInputStream(is)) {
					return (Object[]) in.readObject();
				}
			} finally {
				con.disconnect();
			}
		}
	}
}
