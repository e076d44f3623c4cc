package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.FboSetRemote;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.actions.FAction;
import com.quavizo.mable.jsp.beans.FJspAttrSynchBean;
import com.quavizo.mable.jsp.util.FAppBeanLocator;
import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.jsp.util.FJspHTMLEncoder;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FThreadUtils;
import com.quavizo.mable.util.FTools;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * A tag-handler that handles a refresh-free AJAX-type request from the
 * client and updates the value of the corresponding attribute of
 * the Fbo. The page can provide a list of comma-separated dependent
 * combo fbo names - the options of such a dependent combo
 * will be returned to the client to reload the combo. If more than one
 * combo is returned, the options lists will be separated by "{(|)}". Each
 * option is a pair : value{(=)}label.
 * <p>
 * The incoming parameters correspond to the names of the tags supported by
 * the JSP pages, so all their attribute values are normalized.
 * <p>
 * The response consists of the following parts separated by "|#|" :
 * <p>
 *  _RESULT=TRUE/FALSE<br>
 *  attribute new value<br>
 *  message<br>
 *  flags<br>
 *  exception class name<br>
 *  dependent combo updates<br>
 *  additional attribute updates
 */
public class FJspRefreshLessHandlerTag extends BodyTagSupport {

	private FFboAppBean fboBean;
    /** The name of the MAWF application to use */
	protected String appname;

    /** Not used for this handler */
	protected String fboname;

    /** Not used for this handler */
	protected String action;

    /** The 'key' to locate the MAWF application in the session */
	protected String fbobeanname;

    /** The synchronization bean that will provide the bridging from the MAWF business
        logic in the session and the JSP page */
	protected FJspAttrSynchBean synchBean;

	/**
	 * Used internally - a container for all the additional attribute updates,
	 * separated by "|=|" and "|:|", so the AJAX client can parse them.
	 */
	private String attributesToUpdate = "";

	/**
	 * Main handler - actually does the real work. It assumes that the
	 * parameters passed by the browser are :
	 * <p>
	 * <code>_ONCHANGE/_ONACTION</code> : flag indicating whether the incoming request
	 * came from the onchange or onaction event
	 * <b>_APPNAME</b> : name of the MAWF application to use
	 * <p>
	 * <b>_FBONAME</b> : name of the Fbo to use for the itreations, or its alias if
	 * provided (see FJspFboTag)
	 * <p>
	 * <b>_ATTRIBUTE</b> : name of the attribute whose value is being changed.
	 * <p>
	 * <b>_ACTION</b> : the name of the MAWF action to perform. It can be underscore-separated if the
	 * action should be executed not in the top Fbo , but in the chirld one
	 * <p>
	 * <b>_HTMLATTRIBUTE</b> : the name of the corresponding attribute of the FJspAttrSyncrhbean that
	 * reflects the changes on the client. Needed to have it separate from _ATTRIBUTE in
	 * case when the Map structure (collection) is used on the child level in the MAWF.
	 * <p>
	 * <b> _VALUE</b> : new value of the corresponding attribute. If the structure affected
	 * is Map (collection) then the value will come already in the 'old=new' form
	 * <p>
	 * <b>_DEPENDENCES</b> : will come in the comma-separated format filled in with the
	 * actual incremental values on the client
	 * <p>
	 * <b>_ATTRVALUES</b>: values of all the HTML form attributes on the page. Used to
	 * update the local corresponding attributes on the server, so the ongoing refresh-less
	 * operation will not erase the values that were entered on the page previously
	 * <p>
	 * When the operation completes the structures and values for all the
	 * additional attributes affected by this operation are collected and appended to the
	 * response
	 */

