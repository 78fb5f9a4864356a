/*
 * Free edition's entry screen: the shared base activity, reporting itself as free.
 */
package jp.qualalio.itemlist.free;

import jp.qualalio.itemlist.common.MainActivityBase;

public class MainActivity extends MainActivityBase {
	@Override
	public boolean isFree() {
		return true;
	}
}
