/* Stand-in for the platform's client-plugin XML element: a name, attributes, text content and child elements. */
package nc.clientplugin.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NodeEle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String content;

	private final LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();

	private final List<NodeEle> childs = new ArrayList<NodeEle>();

	public NodeEle(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean containsAttribute(String key) {
		return attributes.containsKey(key);
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	/** The attribute names in the order they were set. */
	public String[] getKeys() {
		return attributes.keySet().toArray(new String[0]);
	}

	public void addChild(NodeEle child) {
		childs.add(child);
	}

	public int getChildCount() {
		return childs.size();
	}

	public NodeEle getChildAt(int index) {
		return childs.get(index);
	}

	public List<NodeEle> getChilds() {
		return childs;
	}

	@Override
	public String toString() {
		return name;
	}
}