	public int doEndTag() throws JspException {

		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();

		attributesToUpdate = "";

        /*
         * On the first pass, retrieve all parameters
         */

		String onchangeparam = request.getParameter("_ONCHANGE");
		String onactionparam = request.getParameter("_ONACTION");

		JspWriter out = pageContext.getOut();

		if (onchangeparam != null || onactionparam != null) {

		/* get all the synchronization attributes */

			setSynchBean();
			String appname = request.getParameter("_APPNAME");
			String fboname = request.getParameter("_FBONAME");
			String attributename = request.getParameter("_ATTRIBUTE");
			String htmlattributename = request.getParameter("_HTMLATTRIBUTE");
			String action = request.getParameter("_ACTION");
			String newvalue = request.getParameter("_VALUE");
			String dependences = request.getParameter("_DEPENDENCES");

			FThreadUtils.setThreadName(appname);

			if (newvalue != null) {

    	        // restore plus signs
				newvalue = FTools
						.replaceAll(FJspHTMLEncoder.unescape(newvalue), "{_^_}","+");

			}

			// decode the set of values for the other affected attributes
			String affectedvalues = request.getParameter("_ATTRVALUES");
			if (affectedvalues != null) {
    	        // restore plus signs
				affectedvalues = FTools.replaceAll(FJspHTMLEncoder
						.unescape(affectedvalues), "{_^_}", "+");
			}

			FNamedVector vals = parseAttributeValues(affectedvalues, "!~~!");

			try {
				out.clear();
			} catch (Exception ce) {
				ce.printStackTrace();
			}

			try {

				fboBean = getFboBean();

			} catch (Exception e) {

				FDEBUG.exception(e, " Cannot get application bean for refresh-less operation !");
				return SKIP_PAGE;
			}

			if (fboBean == null) {

				return SKIP_PAGE;

			}
			// remember the status so it can be restored if the change fails
			long fbostatus = -1;
			Exception failure = null;
			try {
				fbostatus = fboBean.getFboStatus(appname, fboname);
				if (onchangeparam != null) {

					fboBean.setParameter(appname, fboname, attributename, newvalue);

				}

				if (action.indexOf("_") == -1) {
    		   
					if (onchangeparam != null) {

				        /*
				         * Execute changes on an action only if the appropriate event was fired
				         */

						fboBean.sendAction(appname, fboname, "DATA-EVENTS", action);

					} else {

						/*
						 * otherwise execute an action
						 *
						 */

						FAction fboAction = new FAction("", action,
								fboBean.getName(), appname, fboname, vals,
								fboBean);

						fboAction.setValue(newvalue);

						try {

							fboAction.act();

						} catch (FException fe) {

							fe.setAppname(appname);
							fe.setActionname(action);


							// log the exception and continue
							fboBean.addException(fe);

						}
					}

				} else {

					String[] chain = FTools.splitIt(action, "_");

					// means an actions down in the fbo chain
					if (onchangeparam != null) {

						/*
						 * Execute changes on an action only if the appropriate event was fired
						 */

						fboBean.sendAction(appname, fboname, chain[0], chain[1]);

					} else {

						FAction fboAction = new FAction("", chain[1],
								fboBean.getName(), appname, fboname, vals,
								fboBean);

						fboAction.setValue(newvalue);

						try {

							fboAction.act();

						} catch (FException fe) {

							fe.setAppname(appname);
							fe.setActionname(chain[1]);

							fboBean.addException(fe);

						}

					}

				}

			} catch (Exception re) {

				failure = re;
				FDEBUG.exception(re, "Cannot set value of the attribute '"
						+ attributename + "' :" + re.getMessage());

			}

			/*
			 * after all operations - check if any of them have resulted
			 * in exceptions
			 */
			boolean hasexs = false;
			String exaction = action;

			String messageparam = "";

			if (action.indexOf("_") == -1) {

				hasexs = fboBean.isException(appname, fboname, action);

			} else {

				String[] chain = FTools.splitIt(action, "_");

				hasexs = fboBean.isException(appname, fboname, chain[1]);
				exaction = chain[1];

			}

			hasexs = hasexs || failure != null;
			if (hasexs && onchangeparam!=null) {
				// restore back the pre-onchange fbostatus
				fboBean.setFboStatus(appname, fboname, fbostatus);
			}

			// gather the names of the dependent combo-boxes refreshes
			StringBuffer comboxes = collectComboUpdates(vals, dependences);
			String updatecombos = comboxes.toString();

			//get flags for the attribute
            long flags = -1;

			if (!hasexs) {


                // certain action might have changed system properties so
                // this needs to be propagated back to the client. With the | separators

				if (htmlattributename.startsWith("action_")) {


					updateAttributeValues(vals, attributename, false);

				} else {

                    //get flags for the attribute
	                flags = fboBean.getFlags(appname, fboname, attributename);


					// update all the attributes in it with the last values
					// on the client, so if the user switches back, the values
					// he had previously entered will not be lost
					// do not force the system fields update

					updateAttributeValues(vals, attributename, false);

                    //set the current status so the new user assigned code can be checked
                    //on the following calls
		            try {

						FJspFboAttributeValue oval = (FJspFboAttributeValue) synchBean
								.getAttributes().getNamed(htmlattributename);
						oval.setValue(newvalue);

					} catch (Exception e) {

					}

				}

			}

            // then if any exceptions have been raised during the operation
            // they get returned as well
            if (hasexs) {

				Exception cex= fboBean.getException(appname, fboname, exaction);
				if (cex == null) cex = failure;

				String exname = cex.getClass().getName();

				if (onchangeparam != null) {

					try {

						fboBean.getFboSet(appname, fboname).rollback(attributename);

					} catch (Exception e) {

						FDEBUG.exception(e, " Cannot rollback attribute "+attributename+" "+e.getMessage());

					}

				}

				messageparam = cex.getMessage();

				if (messageparam == null && cex instanceof FException) {

					messageparam = ((FException)cex).getErrormessage();

				}

				try {

					if (!htmlattributename.startsWith("action_")) {

						out.write("_RESULT=FALSE" + "|#|"
								+ fboBean.getParameter(appname,
                                    fboname, attributename) + "|#|"
								+ messageparam + "|#|" + flags + "|#|"
								+ exname + "|#|" + "" + "|#|"
								+ attributesToUpdate);

					} else {

						out.write("_RESULT=FALSE" + "|#||#|"
								+ messageparam + "|#|" + flags + "|#|" + exname
								+"|#|" + "" + "|#|" + attributesToUpdate);

					}
				} catch (Exception e) {
					System.out.println(e);
					e.printStackTrace();
				}

				fboBean.dropException(appname, fboname, exaction);


			} else {

				try {

					// now update the rest of the synchronization attributes with their
					// respective synchronization values


					messageparam = fboBean.getSystemParameter(appname, fboname,
							"$MESSAGE_" + attributename);
					if (messageparam != null && messageparam.length() > 0) {
						fboBean.setSystemParameter(appname, fboname,
								"$MESSAGE_" + attributename, "");
					}

					// fall back to the client messages queued on the Fbo

					if (messageparam==null ||
						messageparam.length()==0) {

						messageparam = collectMessages(appname, fboname);

					}

					if (!htmlattributename.startsWith("action_")) {

						out.write("_RESULT=TRUE" + "|#|"
								+ fboBean.getParameter(appname,
                                    fboname, attributename) + "|#|"
								+ messageparam + "|#|" + flags + "|#|" + ""
								+ "|#|" + updatecombos + "|#|"
								+ attributesToUpdate);

					} else {

						out.write("_RESULT=TRUE" + "|#||#|"
								+ messageparam + "|#|" + flags + "|#|" + ""
								+ "|#|" + updatecombos + "|#|"
								+ attributesToUpdate);

					}


				} catch (Exception e) {
					System.out.println(e);
					e.printStackTrace();
				}

			}

			return SKIP_PAGE;

		}
        return EVAL_PAGE;

	}

