/* Stand-in for the platform's password-rule verifier: one rule of a password security level, shown by its title. */
package nc.itf.uap.rbac.userpassword;

public interface IUserPassordVerifier {

	String getTitle();
}
