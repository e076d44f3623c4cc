/*
 * Runs Java snippets held in a source clause. When the source's type is 36, doIt builds a class
 * name from the clause's owners and hash and looks that class up in the shared FReflectionCache.
 * On a miss it loads the class from the temporary folder or, failing that, wraps the snippet with
 * buildSource, writes it there and compiles it with javac. The instance then gets the parameter,
 * source, transaction and FboSet through its setters, all before its own doIt runs, whose return
 * value becomes the result. getClassPath supplies the compile class path from this class's own
 * location plus the system class path.
 */
package com.quavizo.mable.fbo.controllers.actions;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.controllers.transactions.FFboTransaction;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponent;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponentSet;
import com.quavizo.mable.fbo.parsers.configuration.component.FDataSet;
import com.quavizo.mable.fbo.parsers.configuration.component.FSourceParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FEnvironmentUtils;
import com.quavizo.mable.util.FFileUtils;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FTools;
import com.quavizo.mable.util.FXMLTools;
import com.sun.tools.javac.Main;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.RemoteException;

public class FFboActionReflectionController {

  /**
   * Lazily filled and shared by all instances; holds the Object class used as the parameter type
   * when looking up the generated setParameter and setFboSet.
   */
  static Class<?> objectClass;

  /**
   * State handed to each generated instance; the constructor sets all four and doIt reads them, so
   * transaction must be non-null because its runtime class is used for method lookup.
   */
  private FSourceParser source = null;
  private Object parameter = null;
  private FFboTransaction transaction = null;
  private FboSet fboSet = null;

  /**
   *
   * @param fboSet FboSet
   * @param source FSourceParser
   * @param parameter Object
   * @param transaction FFboTransaction
   */
  public FFboActionReflectionController(FboSet fboSet, FSourceParser source,Object parameter,FFboTransaction transaction){
    this.source = source;
    this.parameter = parameter;
    this.transaction = transaction;
    this.fboSet = fboSet;
  }

