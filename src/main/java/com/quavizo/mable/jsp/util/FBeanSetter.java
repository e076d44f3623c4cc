/*
 * Copies JavaBean properties between two objects by pairing each setter on one object with a
 * matching getter on the other; all reflection lookups and calls go through FInvocator. The static
 * methods take both objects as arguments, while the instance methods use the pair stored by the
 * two-argument constructor. Every public copy method funnels into copyBean. setProperty and
 * getProperty work on one named property instead.
 */
package com.quavizo.mable.jsp.util;

import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FInvocator;

import java.lang.reflect.Method;
import java.util.Vector;

/*
	FBeanSetter

	This utility class contains methods for setting and getting variables via JavaBeans.
	Methods are invoked through com.quavizo.mable.util.FInvocator.
*/
public class FBeanSetter
{

	private Object target, source;

	public FBeanSetter( Object target, Object source )
	{
		this.source = source;
		this.target = target;
	}

	public FBeanSetter()
	{
	}

	/**
	 * Copies source's readable properties into target and returns target.
	 */
	public static Object setBean( Object target, Object source )
	{
		return copyBean( target, source, target );
	}

	public Object setBean()
	{
		return copyBean( target, source, target );
	}

	/**
	 * Copies from the stored target into the stored source, the reverse of setBean(), yet still
	 * returns the stored target.
	 */
	public Object getBean()
	{
		return copyBean( source, target, target );
	}

	/**
	 * The arguments reach copyBean swapped, so values flow from source into target, and source is
	 * returned.
	 */
	public static Object getBean( Object source, Object target )
	{
		return copyBean( target, source, source );
	}

	// Copies every property that has a setter on target and a get/is getter on source
	private static Object copyBean( Object target, Object source, Object rv )
	{
		Vector targetSetters = FInvocator.getMethods( target, "set" );
		Vector sourceGetters = FInvocator.getMethods( source, "get" );
		Vector sourceIsGetters = FInvocator.getMethods( source, "is" );

		int n = targetSetters.size();
		for ( int i = 0; i < n ; i++) {
			Method targetSetter = (Method) targetSetters.elementAt( i );

			// Replacing only the leading "s" turns a setter name into its getter name, e.g.
			// "setTitle" becomes "getTitle"; the boolean fallback below cuts "set" and gives
			// "isTitle".
			String getterName = "g"+ targetSetter.getName().substring( 1 );
			Method sourceGetter = FInvocator.getMethod( sourceGetters, getterName );

			if ( sourceGetter == null ) {
				String isGetterName = "is"+ targetSetter.getName().substring( 3 );
				sourceGetter = FInvocator.getMethod( sourceIsGetters, isGetterName );
			}

			Object value = null;
			Object[] args = new Object[] {};
			try {
				value = FInvocator.invoke( source, sourceGetter, args );
			} catch ( Exception e ) {
				// When the getter cannot be invoked, the property is skipped without logging.
				continue;
			}

			args = new Object[]{ value };
			try{
				FInvocator.invoke( target , targetSetter, args );
			} catch ( Exception e ) {
				// A setter failure is logged and the loop moves on, so one bad property does not
				// stop the rest of the copy.
				FDEBUG.exception( e,
					"Unable to parse bean properties from '"+
					source.getClass().getName() +
					"' to bean '" +
					target.getClass().getName() +
					"' setter:" + targetSetter.getName() +
					" value type: " +
					( value == null ? "null" : value.getClass().getName() ) + " value: " + value );
			}
		}

		return rv;
	}

	public static Object setProperty( Object bean, String propName, Object propVal )
	{
		// propName is appended as given, so it must already carry the setter's capitalisation:
		// "Title" finds "setTitle", but "title" looks for "settitle".
		Method setter = FInvocator.lookUpMethod( FInvocator.getMethods( bean, "set" ), "set" + propName );
		Object[] value = new Object[] { propVal };
		try{
			FInvocator.invoke( bean, setter, value );
		} catch ( Exception e ) {
			FDEBUG.exception( e,
				"Unable to set bean's property '"+
				propName +
				"' with the value '" +
				propVal + "'" );
		}
		return bean;
	}

	public static Object getProperty( Object bean, String propName )
	{
		Method getter = FInvocator.lookUpMethod( FInvocator.getMethods( bean, "get" ), "get" + propName );
		Object[] args = new Object[]{};
		Object getterResult = null;
		try {
			getterResult = FInvocator.invoke( bean, getter, args );
		} catch ( Exception e ) {
			FDEBUG.exception( e, "Unable to get property '" + propName + "'" );
		}
		// Stays null when the getter call fails, and the failure is only logged.
		return getterResult;
	}
}