    private String collectMessages(String appname, String fboname) {

		String result = "";
		String msg = "";

		// display all client-only messages

        try {

        do {

			msg = fboBean.getFboSet(appname, fboname).getFbo().getFirstMessage();
			if (msg.length()>0) {
				result+="\n"+msg;
				fboBean.getFboSet(appname, fboname).getFbo().removeFirstMessage();
			}

        } while (msg!=null && msg.length()>0);

        } catch (Exception e) {

            FDEBUG.exception(e, " General error , MAWF refresh-less operation handler "+e.getMessage());

        }

		return result;
    }

    private StringBuffer collectComboUpdates(FNamedVector params, String dependences) {

		StringBuffer result = new StringBuffer();

		if (dependences != null) {

			if (synchBean != null) {

				// comma-separated list of combo descriptions, each in the form
				// comboname=fboname=valuefield=labelfield
				String[] comboboxes = FTools.splitIt(dependences, ",");
                boolean sync = false;

				for (int i = 0; i < comboboxes.length; i++) {

					String[] comboboxdescr = FTools.splitIt(comboboxes[i], "=");
					String comboboxname = comboboxdescr[0];
					String depcombofboname = comboboxdescr[1];
					String vfield = comboboxdescr[2];
					String lfield = comboboxdescr[3];

					Enumeration attrvals = synchBean.getAttributes()
							.elements();

					while (attrvals.hasMoreElements()) {

						FJspFboAttributeValue val = (FJspFboAttributeValue) attrvals
								.nextElement();

						if (val.getAttributename().equalsIgnoreCase(
								comboboxname)) {

							// check if this is the appropriate combo-box
							if (val.getDependedFboName().equalsIgnoreCase(
									depcombofboname)
									&& val.getType().equalsIgnoreCase("combobox")) {

								// check if the dependent Fbo set has changed its code

								long fbocode = fboBean.getFboSetCode(val
										.getAppname(), depcombofboname);

								if ( fbocode != val.getFboSetCode()) {

									val.setFboSetCode(fbocode);

									// proceed only if the dependent fbo really
									// has been changed

									if (sync) {

										result.append("{(|)}");

									}

									result.append(buildComboOptions(val
											.getName(), val.getAppname(),
											depcombofboname, vfield, lfield));

									sync = true;

									//set the value of the combo-box that it will be refreshed
									val.setValue("#!-!#");

									//also make sure that the new value is ignored on the client

									int index = -1;

									try {

										index = params.ifNamedElement(val.getName());

									} catch (Exception re) {

									}

									if (index != -1) {

										((FNamedValue) params.get(index)).setValue("#!-!#");

									}

								}

								break;

							}

						}

					}

				}

			}

		}

		return result;
	}

