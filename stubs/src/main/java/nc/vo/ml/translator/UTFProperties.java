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
}
