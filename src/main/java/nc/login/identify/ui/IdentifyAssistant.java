/*
 * Verifies the identity of the logged-in user in three ways. Each builds an AuthenSubject from the
 * login business centre code and the user code, then picks a configuration entry: a fixed code,
 * the mode assigned to the user, or a code the caller passes in. Next it lets the entry's client
 * handler fill in credentials and calls the remote verification service. Any result other than 1
 * becomes an IdentifyIllegalException whose message comes from the entry's result message handler.
 */
package nc.login.identify.ui;

import nc.bs.framework.common.NCLocator;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.identityverify.bs.itf.IIdentitiVerifyService;
import nc.identityverify.itf.IClientHandler;
import nc.identityverify.vo.AuthenSubject;
import nc.identityverify.vo.IAConfEntry;
import nc.login.vo.NCSession;

public class IdentifyAssistant {

	public void identifyWithCA() throws Exception {
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		NCSession session = env.getSession();
		// Fixed configuration code, so this method always verifies against that entry whatever
		// mode the user has.
		String iaCode = "ncca";
		AuthenSubject subject = new AuthenSubject();
		subject.setBusiCenterCode(env.getLoginBusiCenter().getCode());
		// Here the user code comes from the session; the other two methods read it from the login
		// user instead.
		subject.setUserCode(session.getUserCode());
		IIdentitiVerifyService verifyServ = NCLocator.getInstance().lookup(
				IIdentitiVerifyService.class);
		IAConfEntry confEntry = verifyServ
				.getAvailableConfEntryByCode(iaCode);
		// The handler must run before verification so that what it adds to the subject reaches the
		// service, such as the password the default handler prompts for.
		processClientHandler(subject, confEntry);
		IIdentitiVerifyService service = NCLocator.getInstance().lookup(
				IIdentitiVerifyService.class);
		int result = service.identityVerify(subject, WorkbenchEnvironment
				.getInstance().getLoginUser(), confEntry);
		// Only 1 counts as success. Any other code is stored in the exception along with its
		// translated message.
		if (result != 1) {
			throw new IdentifyIllegalException(
					result,
					ResultMSGTranslator.translateMessage(result,
							confEntry.getResultMsgHandlerClsName()));
		}
	}

	public void identify() throws Exception {
		AuthenSubject subject = new AuthenSubject();
		subject.setBusiCenterCode(WorkbenchEnvironment.getInstance()
				.getLoginBusiCenter().getCode());
		subject.setUserCode(WorkbenchEnvironment.getInstance().getLoginUser()
				.getUser_code());
		IAConfEntry confEntry = getConfEntry();
		processClientHandler(subject, confEntry);
		IIdentitiVerifyService service = NCLocator.getInstance().lookup(
				IIdentitiVerifyService.class);
		int result = service.identityVerify(subject, WorkbenchEnvironment
				.getInstance().getLoginUser(), confEntry);
		if (result != 1) {
			throw new IdentifyIllegalException(
					result,
					ResultMSGTranslator.translateMessage(result,
							getConfEntry().getResultMsgHandlerClsName()));

		}

	}

	public void identifyByIAcode(String iaCode) throws Exception {
		AuthenSubject subject = new AuthenSubject();
		subject.setBusiCenterCode(WorkbenchEnvironment.getInstance()
				.getLoginBusiCenter().getCode());
		subject.setUserCode(WorkbenchEnvironment.getInstance().getLoginUser()
				.getUser_code());
		IIdentitiVerifyService verifyServ = NCLocator.getInstance().lookup(
				IIdentitiVerifyService.class);
		IAConfEntry confEntry = verifyServ
				.getAvailableConfEntryByCode(iaCode);
		processClientHandler(subject, confEntry);
		IIdentitiVerifyService service = NCLocator.getInstance().lookup(
				IIdentitiVerifyService.class);
		int result = service.identityVerify(subject, WorkbenchEnvironment
				.getInstance().getLoginUser(), confEntry);
		if (result != 1) {
			throw new IdentifyIllegalException(
					result,
					ResultMSGTranslator.translateMessage(result,
							confEntry.getResultMsgHandlerClsName()));
		}
	}
	
	

	/**
	 * Makes a new handler on each call. If the entry names no handler class, the password-prompt
	 * default is used.
	 */
	private void processClientHandler(AuthenSubject subject,
			IAConfEntry confEntry) throws Exception {
		IClientHandler handler = ClientHandlerFactory
				.createClientHandler(confEntry);
		handler.handle(subject);
	}

	/**
	 * Asks the verification service for the mode entry assigned to the current login user's code.
	 */
	private IAConfEntry getConfEntry() throws Exception {
		IAConfEntry entry = null;
		String userCode = WorkbenchEnvironment.getInstance().getLoginUser()
				.getUser_code();
		IIdentitiVerifyService verifyServ = NCLocator.getInstance().lookup(
				IIdentitiVerifyService.class);
		entry = verifyServ.getIAModeVOByUser(userCode);
		return entry;
	}

}
