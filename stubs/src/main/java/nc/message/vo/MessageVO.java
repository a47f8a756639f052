/* Stand-in for the platform's message content: subject, body, body type and receiver. */
package nc.message.vo;

import java.io.Serializable;

public class MessageVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subject;

	private String content;

	private String contenttype;

	private String receiver;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContenttype() {
		return contenttype;
	}

	public void setContenttype(String contenttype) {
		this.contenttype = contenttype;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
}
