/* Stand-in for the platform's button-power query result of an old-style node: the button codes the user may use. */
package nc.vo.uap.rbac.power;

import java.io.Serializable;

public class PowerResultVO implements Serializable {

	private static final long serialVersionUID = 1L;
}
