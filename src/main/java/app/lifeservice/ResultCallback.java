/*
 * Single-method callback through which a StatusInfo result is handed to the receiver.
 */
package app.lifeservice;

public interface ResultCallback {
	void onResult(StatusInfo result);
}
