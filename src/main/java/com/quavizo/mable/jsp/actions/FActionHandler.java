package com.quavizo.mable.jsp.actions;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FApplicationWarning;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.actions.interfaces.FActionInterface;
import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FTools;

import java.rmi.RemoteException;
import java.util.Enumeration;

/**
 * Runs the actions posted in a request against an FFboAppBean. Each "action_" parameter becomes an
 * FAction, and a matching "selector" parameter lists the row indexes to run it on.
 */
public class FActionHandler implements FActionInterface {
  private FFboAppBean bean;
  private FNamedVector requestpars;
  private FNamedVector actions = new FNamedVector();
  private FNamedVector selectors = new FNamedVector();

  public FActionHandler() {
  }
  
  /**
   * The bean must be stored before loading, because both loaders use its appname when a parameter
   * leaves the appname empty.
   */
  public void init(FFboAppBean value, FNamedVector p) throws RemoteException {
      FDEBUG.trace();
      bean = value;
      requestpars = p;
      //Lesa úr requestpars action_ og selector og vista í actions FNamedVector
      loadActions();
      loadSelectors();
}

/**
 * Actions run in the order their parameters were read. Failures are added to the bean as
 * exceptions instead of being thrown.
 */
public void action() throws RemoteException {
      FDEBUG.trace();
      for(int i=0;i<actions.size();i++) {
          FAction action = (FAction)actions.get(i);
          //Finna action selector og setja góðan index
          FJspFboAttributeValue selector = findSelector(action.getName());
          if(selector==null) {
            //Sérstök meñferñ fyrir =false
            if((action.getSelector()!=null) && (!action.getSelector().equalsIgnoreCase("false"))) {
              String message;
              message = FMessageUtils.getMessage("error", new String[] {action.getName()});
              FApplicationException e = new FApplicationException(message,action.getName());
              e.setAppname(action.getAppname());
              e.setFboname(action.getFboname());
              getBean().addException(e);
            }
            else 
              //Calling actions without any selector attributes
              //e.g. report:fboappbean.createfbo
              performAction(action);
          } 
          else {
            String[] values = splitValue(selector);

            int index=-1;
            int fboSetSize=-1;
            //run action using index from selector
            for(int j=0;j<values.length;j++) {
                // The size is read before each run so shiftIndexes can tell whether the action
                // removed a row.
                fboSetSize=getBean().getFboSetSize(action.getAppname(),action.getFboname());
                try {
                    // A value that does not parse leaves index at its previous value, or at -1 on
                    // the first pass.
                    index = Integer.parseInt(values[j]);
                }
                catch(Exception e) {
                    FDEBUG.exception(e);
                }

                getBean().moveTo(action.getAppname(),action.getFboname(),index);
                // Once the bean holds any exception, the remaining indexes are still moved to but
                // not acted on.
                if(!bean.isExceptions()) 
                  performAction(action);
                
                //Make sure the index is not over the end of the fbo
                values = shiftIndexes(values,j,fboSetSize,getBean().getFboSetSize(action.getAppname(),action.getFboname()));
                
            }//for
            // If the loop left the cursor at -1 while rows remain, it is put back on the first
            // row.
            fboSetSize=getBean().getFboSetSize(action.getAppname(),action.getFboname());
            int bindex = getBean().getCursor(action.getAppname(),action.getFboname());
            if(fboSetSize>0 && bindex==-1) 
              getBean().moveTo(action.getAppname(),action.getFboname(),0);
         }//else
      }//for
  }//action

  //for loopan í action gerir ekki ráð fyrir að setStatus setji fbosetsize breytingar
  //ef fbosetinu er minnkað ñarf að promota local breytur
  private static String[] shiftIndexes(String[] values,int j,int fbosizebefore,int fbosizenow) {
    // The array is changed in place. When the set shrank, every index after position j drops by
    // one, whatever the size difference. Example: values {"2","5","8"}, j=0 and size 10 to 9 give
    // {"2","4","7"}.
    if(fbosizenow < fbosizebefore) {
      //Lækkum öll gildi sem eftir eru um einn
      for(int l=j+1;l<values.length;l++) {
          //remember index
          int index = -1;
          try {
            index = Integer.parseInt(values[l]);
          } catch(Exception e) {
            FDEBUG.exception(e);
          }
          index=index-1;
            values[l]=""+index;
      }
    }
    return values;
  }
  
