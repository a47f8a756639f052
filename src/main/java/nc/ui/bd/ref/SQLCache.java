package nc.ui.bd.ref;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's cache of reference query results, keyed by their SQL; emptied when the user logs out.
 */
public class SQLCache {

	private static final SQLCache instance = new SQLCache();

	private final Map<String, Object> results = new HashMap<String, Object>();

	private SQLCache() {
	}

	public static SQLCache getSQLCache() {
		return instance;
	}

	public synchronized void clear() {
		results.clear();
	}
}
