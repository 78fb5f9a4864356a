/*
 * Log tag and package names; PACKAGE_NAME is also the provider's URI authority.
 */
package jp.qualalio.itemlist.free;

public class Const {
	public static final String LOG = "MyLog";
	public static final String PACKAGE_NAME      = "jp.qualalio.itemlist.free";
	public static final String FREE_PACKAGE_NAME = "jp.qualalio.itemlist.free";
}
