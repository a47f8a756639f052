/*
 * Wraps one quick-code search entry, held in obj and interpreted by type as a command string, a
 * full-text string, a function-tree item or a quick-start marker, and supplies its display text
 * and a test against user input.
 */
package nc.desktop.quickcode;

import nc.desktop.ui.FuncPowerTreeItem;
import nc.ui.ml.NCLangRes;
import nc.vo.pub.pinyin.CnToSpell;
import nc.vo.sm.funcreg.MenuItem;

public class SearchObject {
	public static final String TYPE_STRINGCOMMAND = "STRINGCOMAND";
	public static final String TYPE_FUNCNODE = "FUNCITEM";
	public static final String TYPE_QUICKSTART = "QUICKSTART";
	public static final String TYPE_FULLTEXTSEARCH = "FULLTEXTSEARCH";
	public static String SEARCH_FIX = NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0000");
	/**
	 * Defaults to a function node, so obj must be a FuncPowerTreeItem unless setType changes the
	 * type.
	 */
	private String type = TYPE_FUNCNODE;
	private Object obj = null;
	private String dispName = null;

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getObj() {
		return this.obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	/**
	 * 获取显示字符串
	 * 
	 */
	public String getDispName() {
		// Computed once and cached: command and full-text entries show obj as it is, function
		// nodes show the item's getMlName value, and quick-start entries stay null unless
		// setDispName sets a name.
		if (this.dispName == null) {
			if (TYPE_STRINGCOMMAND.equals(this.type)) {
				this.dispName = (String) this.obj;
			} else if (TYPE_FULLTEXTSEARCH.equals(this.type)) {
				this.dispName = (String) this.obj;
			} else if (TYPE_FUNCNODE.equals(this.type)) {
				FuncPowerTreeItem treeItem = (FuncPowerTreeItem) this.obj;
				this.dispName = treeItem.getMlName();
			}
		}
		return this.dispName;
	}

	@Override
	public String toString() {
		// Returns the display name, which a JList with the default renderer shows as the entry's
		// text.
		return this.getDispName();
	}

	/**
	 * 判断是否匹配
	 * 
	 */
	public boolean isMatch(String text) {
		// Null, empty or blank text never matches anything. Input is trimmed and lowercased, but a
		// command string is compared without lowercasing. A command followed by its arguments
		// matches that command.
		if (text != null && text.trim().length() != 0) {
			text = text.trim().toLowerCase();
			boolean b = false;
			if (TYPE_STRINGCOMMAND.equals(this.type)) {
				String cmd = (String) this.obj;
				// For the command "open", input "pe" matches by substring and "open abc" by the
				// prefix "open ".
				b = cmd.indexOf(text) != -1 || text.startsWith(cmd + " ");
				return b;
			} else if (TYPE_FUNCNODE.equals(this.type)) {
				FuncPowerTreeItem treeItem = (FuncPowerTreeItem) this.obj;
				MenuItem item = treeItem.getFuncItem();
				String menuCode = item.getMenuitemcode();
				// Tries the menu code, then the display name, then the first-letter spelling from
				// CnToSpell, stopping at the first hit; each is lowercased to compare with the
				// lowercased input.
				b = menuCode.toLowerCase().indexOf(text) != -1;
				if (!b) {
					b = this.getDispName().toLowerCase().indexOf(text) != -1;
				}
				if (!b) {
					String spell = CnToSpell.getFirstSpell(this.getDispName());

					b = spell.toLowerCase().indexOf(text) != -1;
				}
				return b;
			} else if (TYPE_QUICKSTART.equals(this.type)) {
				// Any input beginning with "qs:" in either case, such as "QS:report", matches a
				// quick-start entry.
				if (text.toUpperCase().startsWith("QS:")) {
					return true;
				}
				return false;
			} else {
				return false;

			}
		} else {
			return false;
		}
	}

	/**
	 * Replaces the cached name, so getDispName returns this value instead of deriving one; passing
	 * null lets it be derived again.
	 */
	public void setDispName(String disnm) {
		this.dispName = disnm;
	}
}