  /**
   *
   * @return Object
   * @throws RemoteException
   * @throws FException
   */
  public Object doIt() throws RemoteException, FException {
    FDEBUG.trace();
    String tempFolder = FEnvironmentUtils.getTemporaryFolder();
    FReflectionCache reflectionCache = FReflectionCache.getInstance();
    Object result = null;
    URLClassLoader urlLoader = null;
    // 36: reflection source type
    if(source.getType()==36){
      // The component, component set and data set above this source contribute their names to the
      // generated class name.
      FComponent component = (FComponent)source.getParentParser();
      FComponentSet componentSet = (FComponentSet)component.getParentParser();
      FDataSet dataSet = (FDataSet)componentSet.getParentParser();
      // The first mable:CODE element is the snippet; when it is missing or empty the whole clause
      // is used as the body.
      String body = FXMLTools.getXMLTagElementBodyValue((String)source.getClause(), "mable:CODE", 1);
      body = (body == null || body.length() == 0 ? (String)source.getClause() : body);
      // Hashing the whole clause, not just the body, means any edit to code, imports or class path
      // yields a different class name, so a changed clause is compiled anew instead of being
      // served from the cache.
      int hash = ((String)source.getClause()).hashCode();
      String classPath = FXMLTools.getXMLTagElementBodyValue((String)source.getClause(), "mable:CLASSPATH", 1);
      // An explicit mable:CLASSPATH value goes ahead of this class's own path, joined by the
      // platform path separator; without one only getClassPath is used.
      classPath = (classPath != null && classPath.length() > 0 ? classPath + System.getProperty("path.separator") : "");
      classPath +=  getClassPath();
      // The import text is inserted verbatim into the generated source, so it must consist of
      // complete import statements; missing means none.
      String imports = FXMLTools.getXMLTagElementBodyValue((String)source.getClause(), "mable:IMPORT", 1);
      imports = (imports == null ? "" : imports);
      // Example: app Shop, set Orders, data set ds, component set cs, component c1, source calc
      // and hash -42 give ___mable_reflection_shop_orders_dscs_c1_calc_42; the data set and
      // component set names are joined without an underscore.
      String className = FTools.replaceAll("___mable_reflection_" + fboSet.getAppInfo().getName() + "_" + fboSet.getName() + "_" + dataSet.getName() + componentSet.getName() + "_" + component.getName() + "_" + source.getName() + "_" + Math.abs(hash),"-","_").toLowerCase();
      FTools.countIt(className);
      Object object = null;
      Class<?> classObject = null;
      // A cache hit returns the Class stored earlier under this name, skipping the class loader.
      int whereIs = reflectionCache.ifReflection(className);
      if (whereIs != -1) {
        classObject = (Class<?>) reflectionCache.getReflection(whereIs).getValue();
      }
      // Any failure here, such as the class file not existing yet, leaves object null, which the
      // next step takes as the signal to generate and compile.
      try {
        if (classObject == null || whereIs == -1) {
          // The loader reads from the temporary folder and delegates to this class's loader, so
          // the generated class can resolve the framework types it imports.
          urlLoader = new URLClassLoader(new URL[]{new URL("file://" + tempFolder + "/")}, this.getClass().getClassLoader());
          classObject = urlLoader.loadClass(className);
        }
        object = classObject.newInstance();
      }
      catch (Exception e) {}
      if(object == null){
        // Overwrites any existing source of that name; without a -d option javac writes the class
        // file beside the source, which is where urlLoader looks.
        FFileUtils.setFileContent(FFboActionReflectionController.buildSource(className,body,imports), tempFolder + "/" + className + ".java" , false);
        classPath = FTools.replaceAll(classPath, "%20", " "); // decode URL-encoded spaces
        // Compiles in-process with diagnostics sent to standard error; a non-zero exit code aborts
        // with an FSystemException naming the class and the code.
        int exitCode = Main.compile(new String[]{
                      "-classpath",classPath,
                      "-nowarn",
                      tempFolder + "/" + className + ".java"}, new PrintWriter(System.err)
        );
        if(exitCode != 0){
          String message = FMessageUtils.getMessage("exception", new String[]{className,""+exitCode});
          FDEBUG.error(message);
          throw  new FSystemException(message);
        }
      }
      // Second attempt after compiling; a failure here is only logged, leaving object null so doIt
      // returns null without running the snippet.
      if(object == null){
        try {
          classObject = urlLoader.loadClass(className);
          object = classObject.newInstance();
        }
        catch (Exception e) {
          FDEBUG.exception(e,FMessageUtils.getMessage("doIt2", "exception", new String[]{tempFolder,className}));
          FDEBUG.error(FMessageUtils.getMessage("info", new String[]{tempFolder,className}));
        }
      }
      // Only a first-time name is stored; later calls with the same clause reuse that Class and
      // skip both loading and compiling.
      if(whereIs == -1){
        reflectionCache.setReflection(new FNamedValue( className,classObject));
      }
      if(object!=null){
          try{
              /**
               * Set local members
               */
              Method method = classObject.getMethod("setParameter", new Class[] {objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass});
              Object[] params = new Object[] {parameter};
              if(method != null) method.invoke(object, params);

              // getMethod matches parameter types exactly, so the generated
              // setSource(FSourceParser) is found only when source's runtime class is
              // FSourceParser itself, else NoSuchMethodException is wrapped below; setTransaction
              // follows the same rule.
              method = classObject.getMethod("setSource", new Class[] {source.getClass()});
              params = new Object[] {source};
              if(method != null) method.invoke(object, params);

              method = classObject.getMethod("setTransaction", new Class[] {transaction.getClass()});
              params = new Object[] {transaction};
              if(method != null) method.invoke(object, params);

              // The generated setFboSet casts its argument to FboSetRemote, so an fboSet of
              // another type fails inside the call and arrives as an InvocationTargetException.
              method = classObject.getDeclaredMethod("setFboSet", new Class[] {objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass});
              params = new Object[] {fboSet};
              if(method != null) method.invoke(object, params);
              /**
               * Do It!
               */
              method = object.getClass().getDeclaredMethod("doIt", new Class[] {});
              // The generated doIt returns its value field, so the snippet assigns value to
              // produce a result; otherwise the result is null.
              if(method != null) result= method.invoke(object, new Object[] {});

          }
          catch(InvocationTargetException e){
            // An FException thrown by the snippet is rethrown unchanged so callers see that error;
            // any other cause is logged and wrapped in FSystemException.
            Throwable exception = e.getTargetException();
              if (exception instanceof FException)
                throw (FException) exception;
              else {
                FDEBUG.exception(e,e.getMessage());
                throw new FSystemException("[FFboActionReflectionController: doIt:] "+e.getMessage(), e);
              }
          }
          catch(NoSuchMethodException e){
              FDEBUG.exception(e," "+e.getMessage());
              throw new FSystemException("[FFboActionReflectionController: doIt:] "+e.getMessage(), e);
          }
          catch(IllegalAccessException e){
              FDEBUG.exception(e," "+e.getMessage());
              throw new FSystemException("[FFboActionReflectionController: doIt:] "+e.getMessage(), e);
          }

      }
    }
    return result;
  }

