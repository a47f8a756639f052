/*
 * Keeps task groups as components on the POPUP_LAYER of a shared layered pane and looks them up by
 * title. getTaskGroup returns an existing match or creates, centres and adds a new one. The two
 * remove methods take matches off the pane and repaint it.
 */
package nc.ui.sm.task;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLayeredPane;

public class TaskGroupFactory {

	private JLayeredPane layeredPane = null;
	
	public TaskGroupFactory(JLayeredPane layeredPane) {
		super();
		this.layeredPane = layeredPane;
	}
	
	/**
	 * Matching is by suffix, so "Print" also finds a group titled "Batch Print". An empty title
	 * matches the first TaskGroup found, because every string ends with "". The first match wins.
	 */
	public TaskGroup getTaskGroup(String title){
		Component[] comps = layeredPane.getComponents();
		int count = (comps == null ? 0 : comps.length);
		for(int i = 0; i < count; i++){
			if(comps[i] instanceof TaskGroup && ((TaskGroup)comps[i]).getTaskGroupTitleStr().endsWith(title)){
				return (TaskGroup)comps[i];
			}
		}
		
		TaskGroup tg = new TaskGroup(title);
		
		Dimension d1 = layeredPane.getSize();
		Dimension d2 = tg.getSize();
		
		// Centres the new group. In an 800x600 pane, a 200x100 group lands at (300, 250).
		tg.setLocation((d1.width - d2.width) /2, (d1.height - d2.height)/2);
		layeredPane.add(tg, JLayeredPane.POPUP_LAYER);
		return tg;
	}
	
	/**
	 * Unlike the lookup, this removes every group whose title ends with the given text, not just
	 * the first.
	 */
	public void removeTaskGroup(String title){
		Component[] comps = layeredPane.getComponents();
		int count = (comps == null ? 0 : comps.length);
		
		for(int i = 0; i < count; i++){
			if(comps[i] instanceof TaskGroup && ((TaskGroup)comps[i]).getTaskGroupTitleStr().endsWith(title)){
				layeredPane.remove(comps[i]);
			}
		}
		layeredPane.repaint();
	}
	
	public void removeAllTaskGroup(){
		Component[] comps = layeredPane.getComponents();
		int count = (comps == null ? 0 : comps.length);
		
		for(int i = 0; i < count; i++){
			if(comps[i] instanceof TaskGroup){
				layeredPane.remove(comps[i]);
			}
		}
		layeredPane.repaint();
	}
}
