/*
 * Base for function extensions bound to one ToftPanel. FuncMenuExtConfig creates subclasses
 * through their no-argument constructors and sets the panel reflectively. AwtEventHandler then
 * forwards that panel's mouse, key and focus events to the empty hooks here. Subclasses must
 * supply doExtendsAction and addExtendsMenus; the helpers find components or pass button work to
 * the panel.
 */
package nc.ui.sf.menuext;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import nc.ui.pub.ButtonObject;
import nc.ui.pub.ToftPanel;

public abstract class FuncMenuExtends {
	/**
	 * No setter exists; FuncMenuExtConfig assigns this field by reflection under the name tp, so
	 * renaming it breaks the binding.
	 */
	private ToftPanel tp = null;
	
	/**
	 * 
	 * 获取当前功能扩展所属的ToftPanel
	 * @return 
	 *
	 */
	public ToftPanel getToftPanel(){
		return tp;
	}
	
	/**
	 * 
	 * 根据名字从当前ToftPanel上获取一个组件
	 * @param name
	 * @return 
	 *
	 */
	public Component getComponentFromToftPanelByName(String name) {
		return ComponentTool.findComponentByName(this.getToftPanel(), name);
	}
	
	
	/**
	 * 
	 * 根据类从当前ToftPanel上获取组件，有可能返回多个组件
	 * @param cls
	 * @return 
	 *
	 */
	public Component[] getComponentsFromToftPanelByClass(Class cls) {
		return ComponentTool.findComponentsByClass(this.getToftPanel(), cls);
	}
	
	/**
	 * 更新指定的按钮状态
	 */
	public void updateButton(ButtonObject bo){
		if(getToftPanel()!=null)
			getToftPanel().updateButton(bo);
	}
	/**
	 * 更新所有按钮状态
	 */
	public void updateButtons(){
		if(getToftPanel()!=null)
			getToftPanel().updateButtons();
	}
	/**
	 * 根据按钮编码查找按钮
	 */
	public ButtonObject getButtonObjectByCode(String code){
		if(getToftPanel()!=null)
			return getToftPanel().getButtonObjectByCode(code);
		return null;
	}
	
	/**
	 * 执行扩展的按钮事件
	 * @param bo
	 */
	public abstract void doExtendsAction(ButtonObject bo);
	/**
	 * 增加扩展菜单
	 * @param menuButtons
	 */
	public abstract void addExtendsMenus(ArrayList<ButtonObject> menuButtons);
	/**
	 * 扩展系统菜单动作完成后执行
	 * @param bo
	 */
	public void postDoneSysDefMenuAction(ButtonObject bo){}
	/**
	 * 扩展系统菜单动作执行前执行
	 * @param bo
	 */
	public boolean preDoneSysDefMenuAction(ButtonObject bo){return true;}
	/**
	 * 对UI初始化完成处理
	 */
	public void postUIInit(){}
	
	public Object lookup(String interfaceClassName)
	{
		// Unlike the button helpers this makes no null check, so the panel must be set.
		return getToftPanel().lookupUIApi(interfaceClassName);
	}
	
	public void mouseClicked(MouseEvent e){}

	public void mousePressed(MouseEvent e){}

	public void mouseReleased(MouseEvent e){}

	public void mouseEntered(MouseEvent e){}

	public void mouseExited(MouseEvent e){}
	
	public void mouseDragged(MouseEvent e){}
	
	public void mouseMoved(MouseEvent e){}
	
	public void keyTyped(KeyEvent e){}

	public void keyPressed(KeyEvent e){}

	public void keyReleased(KeyEvent e){}

	public void focusGained(FocusEvent e){}

	public void focusLost(FocusEvent e){}
}
