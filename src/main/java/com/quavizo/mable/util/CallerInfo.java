/*
 * Describes one frame of the current call stack by package, class and method name; getInfo builds
 * it from the stack trace of a freshly created exception.
 */
package com.quavizo.mable.util;

public final class CallerInfo {
   private String className;
   private String packageName;
   private String methodName;
	
	/**
	* Parametric constructor
	*/
	public CallerInfo( String packageName, String className, String methodName) {
	   this.packageName = packageName;
	   this.className = className;
	   this.methodName = methodName;
	}

	/**
	 * Level indexes the trace, where 0 is getInfo itself and 1 its caller; a level at or past the
	 * trace length throws RuntimeException.
	 */
	public static CallerInfo getInfo( int level ) {

		final StackTraceElement[] stackTrace =
			new Exception().getStackTrace();

		if ( level >= stackTrace.length )
		{
			throw new RuntimeException("Critical Error ! CallerInfo: getInfo: Level is bigger than trace length !" );	
		}

		// A class in the default package has no dot, so lastIndexOf gives -1 and the package
		// substring throws StringIndexOutOfBoundsException.
		String className = stackTrace[level].getClassName();
		// For "com.quavizo.mable.util.FCache" this gives package "com.quavizo.mable.util" and
		// class "FCache".
		String packageName = className.substring( 0, className.lastIndexOf("."));

		className = className.substring( className.lastIndexOf(".") + 1 );

		String methodName = stackTrace[level].getMethodName();

		// Constructors are reported under the class name
		if ( methodName.equalsIgnoreCase("<init>") )
		{
			methodName = className;		
		}

	    return new CallerInfo( packageName, className, methodName );
	}

	public String getClassName() {
		return className;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getMethodName() {
		return methodName;
	}

	/**
	 * The only setter; package and class names are fixed once constructed.
	 */
	public void setMethodName(String name) {
		methodName = name;
	}

}