	private StringBuffer buildComboOptions(String comboboxname, String appname,
			String fboname, String vfield, String lfield) {

		StringBuffer result = new StringBuffer();

		int size = fboBean.getFboSetSize(appname, fboname);

		if (size > 0) {

			if (lfield == null || lfield.length() == 0) {

				lfield = vfield;
			}

			result.append(comboboxname);
			result.append("{(^)}");

            boolean burst = false;

			FboSetRemote fbo = fboBean.getFboSet(appname, fboname);

			for (int i = 0; i < size; i++) {

				fboBean.setCursor(fbo, i);


				String val = fboBean.getParameter(fbo, vfield);
				String lab = fboBean.getParameter(fbo, lfield);

				if (lab==null || lab.length()==0) {

				    lab = val;
				}

				if (val!=null && val.length()>0 &&
					lab!=null && lab.length()>0) {

					if (burst)

					result.append("{(,)}");

					result.append(val);
					result.append("{(=)}");
					result.append(lab);

	                burst = true;

				}

			}

			// reposition the cursor

			fboBean.setCursor(fbo, 0);
		}

		return result;
	}

	private void updateAttributeValues(FNamedVector fboValuesFromClient,
			String currentFboName, boolean refresh) {

		if (synchBean != null) {

			Enumeration enumeration = synchBean.getAttributes().elements();

			while (enumeration.hasMoreElements()) {

				FJspFboAttributeValue val = (FJspFboAttributeValue) enumeration
						.nextElement();

				// if there is a match - update the local value with the one
				// from the client, even an empty one, which the user may have
				// cleared to reset the associated attribute on the server

				String searchname = val.getName();
				int index = -1;
				try {

					index = fboValuesFromClient.ifNamedElement(searchname);

				} catch (Exception re) {

				}

				if (index != -1) {

					val.setValue((String) ((FNamedValue) fboValuesFromClient.get(index)).getValue());

				}

				if (val.getAction() == null) {

					if (currentFboName != null
							&& val.getAttributename().equals(currentFboName)) {

						String fbolocation = val.getAppname();
						if (fbolocation == null) fbolocation = appname;

						// get the new value
						val.setValue((String) fboBean.getParameter(fbolocation,
								val.getFboname(), val.getAttributename()));

						// no need to gather the flags here
					} else {

						String messageparam = fboBean.getSystemParameter(
								appname, val.getFboname(), "$MESSAGE_"
										+ val.getAttributename());
						if (messageparam != null && messageparam.length() > 0) {
							fboBean.setSystemParameter(appname, val
									.getFboname(), "$MESSAGE_"
									+ val.getAttributename(), "");
						}

						if (messageparam == null) {

							messageparam = "";
						}

						long flags = fboBean.getFlags(appname, val.getFboname(),
								val.getAttributename());

						String value = refreshAttributeValue(val, refresh, flags,
								messageparam);

					    if (value!=null || refresh ||
						    messageparam ==null || messageparam.length()>0) {

						if (value==null) {

							value="";
						}

						// refresh the values on the client
						attributesToUpdate += val.getName() + "|=|" + flags
								+ "|=|" + value + "|=|" + messageparam + "|:|";

					    }

					}

				} else {

					// it is an action value - gather the flags from the local
					// storage
					long flags = getActionFlags(val);

					String messageparam = "$MESSAGE_"
							+ (val.getAttributename() + "_" + val.getAction()
									+ "_" + val.getType()).toUpperCase();

                    String currentmessage = fboBean.getSystemParameter(
							appname, val.getFboname(), messageparam);

					if (val.getFlags() != flags ||
						(currentmessage!=null && currentmessage.length()>0)) {


						if (currentmessage != null && currentmessage.length() > 0) {
							fboBean.setSystemParameter(appname, val
									.getFboname(), messageparam, "");
						}

						if (currentmessage == null) {

							currentmessage = "";
						}

						// refresh the values on the client
						attributesToUpdate += val.getName() + "|=|" + flags
								+ "|=|" + "" + "|=|" + currentmessage + "|:|";

						val.setFlags(flags);

					}

				}

			}

		}

	}

