/*
 * Callback contract that supplies a single String on demand through getValue.
 */
package app.callback;

public interface ValueProvider {

	/**
	 * 获取一个String
	 */
	String getValue();

}
