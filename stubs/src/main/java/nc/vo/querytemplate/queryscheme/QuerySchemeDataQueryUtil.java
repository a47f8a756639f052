/* Stand-in for the platform's query-template utility: the user's saved query schemes of function nodes, asked of the server. */
package nc.vo.querytemplate.queryscheme;

import java.util.List;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.desktop.vo.QuerySchemeData;

public class QuerySchemeDataQueryUtil {

	/** The server's query-scheme query. */
	public interface IQuerySchemeQuery {
		Map<String, List<QuerySchemeData>> getFuncode_QueryScheme_Map(String pkGroup, String cuserid, String[] funcodes);
	}

	public Map<String, List<QuerySchemeData>> getFuncode_QueryScheme_Map(String pkGroup, String cuserid,
			String[] funcodes) {
		return NCLocator.getInstance().lookup(IQuerySchemeQuery.class).getFuncode_QueryScheme_Map(pkGroup, cuserid,
				funcodes);
	}
}
