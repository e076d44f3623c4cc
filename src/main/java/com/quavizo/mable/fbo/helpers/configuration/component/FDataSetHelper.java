package com.quavizo.mable.fbo.helpers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FDataSet;
import com.quavizo.mable.util.FConfigurationParserUtils;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * Helper for FDataSet class. 
 */
public class FDataSetHelper {
    private String xml;
    private String prefix;
    
    /** Constructor 
     * @param xml FXML text to be parsed.
     * @param prefix FXML prefix for tags or null if there is none.*/
    public FDataSetHelper(String xml,String prefix) {
        this.xml=xml;
        this.prefix=prefix;
        // A null prefix becomes "" so prefix+"COMPONENT-SET" stays correct.
        if(this.prefix==null) this.prefix="";
    }
    
    /**
     * Get a dataset from an XML.
     * @param parentparser The parser containing datasets.
     * @return FDataSet
     * @exception java.rmi.RemoteException
     * @exception com.quavizo.mable.exceptions.FException
     */    
    public FDataSet getDataSet(Object parentparser) throws RemoteException, FException {
        FDataSet tmp=new FDataSet();
        tmp.setParentParser(parentparser);
        tmp.setName(FXMLTools.getValueOfXMLTagParameter(xml,"name"));
        tmp.setHandler(FConfigurationParserUtils.getHandlerClass(tmp,FXMLTools.getValueOfXMLTagParameter(xml,"handler")));
        tmp.setTransaction(FXMLTools.getValueOfXMLTagParameter(xml,"transaction"));
        tmp.setType(FXMLTools.getValueOfXMLTagParameter(xml,"type"));
        // Component sets are added after this dataset's own attributes are set, and each gets this
        // dataset as its parent.
        addComponentSets(tmp);
        return tmp;
    }
    //add componentsets to the given FDataSet object    
    private void addComponentSets(FDataSet set) throws RemoteException, FException {
        String setbody=FXMLTools.getXMLTagBodyValue(xml);        
        // Tags are counted in the whole XML but fetched from the body by 1-based index. With zero
        // tags, the dataset has no component sets.
        int numbertags=FXMLTools.getNumberOfTags(xml,prefix+"COMPONENT-SET");        
        for(int i=1;i<numbertags+1;i++){
            String comp_set=FXMLTools.getXMLTagElementBody(setbody,prefix+"COMPONENT-SET",i);            
            set.addComponentSet(new FComponentSetHelper(comp_set,prefix).getComponentSet(set));            
        }
    }     
}
