/*
 * Event carrying the organization before and after a change, built as an AWTEvent with id 0 on the
 * given source.
 */
package nc.funcnode.ui;

import java.awt.AWTEvent;

import nc.vo.org.OrgVO;

public class OrgChangeEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;

	private OrgVO oldOrgVO = null;
	private OrgVO newOrgVO = null;

	public OrgChangeEvent(Object source, OrgVO oldOrgVO, OrgVO newOrgVO) {
		super(source, 0);
		this.oldOrgVO = oldOrgVO;
		this.newOrgVO = newOrgVO;
	}

	public OrgVO getNewOrgVO() {
		return newOrgVO;
	}

	public OrgVO getOldOrgVO() {
		return oldOrgVO;
	}

}