  /**
   * Wraps the snippet in a complete class with no package statement, so the bare class name is
   * what loadClass needs. Caller imports sit between the fixed framework imports, and the body is
   * placed before a trailing return of value; a body that returns on every path makes that return
   * unreachable, which javac rejects.
   */
  private static String buildSource(String className, String body, String imports) {
    StringBuffer sourceBuffer = new StringBuffer();

    sourceBuffer.append("/**");
    sourceBuffer.append("\n* <p>Title: Mind Ahead Business Logic Engine - MABLE II</p>");
    sourceBuffer.append("\n* <p>Description: Reflection controller</p>");
    sourceBuffer.append("\n* <p>Copyright (c) 2006</p>");
    sourceBuffer.append("\n* <p>Company: Example Software Co., http://www.vendor.example</p>");
    sourceBuffer.append("\n* @author Jane Doe, jane.doe@vendor.example");
    sourceBuffer.append("\n* @version 2.30");
    sourceBuffer.append("\n*/");
    sourceBuffer.append("\n");
    sourceBuffer.append("\nimport java.rmi.*;");
    sourceBuffer.append("\nimport java.lang.reflect.*;");
    sourceBuffer.append("\nimport java.net.*;");
    sourceBuffer.append("\nimport java.util.*;");
    sourceBuffer.append("\nimport java.io.*;");
    sourceBuffer.append("\nimport java.text.*;");
    sourceBuffer.append("\nimport java.lang.*;");
    sourceBuffer.append("\nimport java.net.*;");
    sourceBuffer.append("\nimport java.math.*;");
    sourceBuffer.append("\nimport java.security.*;");
    sourceBuffer.append("\nimport java.nio.*;");
    sourceBuffer.append("\n");
    sourceBuffer.append("\nimport com.quavizo.mable.exceptions.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.controllers.transactions.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.helpers.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.handlers.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.handlers.custom.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.handlers.datapersistance.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.handlers.datasource.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.handlers.interfaces.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.handlers.fbodescripter.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.beans.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.helpers.jdbc.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.helpers.configuration.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.helpers.format.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.helpers.value.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.helpers.configuration.component.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.parsers.configuration.component.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.parsers.configuration.*;");
    sourceBuffer.append("\n" + imports);
    sourceBuffer.append("\nimport com.quavizo.mable.fbo.parsers.*;");
    sourceBuffer.append("\nimport com.quavizo.mable.util.*;");
    sourceBuffer.append("\n");
    sourceBuffer.append("\npublic class " + className);
    sourceBuffer.append("\n{");
    // Public fields let the snippet read fboSet, source, transaction and parameter directly and
    // assign value.
    sourceBuffer.append("\n public FboSetRemote fboSet;");
    sourceBuffer.append("\n public FSourceParser source;");
    sourceBuffer.append("\n public FFboTransaction transaction;");
    sourceBuffer.append("\n public Object parameter;");
    sourceBuffer.append("\n public Object value = null;");
    sourceBuffer.append("\n");
    sourceBuffer.append("\n");
    // A public no-argument constructor is required because doIt creates instances with
    // newInstance.
    sourceBuffer.append("\n public "+className+"(){}");
    sourceBuffer.append("\n");
    sourceBuffer.append("\n public Object doIt() throws RemoteException, FException");
    sourceBuffer.append("\n {");
    sourceBuffer.append("\n  " + body);
    sourceBuffer.append("\n  return value;");
    sourceBuffer.append("\n }");
    sourceBuffer.append("\n public void setParameter(Object parameter) {");
    sourceBuffer.append("\n   this.parameter = parameter;");
    sourceBuffer.append("\n }");
    sourceBuffer.append("\n public void setSource(FSourceParser source) {");
    sourceBuffer.append("\n   this.source = source;");
    sourceBuffer.append("\n }");
    sourceBuffer.append("\n public void setTransaction(FFboTransaction transaction) {");
    sourceBuffer.append("\n   this.transaction = transaction;");
    sourceBuffer.append("\n }");
    sourceBuffer.append("\n public Object setFboSet(Object fboSet) {");
    sourceBuffer.append("\n   this.fboSet = (FboSetRemote)fboSet;");
    sourceBuffer.append("\n   return this.fboSet;");
    sourceBuffer.append("\n }");
    sourceBuffer.append("\n}");
    return sourceBuffer.toString();
  }

