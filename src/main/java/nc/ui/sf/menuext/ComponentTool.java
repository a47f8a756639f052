/*
 * Depth-first searches of a container's component tree, holding the AWT tree lock while children
 * are read.
 */
package nc.ui.sf.menuext;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;

public class ComponentTool {

    /**
     * 
     * 按名字查询组件
     * @param container
     * @param name
     * @return 
     *
     */
    public static Component findComponentByName(Container container, String name) {
    	// A null container or a null or blank name gives null.
    	if (container == null || name == null || name.trim().length() == 0) {
    		return null;
    	}
    	Component retrComp = null;
    	synchronized(container.getTreeLock()) {
    		int nComp = container.getComponentCount();
    		for (int i = 0; i < nComp; i++) {
    			Component com = container.getComponent(i);
    			// A child whose name matches is returned without searching inside it. Otherwise
    			// its subtree is searched before later siblings, so the first match in that order
    			// wins.
    			if (name.equals(com.getName())) {
    				retrComp = com;
    				break;
    			} else if (com instanceof Container) {
    				retrComp = findComponentByName((Container)com, name);
    				if (retrComp != null) {
    					return retrComp;
    				}
    			}
    		}
    	}
    	return retrComp;
    }
    
    
    /**
     * 
     * 按类来查询组件
     * @param container
     * @param cls
     * @return 
     *
     */
    public static Component[] findComponentsByClass(Container container, Class cls) {
    	if (container == null || cls == null) {
    		return new Component[0];
    	}
    	ArrayList<Component> al = new ArrayList<Component>();
    	synchronized(container.getTreeLock()) {
    		int nComp = container.getComponentCount();
    		for (int i = 0; i < nComp; i++) {
    			Component com = container.getComponent(i);
    			if (cls.isInstance(com)) {
    				al.add(com);
    			} if (com instanceof Container) {
    				Component[] coms = findComponentsByClass((Container)com, cls);
    				al.addAll(Arrays.asList(coms));
    			}
    		}
    		return al.toArray(new Component[0]);
    	}
    }
}
