/* Stand-in for the application server's monitor servlet (network test, direct log query), its cluster finder and the tuning server's upload servlet. */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import nc.bs.pub.IClusterFinder;

/**
 * {@code service/monitorservlet} and {@code remotecall} read one Java-serialised map: {@code command=nettest} answers
 * {@code costtime} (ms spent here) and the {@code downbytes} bytes asked for; {@code servicename=directlogquery} answers
 * the server log lines of the query's window and user as a count of chunks, the chunks and the end mark "0x99". The
 * server log is the stand-in's own log of served calls. The upload path stores the posted jar under the upload
 * directory (system property {@code standin.upload}, else a temporary one).
 */
public class MonitorServices implements HttpHandler, IClusterFinder {

	static final String UPLOAD_PATH = "/service/~pjmanager/nc.bs.nbd.servlet.UploadResourceServlet";

	private static final Pattern QUERY = Pattern.compile(
			"select\\s+(\\S*)\\s+from\\s+nclogs\\s+where\\s+ts>=\"([^\"]*)\"\\s+and\\s+ts<=\"([^\"]*)\"\\s+and\\s+userid=\"([^\"]*)\"\\s*");

	private static final int CHUNK_LINES = 100;

	private final StandInServer server;

	private final File uploadDir;

	public MonitorServices(StandInServer server) throws IOException {
		this.server = server;
		String dir = System.getProperty("standin.upload");
		uploadDir = dir != null ? new File(dir) : Files.createTempDirectory("standin-upload").toFile();
	}

	public File getUploadDir() {
		return uploadDir;
	}

	public long getServerTime() {
		return System.currentTimeMillis();
	}

	/** The data file's {@code cluster|master name} row. */
	public String getMasterName() {
		List<String[]> rows = server.getData().rows("cluster");
		return rows.isEmpty() ? "" : rows.get(0)[0];
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			if (ex.getRequestURI().getPath().equals(UPLOAD_PATH)) {
				upload(ex);
				return;
			}
			Map<?, ?> request;
			try (ObjectInputStream in = new ObjectInputStream(ex.getRequestBody())) {
				request = (Map<?, ?>) in.readObject();
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				if ("nettest".equals(request.get("command")))
					netTest(request, out);
				else if ("directlogquery".equals(request.get("servicename")) && "query".equals(request.get("methodname")))
					logQuery((String) ((Object[]) request.get("parameter"))[0], out);
				else
					throw new IOException("unknown monitor request " + request.keySet());
			}
			StandInServer.reply(ex, 200, bytes.toByteArray());
		} catch (IOException | ClassNotFoundException | RuntimeException e) {
			StandInServer.reply(ex, 400, String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private void netTest(Map<?, ?> request, ObjectOutputStream out) throws IOException {
		long start = System.currentTimeMillis();
		HashMap<String, Object> answer = new HashMap<String, Object>();
		answer.put("download", new byte[Math.max(0, ((Number) request.get("downbytes")).intValue())]);
		answer.put("costtime", Long.valueOf(System.currentTimeMillis() - start));
		out.writeObject(answer);
	}

	/**
	 * {@code select <server>[/<file name part>] from nclogs where ts>="…" and ts<="…" and userid="…"}: one line a served
	 * call, {@code $$}-separated name=value fields as the client's log parsers read them.
	 */
	private void logQuery(String query, ObjectOutputStream out) throws IOException {
		Matcher m = QUERY.matcher(query);
		if (!m.matches())
			throw new IOException("bad log query: " + query);
		String target = m.group(1);
		int slash = target.indexOf('/');
		String serverName = slash < 0 ? target : target.substring(0, slash);
		String fileLike = slash < 0 ? "" : target.substring(slash + 1);
		String file = "mwsummary-log.log";
		List<String> lines = new ArrayList<String>();
		List<String> calls = server.getData().callLog();
		if ((serverName.isEmpty() || serverName.equals(getMasterName())) && file.contains(fileLike)) {
			for (int i = 0; i < calls.size(); i++) {
				// time (date and time of day), user code, interface.method
				String[] call = calls.get(i).split(" ", 4);
				String ts = call[0] + " " + call[1];
				String[] user = server.getData().find("user", 1, call[2]);
				String second = ts.substring(0, 19);
				if (user == null || !user[0].equals(m.group(4)) || second.compareTo(m.group(2)) < 0
						|| second.compareTo(m.group(3)) > 0)
					continue;
				lines.add("ts=" + ts + "$$userid=" + user[0] + "$$file=" + file + "$$callid=" + (i + 1) + "$$msg="
						+ call[3] + ";remoteCallMethod=" + call[3]);
			}
		}
		int chunks = (lines.size() + CHUNK_LINES - 1) / CHUNK_LINES;
		out.writeLong(chunks);
		for (int i = 0; i < chunks; i++)
			out.writeObject(String.join("\n", lines.subList(i * CHUNK_LINES, Math.min(lines.size(), (i + 1) * CHUNK_LINES))));
		out.writeObject("0x99");
	}

	/** A serialised target path, then the file's raw bytes on the same stream. */
	private void upload(HttpExchange ex) throws IOException, ClassNotFoundException {
		InputStream body = ex.getRequestBody();
		String path = (String) new ObjectInputStream(body).readObject();
		File target = new File(uploadDir, path.replace('\\', '/')).getCanonicalFile();
		if (!target.toPath().startsWith(uploadDir.getCanonicalFile().toPath()))
			throw new IOException("upload outside the upload directory: " + path);
		target.getParentFile().mkdirs();
		Files.write(target.toPath(), body.readAllBytes());
		StandInServer.reply(ex, 200, "ok".getBytes("UTF-8"));
	}
}
