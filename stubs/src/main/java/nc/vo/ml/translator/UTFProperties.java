/* Stand-in for the platform's multi-language library: a Properties table that reads its files as UTF-8. */
package nc.vo.ml.translator;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class UTFProperties extends Properties {

	private static final long serialVersionUID = 1L;

	public UTFProperties(Properties defaults) {
		super(defaults);
	}

	@Override
	public synchronized void load(InputStream in) throws IOException {
		load(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	/** The class-path file at path, read as UTF-8; empty when there is none. */
	public static Properties fromClassPath(String path) {
		UTFProperties p = new UTFProperties(null);
		try (InputStream in = UTFProperties.class.getClassLoader().getResourceAsStream(path)) {
			if (in != null) {
				p.load(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return p;
	}
}
