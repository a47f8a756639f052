/* Stand-in for the platform's component bean library: decides whether an item matches the searched text. */
package nc.ui.pub.beans.searcher.core;

public interface IMatcher {

	boolean match(Object item, String inputText);
}
