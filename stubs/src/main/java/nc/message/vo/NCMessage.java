/* Stand-in for the platform's message envelope sent by mail/SMS. */
package nc.message.vo;

import java.io.Serializable;

public class NCMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private MessageVO message;

	public MessageVO getMessage() {
		return message;
	}

	public void setMessage(MessageVO message) {
		this.message = message;
	}
}
