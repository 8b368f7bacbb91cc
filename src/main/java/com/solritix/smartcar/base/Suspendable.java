/*
 * Lets a component be flagged as suspended and queried for that flag.
 */
package com.solritix.smartcar.base;

public interface Suspendable {
	public void setSuspended(boolean suspended);
	public boolean isSuspended();
}