	public long getActionFlags(FJspFboAttributeValue val) {

		long result = 0;

		if (getFboBean() != null) {

			try {

				String systemvariable = "$ACTION_"+val.getAttributename()+"_"+val.getAction()+"_"+val.getType();


				systemvariable = systemvariable.toUpperCase();

				String fbolocation = getFboBean().getSystemParameter(
						val.getAppname(), val.getFboname(), systemvariable);

				if (fbolocation != null) {

					result = Long.parseLong(fbolocation);

				}

			} catch (Exception e) {
			}

		}

		return result;

	}

	private String refreshAttributeValue(FJspFboAttributeValue value,
			boolean merge, long flags, String messageparam) {

		/*
		 * do not use local values
		 */

		String fbolocation = value.getAppname();
		if (fbolocation == null) fbolocation = appname;

		String val = (String) fboBean.getParameter(fbolocation, value
				.getFboname(), value.getAttributename());

		if (value.getType().equalsIgnoreCase("checkbox") &&
		   (value.getValue()==null || value.getValue().length()==0)
		   && val==null) {

			   val = null;

		   } else {

	            if (val==null || !(val instanceof String)) {

	                //set empty string
	                val = "";
	            }

           }

		if (val==null || (val.equals(value.getValue()) &&
			!merge && flags == value.getFlags() && messageparam.length()<=0)) {

			return null;

		}

		value.setValue((String)val);


		return (String)val;

	}

    public FFboAppBean getFboBean() {


        fboBean = FAppBeanLocator.getFboBean(pageContext, getFbobeanname());

		return fboBean;
    }

    private static FNamedVector parseAttributeValues(String values,
			String separators) {

		FNamedVector fboValues = new FNamedVector();

		if (values == null || values.length() == 0) {

			return fboValues;

		} else {

			String[] vals = FTools.splitIt(values, separators);

			for (int i = 0; i < vals.length; i++) {

				String rec = vals[i];
				String[] nval = FTools.splitIt(rec, "!==!");
				String aname = nval[0];
				if (aname.indexOf("action_")==-1) {
                    String aval = "";
					if (nval.length > 1) {

						aval = nval[1];

					}
					FNamedValue namedvalue = new FNamedValue(aname, aval);
					fboValues.add(namedvalue);
				}

			}

			return fboValues;

		}

	}

    public void setSynchBean() throws JspException {

		PageContext pc = (PageContext) pageContext;

		synchBean = (FJspAttrSynchBean) pc.getAttribute(FJspAttrSynchBean
				.getMakeName(pc), PageContext.SESSION_SCOPE);

	}

    /**
	 * @return Returns the fbobeanname.
	 */
	public String getFbobeanname() {
		return fbobeanname;
	}

	/**
	 * @return Returns the object name.
	 */
	public String getFboname() {
		return fboname;
	}

	/**
	 * @return Returns the appname.
	 */
	public String getAppname() {
		return appname;
	}

	/**
	 * @return Returns the action.
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @return Returns the synchBean.
	 */
	public FJspAttrSynchBean getSynchBean() {
		return synchBean;
	}

	/**
	 * @return Returns the attributesToUpdate.
	 */
	public String getAttributesToUpdate() {
		return attributesToUpdate;
	}

	/**
	 * @param fbobeanname
	 *            The fbobeanname to set.
	 */
	public void setFbobeanname(String fbobeanname) {
		this.fbobeanname = fbobeanname;
	}

	/**
	 * @param name
	 *            The object name to set.
	 */
	public void setFboname(String name) {
		this.fboname = name;
	}

	/**
	 * @param appname
	 *            The appname to set.
	 */
	public void setAppname(String appname) {
		this.appname = appname;
	}

	/**
	 * @param action
	 *            The action to set.
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @param synchBean
	 *            The synchBean to set.
	 */
	public void setSynchBean(FJspAttrSynchBean synchBean) {
		this.synchBean = synchBean;
	}

	/**
	 * @param attributesToUpdate
	 *            The attributesToUpdate to set.
	 */
	public void setAttributesToUpdate(String attributesToUpdate) {
		this.attributesToUpdate = attributesToUpdate;
	}

}
