/*
 * Lists the four ways a function node window can be shown, each paired with an integer code from 0
 * to 3 that converts both ways.
 */
package nc.funcnode.ui;

/**
 * 定义窗口类型的常量
 *
 */
public enum FuncWindowType {
	/**
	 * 内嵌于当前桌面上的TAB窗口
	 */
	TAB_PANEL(0),

	/**
	 * 显示于单独的窗口，该窗口相对当前桌面是非模式
	 */
	FRAME(1),
	
	/**
	 * 该窗口相对当前桌面是非模式，但对idesktopmodule是模式的,可切换卡片模式
	 */
	DIALOG(2),
	
	/**
	 *  该窗口完全是模式的，功能同DIALOG但不可切换卡片模式
	 */
	FORCEMODALDLG(3);
	
	private int value = -1;

	private FuncWindowType(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
	
	public static FuncWindowType getTypeByValue(int value){
		switch(value){
		case 0:
			return TAB_PANEL;
		case 1:
			return FRAME;
		case 2:
			return DIALOG;
		case 3:
			return FORCEMODALDLG;
		}
		// Any other code, such as 7 or -1, falls back to TAB_PANEL.
		return TAB_PANEL;
	}
}
