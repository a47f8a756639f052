/*
 * Checked business exception signalling an unmet prerequisite, created either with no message or
 * with a given message.
 */
package nc.ui.pub;

public class PrerequisiteUnsatisfiedException extends
		nc.vo.pub.BusinessException {

	/**
	 * PrerequisiteUnsatisfiedException 构造子注解。
	 */
	public PrerequisiteUnsatisfiedException() {
		super();

	}

	/**
	 * PrerequisiteUnsatisfiedException 构造子注解。
	 */
	public PrerequisiteUnsatisfiedException(String s) {
		super(s);
	}
}