  /**
   * getClassPath
   *
   * @return String
   */
  public String getClassPath() {
    // Derives the directory or jar holding this class from its own resource URL, then appends the
    // system class path.
    String classPath = null;
    String className = getClass().getName().replace('.', '/');
    String classJar =  className + ".class";
    // For a jar resource the path reads like file:/opt/lib/mable.jar!/com/quavizo/mable/..., for a
    // directory it is a plain file: path.
    classPath = getClass().getClassLoader().getResource(classJar).getPath();
    String osName = System.getProperty("os.name").toLowerCase();
    // On Windows-like names everything up to the first slash is dropped, so file:/C:/lib/...
    // becomes C:/lib/...; elsewhere only file: goes, keeping the leading slash.
    if(osName.indexOf("nt") > -1 || osName.indexOf("windows 2000") > -1 || osName.indexOf("windows xp") > -1 || osName.toLowerCase().indexOf("windows") > -1 || osName.indexOf("windows 9") > -1){
      if(classPath.startsWith("file:") && classPath.indexOf(":") != -1){
        classPath = classPath.substring(classPath.indexOf ( "/" )+1,classPath.length());
      }
    }
    else {
      if(classPath.startsWith("file:")){
        classPath = classPath.substring(classPath.indexOf ( "/" ),classPath.length());
      }
    }
    // Trace: /opt/lib/mable.jar!/com/quavizo/mable/... is cut before the character ahead of
    // /com/quavizo/mable/, dropping the ! and giving /opt/lib/mable.jar.
    if(classPath.indexOf("mable.jar") != -1){
      classPath = classPath.substring(0, classPath.indexOf("/com/quavizo/mable/") -1);
    }
    else {
      // For a directory, /opt/app/classes/com/.../FFboActionReflectionController.class loses the
      // class path and the slash before it, giving /opt/app/classes; another jar name yields
      // /opt/lib/other.jar!, trimmed next.
      classPath = classPath.substring(0, classPath.lastIndexOf(classJar) -1);
    }
    if(classPath.endsWith(".jar!")){
      // Removes the trailing ! left by a jar not named mable.jar.
      classPath = classPath.substring  ( 0,classPath.length()-1 );
    }
    /**
     * Add system class path
     */
    classPath += System.getProperty("path.separator") + FEnvironmentUtils.getSystemClassPath();
    return classPath;
  }

  public Object getParameter() {
    return parameter;
  }

  public FSourceParser getSource() {
    return source;
  }

  public FFboTransaction getTransaction() {
    return transaction;
  }

  /**
   * Replacing these between calls changes what the next doIt hands to the generated instance.
   */
  public void setParameter(Object parameter) {
    this.parameter = parameter;
  }

  public void setSource(FSourceParser source) {
    this.source = source;
  }

  public void setTransaction(FFboTransaction transaction) {
    this.transaction = transaction;
  }

  /**
   * classForName
   * @param className String
   * @return Class
   */
  static Class<?> classForName(String className) {
    // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so callers
    // need no handler; here it is only used for java.lang.Object.
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
