// Stand-in for the Easemob chat SDK's EMConnectionListener (com.easemob).
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
