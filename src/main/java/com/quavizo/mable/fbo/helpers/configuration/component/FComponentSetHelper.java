package com.quavizo.mable.fbo.helpers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponentSet;
import com.quavizo.mable.util.FConfigurationParserUtils;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * Helper for FComponentSet class. 
 */
public class FComponentSetHelper {
    private String xml;
    private String prefix;
    /** Constructor 
     * @param xml FXML text to be parsed.
     * @param prefix FXML prefix for tags or null if there is none.*/
    public FComponentSetHelper(String xml,String prefix) {
        this.xml=xml;
        this.prefix=prefix;
        // A null prefix becomes "" so prefix+"COMPONENT" does not turn into "nullCOMPONENT".
        if(this.prefix==null){this.prefix="";}
    }
    
    /**
     * Get an FComponentSet from an XML.
     * @param parentsetparser The parser containing component-sets.
     * @return FComponentSet
     * @exception java.rmi.RemoteException
     * @exception com.quavizo.mable.exceptions.FException
     */    
    public FComponentSet getComponentSet(Object parentsetparser) throws RemoteException, FException {
        FDEBUG.trace();
        FComponentSet tempcsetset=new FComponentSet();
        tempcsetset.setParentParser(parentsetparser);
        tempcsetset.setName(FXMLTools.getValueOfXMLTagParameter(xml,"name"));
        tempcsetset.setTransaction(FXMLTools.getValueOfXMLTagParameter(xml,"transaction"));
        // handler and componenthandler are both resolved against this set.
        tempcsetset.setHandler(FConfigurationParserUtils.getHandlerClass(tempcsetset,FXMLTools.getValueOfXMLTagParameter(xml,"handler")));
        tempcsetset.setComponenthandler(FConfigurationParserUtils.getHandlerClass(tempcsetset,FXMLTools.getValueOfXMLTagParameter(xml,"componenthandler")));
        String runnable=FXMLTools.getValueOfXMLTagParameter(xml, "runnable");
        // runnable is set only when the attribute has text. Only "true" (case ignored) gives true,
        // so "yes" gives false.
        if(runnable!=null&&runnable.length()>0){
            tempcsetset.setRunnable(new Boolean(runnable));
        }
        addComponents(tempcsetset);
        return tempcsetset;
    }
    
    //add components to the given FComponentSet object    
    private void addComponents(FComponentSet set) throws RemoteException, FException {
        FDEBUG.trace();
        String setbody=FXMLTools.getXMLTagBodyValue(xml);
        int numbertags=FXMLTools.getNumberOfTags(xml,prefix+"COMPONENT");
        // Indices are 1-based and run up to the tag count. With zero COMPONENT tags, the set is
        // left without components.
        for(int i=1;i<numbertags+1;i++){
            String comp=FXMLTools.getXMLTagElementBody(setbody,prefix+"COMPONENT",i);
            // Each component uses the same prefix and gets this set as its parent parser.
            set.addComponent(new FComponentHelper(comp,prefix).getComponent(set));            
        }
    }
}