  /**
   * Exceptions from act() stop here so one failing action does not stop the others. Non-warnings
   * are always added to the bean. A warning is added, tagged with the action's appname, only while
   * isWarnings() is false.
   */
  private void performAction(FAction action) throws RemoteException {
      FDEBUG.trace();
      try {
          action.act();
      } catch(Exception e) {
      
        if(getBean()!=null) {

          if((e instanceof FApplicationWarning) && (!getBean().isWarnings()) ) {
              ((FApplicationWarning)e).setAppname(action.getAppname());
              getBean().addException(e);
          }
          if(!(e instanceof FApplicationWarning)) {
              getBean().addException(e);
          }
        
        }//if
        // The stack is logged only for non-warnings that are either not FExceptions or FExceptions
        // with isTrace() set.
        if((!(e instanceof FApplicationWarning)) &&
           (
            ((e instanceof FException) && ((FException)e).isTrace())
            ||
            (!(e instanceof FException))
           )
          )
            FDEBUG.exception(e);
      }//catch
  }//performAction

  /**
   * Getter for property bean.
   * @return Value of property bean.
   */
  public FFboAppBean getBean() {
      return bean;
  }

  /**
   * Getter for property requestpars.
   * @return Value of property requestpars.
   */
  public FNamedVector getRequestpars() {
      return requestpars;
  }

  /**
   * Getter for property actions.
   * @return Value of property actions.
   *
   */
  public FNamedVector getActions() {
      return this.actions;
  }

  /**
   * Setter for property bean.
   * @param bean New value of property bean.
   */
  public void setBean(FFboAppBean bean) {
      this.bean = bean;
  }

  /**
   * Setter for property requestpars.
   * @param requestpars New value of property requestpars.
   */
  public void setRequestpars(FNamedVector requestpars) {
      this.requestpars = requestpars;
  }
  
  
  //-------- Helper functions
  private void loadActions() throws RemoteException {
      FDEBUG.trace();
      //Lesum úr requestpars og bætum actions í actions
      Enumeration elms = requestpars.elements();
      while(elms.hasMoreElements()) {
          FNamedValue val = (FNamedValue)elms.nextElement();
          String name = val.getName();
          String value = (String)val.getValue();
          // Only "action_" parameters with a non-empty value count. The name is split on "_" and
          // needs at least six parts. An eighth part, when present, is passed as the optional fbo.
          if(name.startsWith("action_") && value!=null && value.length()>0) {
            String[] splits = FTools.splitIt(name,"_");
            if(splits.length<6) {
              continue;
            }
            String optionalfbo = null;
            // An empty third part takes the bean's appname.
            if(splits[2]==null || splits[2].length()==0) {
              splits[2]=getBean().getAppname();
            }
            if(splits.length==8) {
              optionalfbo=splits[7];
            }
            FAction action = new FAction(splits[4],
                                         splits[5],
                                         splits[1],
                                         splits[2],
                                         splits[3],
                                         optionalfbo,
                                         requestpars,
                                         getBean()
                                         );
            action.setValue(value);
            actions.add(action);
          }//if
      }//while
  }//loadActions

  private void loadSelectors() throws RemoteException {
      FDEBUG.trace();
      //Lesum úr requestpars og bætum actions í selectors
      Enumeration elms = requestpars.elements();
      while(elms.hasMoreElements()) {
          FNamedValue val = (FNamedValue)elms.nextElement();
          String name = val.getName();
          String value = (String)val.getValue();
          // Selectors with an empty value are ignored, and an empty appname takes the bean's.
          if(name.startsWith("selector") &&
             value!=null && value.length()>0) {
            FJspFboAttributeValue val2;
            val2 = new FJspFboAttributeValue(name,value);
            if(val2.getAppname()==null || 
              (val2.getAppname()!=null && val2.getAppname().length()==0) ) {
                val2.setAppname(getBean().getAppname());
            }
            selectors.add(val2);
          }//if
      }//while

  }//loadSelectors
  
  /**
   * Returns the first selector whose action text contains name anywhere, so a name that is part of
   * a longer action name can match that action's selector. Returns null when none matches.
   */
  private FJspFboAttributeValue findSelector(String name) {
    FJspFboAttributeValue selector=null;
    Enumeration elms = selectors.elements();
    while(elms.hasMoreElements()) {
      FJspFboAttributeValue val = (FJspFboAttributeValue)elms.nextElement();
      if((val.getAction()!=null) && val.getAction().indexOf(name)!=-1) 
          return val;
    }
    return selector;
  }//findSelector
  /**
   * Selector values are comma separated, e.g. "0,3,7" runs the action on rows 0, 3 and 7.
   */
  private static String[] splitValue(FJspFboAttributeValue selector) {
    return FTools.splitIt(selector.getValue(),",");
  }

}//class
