/*
 * Gathers what a password-change check needs for one user and packs it into a
 * UserPassWordCheckerVO: the user record, its password security level, the default password, the
 * password history and a verifier for that level. User records come from
 * IUserManagerQueryForUnlogin and are cached statically per data source and upper-cased user code.
 * The password history is not cached.
 */
package nc.login.ui;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.rbac.userpassword.IUserPassordVerifier;
import nc.login.bs.IUserManagerQueryForUnlogin;
import nc.login.util.DefaultPwdCache;
import nc.login.util.UserPassWordCheckerTool;
import nc.login.util.UserPassWordCheckerVO;
import nc.ui.ml.NCLangRes;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;
import nc.vo.uap.rbac.excp.RbacException;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelFinder;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelVO;

/**
 * 创建用户口令变更时的检查 VO
 */
public class CreateCheckerVO {

  /**
   * 操作员编码/密码合法性检查VO
   * @param userCode
   * @param email
   * @param dnsName
   * @return
   * @throws BusinessException
   */
  public static UserPassWordCheckerVO buildCheckerVO(
                 String userCode, String email,
                 String dnsName) throws BusinessException {
    UserPassWordCheckerVO checkerVO = new UserPassWordCheckerVO();

    UserPassWordCheckerTool tool = new UserPassWordCheckerTool();

    UserVO userVo = getUser(userCode, dnsName);
    PasswordSecurityLevelVO pwdLevel = PasswordSecurityLevelFinder
        .getPWDLV(userVo);
	// getInstance is called only for its effect; its return value is not used before the static
	// getDefaultPwd read.
	DefaultPwdCache.getInstance();
    String defaultPwd =  DefaultPwdCache.getDefaultPwd();

    Collection<?> oldPwdCollection = getOldePwdCollection(userVo.getPrimaryKey(),
                                                       dnsName);

    // 检验
    IUserPassordVerifier verifier = tool.getVerifier(pwdLevel, userVo
        .getUser_code());

    checkerVO.setUserVo(userVo);
    checkerVO.setLeveVo(pwdLevel);
    checkerVO.setDefaultPwd(defaultPwd);
    checkerVO.setOldPwdCollection(oldPwdCollection);
    checkerVO.setVerifier(verifier);

    return checkerVO;
  }

  // 按数据源和用户编码缓存的用户VO
  private static Map<String,UserVO> userMap = new HashMap<String, UserVO>();

  private static UserVO getUser(String userCode, String dnsName) throws BusinessException {

	  // The key joins the data source and the upper-cased code, so ds1 with admin gives ds1|ADMIN
	  // and case variants share one entry.
	  String cacheKey = dnsName + "|" + userCode.toUpperCase();
	  // A cached null counts as a miss, so a user who was not found is queried again on the next
	  // call.
	  if(userMap.get(cacheKey) == null){
	      userCode = userCode.toUpperCase();

	      // Single quotes are doubled so the code stays inside the SQL literal; O'K becomes
	      // user_code_q='O''K'.
	      String clause = "user_code_q='" + userCode.replace("'", "''") + "'";

	      UserVO[] user = null;
	      try {
	        user = NCLocator
	            .getInstance().lookup(IUserManagerQueryForUnlogin.class)
	            .queryUserByClause(clause, dnsName);
	      } catch (BusinessException e) {
	        // A query failure is replaced by an RbacException that carries a localized message.
	        throw new RbacException(NCLangRes.getInstance().getStrByID(
	            "smcomm", "UPP1005-000098"));
	      }
	      // A null or empty result yields null; otherwise only the first match is used.
	      UserVO uservo = (user == null) ? null :(user.length ==0) ? null : user[0];
	      userMap.put(cacheKey, uservo);
	      return uservo;
	  }else{
		  return userMap.get(cacheKey);
	  }
  }


 // The history is read afresh on each call, so a password changed earlier in the session counts.
 private static Collection getOldePwdCollection(String uid, String dsName)
	 throws BusinessException {

    return NCLocator
          .getInstance().lookup(IUserManagerQueryForUnlogin.class)
          .getOldePwdCollection(uid, dsName);
  }

}
