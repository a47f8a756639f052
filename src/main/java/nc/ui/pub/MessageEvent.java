/*
 * Carries a message from a source object as an event: an int type code chosen from the constants
 * below and an arbitrary content object. Codes 0 to 3 and 7 to 10 are message kinds, while 4 to 6
 * and 11 to 17 describe button and button-bar changes. Both fields can be set after construction;
 * the content getter turns a null content into an empty string, so readers never get null.
 */
package nc.ui.pub;

import java.util.EventObject;

/**
 * 消息事件。
 * 
 */

public class MessageEvent
	extends EventObject
{
	
	/**
	 * Type codes are plain ints that the setter stores unchecked, so a listener must handle values
	 * outside 0 to 17 itself.
	 */
	public static final int				 HINT_MESSAGE			  = 0;
	
	public static final int				 ERROR_MESSAGE			  = 1;
	
	public static final int				 STATE_MESSAGE			  = 2;
	
	public static final int				 AUXILIARY_MESSAGE		    = 3;
	
		/**
		 * Codes for changes to buttons, button groups and the button bar.
		 */
		public static final int			 BUTTON_CHANGED		      = 4;
		
		public static final int			 BUTTON_GROUP_RESET		= 5;
		
		public static final int			 BUTTONS_CHANGED		  = 6;
		
		
		public static final int			 OKCANCEL_MESSAGE		    = 7;
		
		public static final int			 WARNING_MESSAGE		    = 8;
		
		public static final int			 YESNOCANCEL_MESSAGE		= 9;
		
		public static final int			 YESNO_MESSAGE		        = 10;
		
		public static final int			 BUTTON_SHOW_POPUP		= 11;
		
		public static final int			 BUTTON_HIDE_POPUP		= 12;
		
		public static final int			 BUTTONBAR_FOCUS		  = 13;
		
		public static final int			 BUTTONBAR_FOCUS_ENTER	  = 14;
		
		public static final int			 BUTTONBAR_MOVE_LEFT		= 15;
		
		public static final int			 BUTTONBAR_MOVE_RIGHT		= 16;
		
		public static final int			 BUTTONBAR_SHOW_POPMENU		= 17;
		
		/**
		 * An event built with only a source keeps this type, 0.
		 */
		protected int	m_messageType	= HINT_MESSAGE;
		
		/**
		 * Starts as an empty string; it is null only if null is set and not yet read.
		 */
		protected Object	m_messageContent	= "";
		
	/**
	 * MessageEvent 构造子注解。
	 * @param source java.lang.Object
	 */
	public MessageEvent(Object source) {
		super(source);
	}

	/**
	 * MessageEvent 构造子注解。
	 * @param source java.lang.Object
	 * @param type int
	 * @param message Object
	 */
	public MessageEvent(Object source, int type, Object message) {

		super(source);

		// Goes through the setters, so a null message is stored as null until getMessageContent
		// replaces it.
		setMessageType(type);

		setMessageContent(message);

	}

	/**
	 * 返回消息内容，为空时返回空串。
	 * 
	 * @return Object
	 */
	public Object getMessageContent() {

		// Stores the empty string back into the field, so every later read also returns "" unless
		// new content is set.
		if (m_messageContent == null) {

			m_messageContent = "";

		}

		return m_messageContent;

	}

	/**
	 * 返回消息类型。
	 * 
	 * @return int
	 */
	public int getMessageType() {

		return m_messageType;

	}

	/**
	 * 设置消息内容。
	 * 
	 * @param newMessageContent
	 *            Object
	 */
	public void setMessageContent(Object newMessageContent) {

		// Accepts null; the getter turns it into "" on the next read.
		m_messageContent = newMessageContent;

	}

	/**
	 * 设置消息类型。
	 * 
	 * @param newMessageType
	 *            int
	 */
	public void setMessageType(int newMessageType) {

		m_messageType = newMessageType;

	}

}
