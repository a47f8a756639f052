/* Stand-in for the platform's server-side token cache service: the client drops its token there at logout. */
package nc.bs.framework.security.token;

public interface ISecurityTokenCache {

	void removeToken(String token);
}
