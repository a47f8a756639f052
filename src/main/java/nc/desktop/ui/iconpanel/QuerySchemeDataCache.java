/*
 * Keeps one lazily created instance that caches lists of query schemes per function code for the
 * logged-in user and current group. The schemes are fetched through reflection from a utility
 * class looked up by name, so this class has no compile-time link to it. initCache preloads a
 * batch of codes, getQuerySchemeDatas queries a single code on a miss, and clearCache empties the
 * map so later lookups query again.
 */
package nc.desktop.ui.iconpanel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.desktop.vo.QuerySchemeData;
import nc.vo.org.GroupVO;

public class QuerySchemeDataCache {

	/**
	 * The named class needs a public no-argument constructor and a method taking (String, String,
	 * String[]) that returns a Map keyed by function code.
	 */
	private static final String queryClsName = 
		"nc.vo.querytemplate.queryscheme.QuerySchemeDataQueryUtil";
	private static final String queryMethodName = "getFuncode_QueryScheme_Map";
	
	private static volatile QuerySchemeDataCache instance = null;
	/**
	 * Created on first use by getDataCache.
	 */
	private Map<String, List<QuerySchemeData>> dataCache = null;
	
	private QuerySchemeDataCache() {
	}
	
	/**
	 * Double-checked locking on the volatile instance; only the constructor runs inside the
	 * lock.
	 */
	public static QuerySchemeDataCache getInstance() {
		if (instance == null) {
			synchronized (QuerySchemeDataCache.class) {
				if (instance == null) {
					instance = new QuerySchemeDataCache();
				}
			}
		}
		return instance;
	}	
	
	public void clearCache() {
		getDataCache().clear();
	}
	
	/**
	 * Entries already cached for the same codes are replaced by the fresh result.
	 */
	public void initCache(final String[] funCodes) {
		Map<String, List<QuerySchemeData>> mapData = queryQuerySchemeData(funCodes);
		if (mapData != null)
			getDataCache().putAll(mapData);
	}
	
	/**
	 * 查询已有的查询方案VO对象
	 */
	private Map<String, List<QuerySchemeData>> queryQuerySchemeData(final String[] funcCodes) {
		// Every requested code gets an entry, an empty list when the utility returned none; e.g.
		// codes {"A","B"} with schemes only for "A" give A mapped to its list and B mapped to an
		// empty list.
		Map<String, List<QuerySchemeData>> data = new HashMap<String, List<QuerySchemeData>>();
		GroupVO group = WorkbenchEnvironment.getInstance().getGroupVO();
		// With no current group, null is passed as the group key.
		String pk_Group = group == null ? null : group.getPk_group();
		// These lookups sit outside the try, so a failure here reaches the caller instead of being
		// logged.
		String userId = WorkbenchEnvironment.getInstance().getLoginUser().getCuserid();
		try {
			// 通过反射调用查询方案工具类
			Class<?> cls = Class.forName(queryClsName);
			Method method = cls.getMethod(queryMethodName, new Class[] {String.class, String.class, String[].class});
			Object obj = method.invoke(cls.newInstance(), new Object[] {pk_Group, userId, funcCodes});
			Map<String, List<QuerySchemeData>> retrData = (Map<String, List<QuerySchemeData>>) obj;
			// A null code array loops zero times and yields an empty map.
			int count = funcCodes == null ? 0 : funcCodes.length;
			for (int i = 0; i < count; i++) {
				List<QuerySchemeData> qsd = retrData.get(funcCodes[i]);
				if (qsd == null)
					qsd = new ArrayList<QuerySchemeData>();
				data.put(funcCodes[i], qsd);
			}
		} catch (Throwable e) {
			Logger.error(e.getMessage(), e);
		}
		return data;
	}
	
	private Map<String, List<QuerySchemeData>> getDataCache() {
		if (dataCache == null)
			dataCache = new HashMap<String, List<QuerySchemeData>>();
		return dataCache;
	}
	
	public List<QuerySchemeData> getQuerySchemeDatas(final String funCode) {
		List<QuerySchemeData> datas = getDataCache().get(funCode);
		// Because a successful query stores an empty list for codes with no schemes, a later call
		// for such a code hits the cache; after a failed query nothing is stored, this returns
		// null and the next call queries again.
		if (datas == null) {
			Map<String, List<QuerySchemeData>> mapData = queryQuerySchemeData(new String[] {funCode});
			if (mapData != null)
				getDataCache().putAll(mapData);			
			datas = getDataCache().get(funCode);
		}
		return datas;
	}
	
}
