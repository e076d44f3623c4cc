/*
 * Carries a container fbo set, a container fbo and an attribute name in one serializable holder;
 * the fields are public, so they can be read or set directly or through the accessors.
 */
package com.quavizo.mable.fbo.parsers;

import com.quavizo.mable.fbo.FboRemote;
import com.quavizo.mable.fbo.FboSetRemote;

import java.io.Serializable;

public class FFboSetContanerParser implements Serializable{

	public FboSetRemote contanerFboSet = null;
	
	public FboRemote contanerFbo = null;
	
	/**
	 * Starts as an empty string, while both container references start null.
	 */
	public String attributeName = "";
	
	public String getAttributeName()
	{
		return attributeName;
	}

	public void setAttributeName(String attributeName)
	{
		this.attributeName = attributeName;
	}

	public FboRemote getContanerFbo()
	{
		return contanerFbo;
	}

	public void setContanerFbo(FboRemote contanerFbo)
	{
		this.contanerFbo = contanerFbo;
	}

	public FboSetRemote getContanerFboSet()
	{
		return contanerFboSet;
	}

	public void setContanerFboSet(FboSetRemote contanerFboSet)
	{
		this.contanerFboSet = contanerFboSet;
	}
}
