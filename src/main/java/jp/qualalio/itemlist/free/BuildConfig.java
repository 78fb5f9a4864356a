package jp.qualalio.itemlist.free;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
