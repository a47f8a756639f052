package nc.ui.pub;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 按钮对象：按钮条上一个按钮（或下拉菜单项）的模型。
 * <p>
 * A node builds its toolbar from these: name, code, hint, state, hotkey and a tree of child
 * buttons that ButtonBar shows as a drop-down menu. The internal tag is the key ButtonBar maps to
 * the Swing component; it is the name, because the exclusive checkbox group in ButtonBar
 * matches a sibling's name against the clicked button's tag.
 */
public class ButtonObject {

	/** 按钮权限：未检查 */
	public static final int POWER_UNCHECKED = 0;

	/** 按钮权限：有权限 */
	public static final int POWER_GRANTED = 1;

	/** 按钮权限：无权限 */
	public static final int POWER_DENIED = -1;

	private String m_name = null;

	private String m_code = null;

	private String m_hint = null;

	private String m_hotKey = null;

	private int m_modifiers = 0;

	private String m_displayHotkey = null;

	private Vector<ButtonObject> m_children = new Vector<ButtonObject>();

	private ButtonObject m_parent = null;

	private boolean m_enabled = true;

	private boolean m_visible = true;

	private boolean m_selected = false;

	private int m_power = POWER_UNCHECKED;

	private ArrayList<ButtonObject> m_unionFuncBtns = null;

	/**
	 * 以名称作为编码和提示构造按钮。
	 */
	public ButtonObject(String name) {
		this(name, name, name);
	}

	/**
	 * 构造按钮。
	 * 
	 * @param name
	 *            显示名称
	 * @param hint
	 *            提示
	 * @param code
	 *            按钮编码
	 */
	public ButtonObject(String name, String hint, String code) {
		m_name = name;
		m_hint = hint;
		m_code = code;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getCode() {
		return m_code;
	}

	public void setCode(String code) {
		m_code = code;
	}

	public String getHint() {
		return m_hint;
	}

	/**
	 * 内部标识：按钮名称。
	 */
	public String getInternalTag() {
		return m_name;
	}

	public String getHotKey() {
		return m_hotKey;
	}

	/**
	 * 设置快捷键。
	 * 
	 * @param hotKey
	 *            键名，如 "S"、"F5"
	 * @param modifiers
	 *            InputEvent 修饰键掩码
	 */
	public void setHotKey(String hotKey, int modifiers) {
		m_hotKey = hotKey;
		m_modifiers = modifiers;
	}

	public int getModifiers() {
		return m_modifiers;
	}

	/**
	 * 显示在按钮名称后的快捷键文本，如 "(Ctrl+S)"；没有时为 null。
	 */
	public String getDisplayHotkey() {
		return m_displayHotkey;
	}

	public void setDisplayHotkey(String displayHotkey) {
		m_displayHotkey = displayHotkey;
	}

	/**
	 * 子按钮列表（元素为 ButtonObject）。返回的是按钮自己的列表，修改它即修改按钮树。
	 */
	public Vector<ButtonObject> getChildren() {
		return m_children;
	}

	public ButtonObject[] getChildButtonGroup() {
		return m_children.toArray(new ButtonObject[m_children.size()]);
	}

	public int getChildCount() {
		return m_children.size();
	}

	/**
	 * 增加子按钮，并设置其父按钮。
	 */
	public void addChildButton(ButtonObject child) {
		if (child != null && !m_children.contains(child)) {
			m_children.add(child);
			child.setParent(this);
		}
	}

	public ButtonObject getParent() {
		return m_parent;
	}

	public void setParent(ButtonObject parent) {
		m_parent = parent;
	}

	public boolean isEnabled() {
		return m_enabled;
	}

	public void setEnabled(boolean enabled) {
		m_enabled = enabled;
	}

	public boolean isVisible() {
		return m_visible;
	}

	public void setVisible(boolean visible) {
		m_visible = visible;
	}

	public boolean isSelected() {
		return m_selected;
	}

	public void setSelected(boolean selected) {
		m_selected = selected;
	}

	/**
	 * 是否有权限：未检查或有权限时为 true。
	 */
	public boolean isPower() {
		return m_power >= POWER_UNCHECKED;
	}

	public void setPower(boolean power) {
		m_power = power ? POWER_GRANTED : POWER_DENIED;
	}

	/**
	 * 权限值：POWER_UNCHECKED、POWER_GRANTED 或 POWER_DENIED。
	 */
	public int getPower() {
		return m_power;
	}

	public boolean isSeperator() {
		return false;
	}

	/**
	 * 子按钮是否显示为复选菜单项。
	 */
	public boolean isCheckboxGroup() {
		return false;
	}

	/**
	 * 复选子按钮是否互斥（只能选中一个）。
	 */
	public boolean isExclusiveMode() {
		return false;
	}

	/**
	 * 是否组合按钮：点击一次依次触发多个按钮的动作。
	 */
	public boolean isUnionFunc() {
		return m_unionFuncBtns != null && m_unionFuncBtns.size() > 0;
	}

	/**
	 * 组合按钮依次触发的按钮（元素为 ButtonObject）。
	 */
	public ArrayList<ButtonObject> getUnionFuncBtns() {
		if (m_unionFuncBtns == null)
			m_unionFuncBtns = new ArrayList<ButtonObject>();
		return m_unionFuncBtns;
	}

	/**
	 * 按名称显示（如按钮树、列表中）。
	 */
	public String toString() {
		return m_name;
	}
}
