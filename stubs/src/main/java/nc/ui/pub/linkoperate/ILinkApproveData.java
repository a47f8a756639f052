/* Stand-in for the platform's node-linking interfaces: data handed to a node opened to approve a bill. */
package nc.ui.pub.linkoperate;

public interface ILinkApproveData {

	String getBillID();

	String getBillType();
}
