/* Stand-in for the platform's node-linking interfaces: data handed to a node opened to show a bill. */
package nc.ui.pub.linkoperate;

public interface ILinkQueryData {

	String getBillID();

	String getBillType();
}
