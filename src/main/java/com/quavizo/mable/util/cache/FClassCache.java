/*
 * A subclass of FCache whose private constructor blocks instantiation from outside the class.
 */
package com.quavizo.mable.util.cache;

import com.quavizo.mable.util.FCache;

public class FClassCache extends FCache {

	private FClassCache(){
	}

 }
