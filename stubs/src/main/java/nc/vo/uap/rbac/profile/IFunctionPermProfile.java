/* Stand-in for the platform's function-permission profile of a user in a group: the permitted function codes and their button permissions. */
package nc.vo.uap.rbac.profile;

import nc.vo.uap.rbac.FuncSubInfo;

public interface IFunctionPermProfile {

	/** A version stamp; the client sends it at login so the server can skip an unchanged profile. */
	String getVersion();

	String[] getPermFuncodes();

	/** Takes in the detailed permissions a node's model brought, for those business activities. */
	void updateFuncNodeDetailPermInfo(FuncNodePermInfoWrapper wrapper, String[] busiActiveCodes);

	/** The button permissions of a node; null if the node is not permitted. */
	FuncSubInfo getFuncSubInfo(String funcode, String[] busiActiveCodes);
}
