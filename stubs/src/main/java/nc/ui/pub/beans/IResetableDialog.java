/* Stand-in for the platform's component bean library: a dialog that may be resized back and forth by the user. */
package nc.ui.pub.beans;

public interface IResetableDialog {

	boolean isResetable();
}
