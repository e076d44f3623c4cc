/*
 * Marks implementers as Cloneable and makes clone() public, returning Object.
 */
package com.quavizo.mable.util.interfaces;

public interface FCloneInterface extends Cloneable {
	public Object clone();

}
