/*
 * Holds the package, class and method name of one stack frame. getInfo builds a new exception
 * inside itself, so trace index 0 is getInfo, level 1 is its caller, and so on. A level at or
 * beyond the trace length throws a RuntimeException.
 */
package com.quavizo.mable.util;

public final class CallerInfo {

	private String packageName;
	private String className;
	private String methodName;
	
	public CallerInfo(String packageNameArg, String classNameArg, String methodNameArg){
		packageName=packageNameArg;
		className=classNameArg;
		methodName=methodNameArg;
	}
	public static CallerInfo getInfo(int level){
		
		StackTraceElement st[];
		CallerInfo callerInfo=null;
		st = new Exception().getStackTrace();
		if (level>=st.length) 
			throw new RuntimeException("Critical Error ! CallerInfo: getInfo: Level is bigger than trace length !");
		String fullClassName=st[level].getClassName();
		// For "a.b.Foo", the text before the last dot gives package "a.b" and the text after it
		// gives class "Foo".
		String pCilassName=fullClassName.substring(0, fullClassName.lastIndexOf("."));
		String cName=fullClassName.substring(fullClassName.lastIndexOf(".")+1);
		String mName=st[level].getMethodName();
		// Constructor frames report the method name "<init>", which is replaced by the simple
		// class name.
		if (mName.equalsIgnoreCase("<init>")) mName=cName; // for constructors
		callerInfo=new CallerInfo(pCilassName, cName,mName);
		return callerInfo;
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
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	
}
