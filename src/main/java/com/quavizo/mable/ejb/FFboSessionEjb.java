/*
 * Remote EJB view exposing the business methods of FFboSessionEjbLocalInterface.
 */
package com.quavizo.mable.ejb;

import javax.ejb.EJBObject;

public interface FFboSessionEjb extends EJBObject, FFboSessionEjbLocalInterface
{
}
