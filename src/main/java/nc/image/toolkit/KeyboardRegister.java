/*
 * Keeps one shared table from key strokes to Swing actions and, while the table has any entry,
 * watches every key event in the application through a global AWT event listener. A matching event
 * runs its action and is consumed. Each register or unregister call rebuilds the listener
 * registration, so it is removed whenever the table becomes empty.
 */
package nc.image.toolkit;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * 键盘事件注册器
 *
 */
public class KeyboardRegister {

	private static volatile KeyboardRegister instance = null;
	
	private Method method = null;
	
	private Map<KeyStroke,Action> keyActionMap 
				= Collections.synchronizedMap(new HashMap<KeyStroke,Action>());
	
	private MyAWTHandler awtHandler = new MyAWTHandler();
	
	/**
	 * 构造
	 */
	public KeyboardRegister(){
		initialize();
	}
	
	/**
	 * Double-checked locking: the volatile field ensures that another thread sees only a fully
	 * constructed instance.
	 */
	public static KeyboardRegister getInstance(){
		if(instance == null){
			synchronized (KeyboardRegister.class) {
				if(instance == null){
					instance = new KeyboardRegister();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 初始化
	 */
	private void initialize(){
		try{
			// Looks up EventQueue's protected dispatchEvent and makes it callable; on failure the
			// error is printed and method stays null.
			method = EventQueue.class.getDeclaredMethod("dispatchEvent", AWTEvent.class);
			method.setAccessible(true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 注册事件
	 * @param ks
	 * @param action
	 */
	public void registerKeyAction(KeyStroke ks,Action action){
		// A null action removes the binding for ks instead of storing null; with both arguments
		// null, the table is left unchanged.
		if(action != null){
			keyActionMap.put(ks, action);
		}else if(ks != null){
			keyActionMap.remove(ks);
		}
		
		fireMapUpdate();
	}
	
	/**
	 * 去掉某个键盘事件的注册
	 * @param ks
	 */
	public void unregisterKeyAction(KeyStroke ks){
		if(ks != null){
			keyActionMap.remove(ks);
		}
		
		fireMapUpdate();
	}
	
	private void fireMapUpdate(){
		// Removing first means at most one registration of awtHandler exists after each update.
		Toolkit.getDefaultToolkit().removeAWTEventListener(awtHandler);
		if(!keyActionMap.isEmpty()){
			Toolkit.getDefaultToolkit().addAWTEventListener(awtHandler, AWTEvent.KEY_EVENT_MASK);
		}
	}
	
	private void processKeyEvent(KeyEvent ke){
		KeyStroke ks = KeyStroke.getKeyStrokeForEvent(ke);
		// The third argument is onKeyRelease: a KEY_RELEASED event maps to the press form that
		// bindings are stored in, every other event to the release form, so a binding fires once
		// per stroke, on the release.
		ks = KeyStroke.getKeyStroke(ks.getKeyCode(), ks.getModifiers(), ke.getID() != KeyEvent.KEY_RELEASED);
		Action action = keyActionMap.get(ks);
		if(action != null){
			// The action gets the key event's source, time and modifiers, with id -1 and an empty
			// command string.
			action.actionPerformed(new ActionEvent(ke.getSource(), -1, "" , ke.getWhen(), ke.getModifiers()));
			ke.consume();
		}
	}
	
	
	private class MyAWTHandler implements AWTEventListener{
		@Override
		public void eventDispatched(AWTEvent event) {
			if(event instanceof KeyEvent){
				KeyEvent ke = (KeyEvent)event;
				processKeyEvent(ke);
			}
		}
	}
	
	
	
}
