/*
 * Holds a key-to-order map and persists it in the current client setup under a handle the caller
 * gives. The map is stored as one comma-joined string of alternating keys and numbers, e.g.
 * "a,1,b,2".
 */
package nc.desktop.ui.iconpanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nc.ui.sm.clientsetup.ClientSetup;
import nc.ui.sm.clientsetup.ClientSetupCache;

public class DesktopIconOrder {

	private Map<String, Integer> hmOrder = new HashMap<String, Integer>();

	public DesktopIconOrder(Map<String, Integer> hmOrder) {
		if (hmOrder != null) {
			this.hmOrder.putAll(hmOrder);
		}
	}

	/**
	 * Keys with no stored order get Integer.MAX_VALUE.
	 */
	public Integer getOrderInteger(String key) {
		if (this.hmOrder.containsKey(key)) {
			return this.hmOrder.get(key);
		}
		return Integer.MAX_VALUE;
	}

	public static DesktopIconOrder loadDesktopIconOrder(String handle) {
		ClientSetup setup = ClientSetupCache.getCurrentClientSetup();
		String serStr = (String) setup.getValue(handle, null);
		HashMap<String, Integer> hm = new HashMap<String, Integer>();
		if (serStr != null) {
			String[] strs = serStr.split(",");
			int count = strs == null ? 0 : strs.length;
			// Reads tokens in pairs: a trailing unpaired token is dropped, and a pair whose number
			// fails to parse is skipped, so "a,1,b" yields only a=1.
			for (int i = 0; i < count - 1; i += 2) {
				try {
					String str1 = strs[i];
					String str2 = strs[i + 1];
					Integer intValue = Integer.parseInt(str2);
					hm.put(str1, intValue);
				} catch (Exception e) {
					// NOP
				}
			}
		}
		DesktopIconOrder order = new DesktopIconOrder(hm);
		return order;
	}

	public String getSerializeString() {
		StringBuilder sb = new StringBuilder();
		// Iteration follows HashMap order, so the order of pairs in the string is not fixed;
		// entries with null values are left out.
		Iterator<String> iter = hmOrder.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			Integer intValue = hmOrder.get(key);
			if (intValue != null) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(key).append(",").append(intValue);
			}
		}
		return sb.toString();
	}

	public static void storeDesktopIconOrder(DesktopIconOrder order, String handle) {
		String serStr = order.getSerializeString();
		ClientSetup setup = ClientSetupCache.getCurrentClientSetup();
		setup.put(handle, serStr);
		// The value is put into the setup first, and then the whole current setup is stored.
		ClientSetupCache.storeCurrentClientSetup();
	}

}
