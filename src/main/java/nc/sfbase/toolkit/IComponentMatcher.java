package nc.sfbase.toolkit;

import java.awt.Component;

/**
 * Predicate tested on each component; scanComponent stops its tree walk at the first true.
 */
public interface IComponentMatcher {
	boolean isMatch(Component component);
}
