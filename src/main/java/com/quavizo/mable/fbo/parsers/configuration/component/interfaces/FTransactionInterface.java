/*
 * Gives a component a transaction setting stored and returned as text.
 */
package com.quavizo.mable.fbo.parsers.configuration.component.interfaces;

public interface FTransactionInterface {

	public void setTransaction(String value);

	public String getTransaction();

}
