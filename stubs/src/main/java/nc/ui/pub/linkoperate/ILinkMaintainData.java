/* Stand-in for the platform's node-linking interfaces: data handed to a node opened to maintain a bill. */
package nc.ui.pub.linkoperate;

public interface ILinkMaintainData {

	String getBillID();
}
