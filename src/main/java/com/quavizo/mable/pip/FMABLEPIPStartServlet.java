/*
 * Runs scheduled background jobs, configured as a node set, inside the servlet container; doGet
 * only sets the content type. init loads the node set through FPIPConfigurationHelper and starts
 * one FPIPNodeThread per node. Each worker runs its node's enabled FBO actions through an
 * FFboAppBean whenever the node's schedule is due. A watcher thread checks every 10 seconds for an
 * expired node set. It then calls stopAllNodes, which raises the shared expired flag, waits for
 * every worker to end and clears the flag, and then reruns init. destroy ends the watcher and
 * flags every worker to stop; the shared fields go through synchronized accessors.
 */
package com.quavizo.mable.pip;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.pip.controllers.FMABLEPIPScheduleFactory;
import com.quavizo.mable.pip.helpers.FPIPConfigurationHelper;
import com.quavizo.mable.pip.parsers.configuration.FPIPCcscInfo;
import com.quavizo.mable.pip.parsers.configuration.FPIPFboInfo;
import com.quavizo.mable.pip.parsers.configuration.FPIPNodeInfo;
import com.quavizo.mable.pip.parsers.configuration.FPIPNodeSetInfo;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FEnvironmentUtils;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FTools;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FMABLEPIPStartServlet extends HttpServlet implements SingleThreadModel 
{
  private static final String CONTENT_TYPE = "text/html";
  /**
   * Stays null when the first configuration load fails. The watcher then retries init.
   */
  private FPIPNodeSetInfo nodeSetInfo;
  private FNamedVector nodeThreads;
  
  /**
   * Guards init, which the watcher reruns, from starting a second watcher.
   */
  private boolean watchStarted = false;

  private FPIPWatchContentThread watcher;

  /**
   * Written by destroy on a container thread and read by the watcher's loop, so it is volatile.
   */
  private volatile boolean destroyed = false;

  /**
   * While true, every worker loop exits at its next check.
   */
  private boolean expired;

  public void init() throws ServletException {

    try
    {
    	// On failure the previous node set is kept; on the first call that leaves it null.
    	FPIPConfigurationHelper configHelper = new FPIPConfigurationHelper("");
    	setNodeSetInfo(configHelper.getNodeSetInfo());
    }
    catch (Exception e)
    {
    	FDEBUG.exception(e);
    	System.err.println(e + " " + e.getMessage());
        e.printStackTrace();
    }

	// Initialize Node Threads Objects FNamedVector.
    nodeThreads = new FNamedVector();

    try {
    	// A null node set throws here and is caught, so no workers start. Each FPIPNodeThread
    	// starts its own thread in its constructor.
    	for (int i=0;i<getNodeSetInfo().getNodes().size();i++) {
    		nodeThreads.addNamedValue(getNodeSetInfo().getNode(i).getName(), new FPIPNodeThread(getNodeSetInfo().getNode(i)));
    	}
    } catch (Exception e) {
    	System.err.println(e.getMessage());
    	System.out.println(e.getMessage());    	
    	e.printStackTrace();
    }

    if (!watchStarted) {
    	watchStarted = true;
    	watcher = new FPIPWatchContentThread();
    }
	  
  }

  //Process the HTTP Get request
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    response.setContentType(CONTENT_TYPE);
  }

  protected void stopAllNodes() {
	setExpired(true);
    // The count comes from the node set while the threads come from nodeThreads, so both must stem
    // from the same init. Polls once per second, so each wait lasts at least until the worker
    // finishes its current pass and sleep.
    for (int i=0;i<getNodeSetInfo().getNodes().size();i++) {
    	Thread nodeThread = ((FPIPNodeThread)((FNamedValue)getNodeThreads().get(i)).getValue()).getThread();


		while (nodeThread.isAlive()) {
			try {        				
				Thread.sleep(1000);
			}
			catch (Exception e) {
			}
		}
    }
    
	// Cleared so the workers created by the next init do not exit at once.
	setExpired(false);
  }


  public void destroy() {
	// Set before the interrupt, so the watcher's loop condition is already false when it wakes.
	destroyed = true;
	if (watcher != null) {
		// The interrupt breaks the watcher's 10-second sleep and join waits for it to end. If this
		// thread is interrupted meanwhile, its interrupt flag is restored.
		watcher.t.interrupt();
		try {
			watcher.t.join();
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	FNamedVector threads = getNodeThreads();
	if (threads != null) {
		// Workers stop at their next loop check; destroy does not wait for them.
		for (int i=0;i<threads.size();i++) {
			((FPIPNodeThread)((FNamedValue)threads.get(i)).getValue()).setStopped(true);
		}
	}
  }

  
		
	class FPIPNodeThread implements Runnable {
		private FPIPNodeInfo nodeInfo;
		private FFboAppBean appBean;
	       protected Thread t;
	    
	       FPIPNodeThread(FPIPNodeInfo pNodeInfo) {
	    	   nodeInfo = pNodeInfo;
	    	   // The bean is configured before the thread starts, so run always sees a ready bean.
	    	   appBean = new FFboAppBean();
	    	   configureAppBean();
	            t = new Thread(this, "MABLEPIPNode_"+pNodeInfo.getName()); 
	            t.start(); 
	       }
	       
	       private void configureAppBean() {
	    	      appBean.setConfig(nodeInfo.getConfig());
	    	      appBean.setEjbname(nodeInfo.getEjbname());
	    	      appBean.setHost(nodeInfo.getHost());
	    	      appBean.setModule(nodeInfo.getModule());
	    	      appBean.setPort(nodeInfo.getPort());
	    	      appBean.setUser(nodeInfo.getUser());
	    	      appBean.setPassword(nodeInfo.getPassword());
	    	      appBean.setLocalMode(nodeInfo.isLocal());
	       }
	    
	       public void start() { 
	          try 
	          {
	             t.start();
	          }
	          catch(Exception e) 
	          {
	        	  FDEBUG.exception(e);
	          }
	       }
	    
	       public void run() {
	    	   // One schedule object per worker, built from the node's configuration.
	    	   FMABLEPIPScheduleFactory schedule = new FMABLEPIPScheduleFactory(nodeInfo.getSchedule());
	    	   
	    	   try {
	    		   // Exits on either the servlet-wide expired flag or this worker's own stopped
	    		   // flag.
	    		   while (!isExpired() && !isStopped()) {
	    			   setRunning(true);	    	   
				   try {   
					   if (nodeInfo.isEnabled() && schedule.isTime()) {
						  // Without keepInstance each due pass gets a fresh bean. Otherwise the
						  // bean persists, and leftover exceptions are cleared before the pass.
						  if (!nodeInfo.isKeepInstance()) {
		    	    		appBean = new FFboAppBean();
		    	    		configureAppBean();
						  }
						  if (appBean.isExceptions()) {
							appBean.cleanExceptions();
						  }
		    	    	  for (int i=0;i<nodeInfo.getFbos().getCount();i++) {	  
		    	          	// Exceptions left by the previous FBO are cleared and end this pass;
		    	          	// the remaining FBOs wait for the next due time.
		    	          	if (appBean.isExceptions()) {
		    	          		appBean.cleanExceptions();
		    	          		break;
		    	          	}					    	    		  
		    	    		    	    		  
		    	    		FPIPFboInfo fboInfo = nodeInfo.getFbos().getFbo(i);
		    	    		if (nodeInfo.getVerbosity() != null && nodeInfo.getVerbosity().length() > 0) {
		    	    			FDEBUG.setConfig(nodeInfo.getVerbosity(), fboInfo.getApp());
		    	    		}
		    	    		// The FBO set is registered on the bean before any of its actions are
		    	    		// sent.
		    	    		appBean.addFboSet(nodeInfo.getEjbname(), fboInfo.getApp(), fboInfo.getName(), fboInfo.getWhere(), fboInfo.getKey(), fboInfo.getParentfbo(), fboInfo.getRecordpersistence(), true);
		    	    		
		    	    		for (int j=0;j<fboInfo.getCount();j++) {
		    	    			FPIPCcscInfo ccsc = fboInfo.getAction(j);
		    	    			if (ccsc.isEnabled()) {
		    	    				FDEBUG.log("MABLE-PIP: Node='"+nodeInfo.getName()+"' Fbo='"+fboInfo.getName()+"' DataSet='"+ccsc.getDataSet()+"' Action='"+ccsc.getName()+"'");
		    	    				appBean.setAppname(fboInfo.getApp());
		    	    				appBean.sendAction(fboInfo.getApp(), fboInfo.getName(), ccsc.getDataSet(), ccsc.getName());	    	    				
		    	    				// The first failing action is logged and skips the FBO's
		    	    				// remaining actions. If the bean then reports exceptions, the
		    	    				// check at the top of the FBO loop ends the pass.
		    	    				if (appBean.isException(fboInfo.getApp(), fboInfo.getName(), ccsc.getName())) {
		    	    					FDEBUG.exception(appBean.getException(fboInfo.getApp(), fboInfo.getName(), ccsc.getName()));
		    	    					break;
		    	    				}
		    	    			}
		    	    		}
		    	    	}
					   }
				   }
				   catch (Exception e) {
					   // A failure in one pass is logged and the worker keeps looping.
					   FDEBUG.exception(e);
				   }
					// Waits one second between schedule checks. An interrupt here leaves the loop
					// through the outer catch and ends the worker.
					Thread.sleep(1000);
	    		   }
	    	   }
	    	   catch (Exception ee) {
			   FDEBUG.exception(ee);
	    	   }
	    	   setRunning(false);
	    	   System.out.println("--------------------------MABLE-PIP: Node '"+nodeInfo.getName()+"' has been stopped.");
	       }
	       
	       /**
	        * Set only by destroy, separately for each worker.
	        */
	       private boolean stopped = false;
	       public synchronized boolean isStopped() {
	           return stopped;
	       }
	       
	       public synchronized void setStopped(boolean stopped) {
	           this.stopped = stopped;
	       }
		
		private boolean running = false;
	       public synchronized boolean isRunning() {
	           return running;
	       }
	       
	       public synchronized void setRunning(boolean running) {
	           this.running = running;
	       }	       
	       
	       public synchronized Thread getThread() {
	    	   return t;
	       }
	}
	
	/**
	 * Every 10 seconds, checks whether the node set has expired. If so, stops all nodes and reruns
	 * init to reload it. While no node set is loaded, it retries init.
	 */
	class FPIPWatchContentThread implements Runnable {
	       protected Thread t;
	    
	       FPIPWatchContentThread() {
	            t = new Thread(this, "MABLEPIPWatchContent"); 
	            t.start(); 
	       }
	    
	       public void start() { 
	          try 
	          {
	             t.start();
	          }
	          catch(Exception e) 
	          {
	          }
	       }
	    
	       public void run() {
	    	   
	    	   
	    	   // A failure in one check is logged, and the watcher goes on after its pause.
	    	   try {
	    		   while (!destroyed) {
	    			   try {
	    			   if (getNodeSetInfo() == null) {
	    				   // Without MABLE_PIP there is nothing to reload; the watcher ends.
	    				   if (FEnvironmentUtils.getEnvVar("MABLE_PIP") == null)
	    					   break;
	    				   init();
	    			   } else if (FTools.isTimeExpired(getNodeSetInfo().getExpiration(), getNodeSetInfo().getCreated())) {
	    				   FDEBUG.info("++++++++++++++++++++++++++MABLE-PIP: Updating Node Set.");
	    				   // Stopping first keeps old and new workers from running the same node
	    				   // side by side.
	    				   stopAllNodes();
	    				   FDEBUG.info("++++++++++++++++++++++++++MABLE-PIP: All Nodes Stopped.");
	    				   init();
	    				   FDEBUG.info("++++++++++++++++++++++++++MABLE-PIP: Staring New Schdules.");	    					   
	    			   }
	    			   } catch (Exception e) {
	    				   FDEBUG.exception(e, "++++++++++++++++++++++++++MABLE-PIP: Rescheduling error "+e.getMessage());
	    			   }
	    			   // Ten seconds between checks; an interrupt here ends the watcher.
	    			   Thread.sleep(10000);
	    		   }
	    	   }
	    	   catch (InterruptedException e) {
	    		   // destroy() interrupts the watcher to end it.
	    	   }
	    	   catch (Exception e) {
				   FDEBUG.exception(e, "++++++++++++++++++++++++++MABLE-PIP: Rescheduling error "+e.getMessage());
	    	   }
	       }
	}


/**
 * These accessors synchronize on the servlet, because the watcher, the workers and container
 * threads all read and replace these fields.
 */
public synchronized FNamedVector getNodeThreads() {
	return nodeThreads;
}

public synchronized FPIPNodeSetInfo getNodeSetInfo() {
	return nodeSetInfo;
}

public synchronized boolean isExpired() {
	return expired;
}

public synchronized void setNodeThreads(FNamedVector pNodeThreads) {
	nodeThreads = pNodeThreads;
}

public synchronized void setNodeSetInfo(FPIPNodeSetInfo pNodeSetInfo) {
	nodeSetInfo = pNodeSetInfo;
}

public synchronized void setExpired(boolean pExpired) {
	expired = pExpired;
}

}
