/*
 * A command-line client that drives a remote session through a fixed sequence of SOAP operations
 * using Apache Axis. main sets up a Service with a maintained session, then makes configuration
 * calls and registers two sets, STORE/PRODUCTSEARCH and STORE/PRODUCT. getProduct then runs the
 * search, checks ISNEW, commits or rolls back, and reads back and prints the results. Every
 * request goes through callService, and the session keeps server-side state from one call to the
 * next, so the order of the calls matters. Any exception ends the run and is printed to standard
 * error.
 */
package com.quavizo.mable.test;

import java.net.URL;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

public class MABLESimpleWebServiceClient {

    /**
     * The target address of every Call that callService creates; it is read only when a new Call
     * is built.
     */
    static String     endpoint = "http://localhost/MABLEWebServiceModule/services/FFrontServiceController";

    /**
     * getProduct performs an invoke of a Web Service to return details about a
     * product.
     */
    protected static void getProduct( Service service ) throws Exception {
        // Starts empty, so the printed status is '' unless the ISNEW check fails.
        String isNewMessageStatus = "";

        // Set the search start date
        callService( service,
                     "setParameter",
                     new Object[] { "STORE",
                                    "PRODUCTSEARCH",
                                    "STARTDATE",
                                    "12/30/2005" } );

        // Build the where clause of the product search
        callService( service,
                     "sendAction",
                     new Object[] { "STORE",
                                    "PRODUCTSEARCH",
                                    "DATA-EVENTS",
                                    "MAKEWHERE" } );

        // Determine if the ISNEW action was successful
        Boolean isNew = ( Boolean ) callService( service,
                                                 "sendAction",
                                                 new Object[] { "STORE",
                                                                "PRODUCT",
                                                                "DATA-EVENTS",
                                                                "ISNEW" } );
        // A false ISNEW result leads to reading the exception message and then sending ROLLBACK;
        // true leads to COMMIT. The message is fetched before ROLLBACK is sent.
        if ( !isNew.booleanValue() ) {
            // Get the status message
            isNewMessageStatus = ( String ) callService( service,
                                                         "getExceptionMessage",
                                                         new Object[] { "STORE",
                                                                        "PRODUCT",
                                                                        "ISNEW" } );
            // Roll back on failure
            callService( service,
                         "sendAction",
                         new Object[] { "STORE",
                                        "PRODUCT",
                                        "DATA-EVENTS",
                                        "ROLLBACK" } );
        }
        else {
            // Commit on success
            callService( service,
                         "sendAction",
                         new Object[] { "STORE",
                                        "PRODUCT",
                                        "DATA-EVENTS",
                                        "COMMIT" } );
        }
        // These reads run after the commit or rollback branch. The service returns the set size as
        // an Integer, which is unboxed here.
        int boSetSize = ( ( Integer ) callService( service,
                                                   "getFboSetSize",
                                                   new Object[] { "STORE",
                                                                  "PRODUCT" } ) )
                .intValue();
        String productName = ( String ) callService( service,
                                                     "getParameter",
                                                     new Object[] { "STORE",
                                                                    "PRODUCT",
                                                                    "DESCRIPTION" } );
        String shelfID = ( String ) callService( service,
                                                 "getParameter",
                                                 new Object[] { "STORE",
                                                                "PRODUCT",
                                                                "SHELFID" } );
        // The output uses the values gathered above, including the status message, which is set
        // only on the rollback path.
        System.out.println( "Business Object Set size = " + boSetSize );
        System.out.println( "Product Name = " + productName );
        System.out.println( "Shelf ID = " + shelfID );
        System.out.println( "Status Message = '" + isNewMessageStatus + "'" );

    } // getProduct

    /**
     * Invokes the given operation of the web service with the given arguments,
     * creating the call on first use.
     */
    private static Object callService( Service service,
                                       String operationName,
                                       Object[] args ) throws Exception {
        // The service's current Call is reused when it has one; a new one is made only when
        // getCall returns null.
        Call call = null;
        call = ( Call ) service.getCall();
        // Is the call already set up ?
        if ( null == call ) {
            call = ( Call ) service.createCall();
            call.setTargetEndpointAddress( new java.net.URL( endpoint ) );
            // Maintaining the session lets server state from earlier operations, such as the added
            // sets and parameters, carry over to later ones.
            call.setProperty( Call.SESSION_MAINTAIN_PROPERTY,
                              java.lang.Boolean.TRUE );
        } // if
        // The operation name is reset on every call because one Call object serves operations with
        // different names in the same namespace.
        call.setOperationName( new javax.xml.namespace.QName( "http://webservice.mable",
                                                              operationName ) );
        // Returns the deserialized SOAP result; each caller casts it to the type it expects, such
        // as Boolean, Integer or String.
        return call.invoke( args );
    }

    public static void main( String[] args ) {
        try {
            // Create the Service object which will be used throughout,
            // but specifically a reference is passed to the getProduct method.
            // The session is maintained.
            Service service = new Service();
            // Sets the timeout of the engine's application session to 3000 before any operation is
            // sent.
            service.getEngine().getApplicationSession().setTimeout( 3000 );
            service.setMaintainSession( true );
            // These configuration calls run before addFboSet and getProduct, since those later
            // operations act on state that the same session has set up.
            callService( service,
                         "setEjbname",
                         new Object[] { "FFboSessionEjb" } );
            callService( service,
                         "setHost",
                         new Object[] { "localhost" } );
            callService( service,
                         "setConfig",
                         new Object[] { "store/mable-fbo-config.xml" } );
            callService( service,
                         "setDebug",
                         new Object[] { "store/mable-config.xml", "STORE" } );
            // Registers the set named PRODUCTSEARCH; a second call registers PRODUCT with the same
            // argument pattern. getProduct addresses both sets by these names.
            callService( service,
                         "addFboSet",
                         new Object[] { "FFboSessionEjb",
                                        "STORE",
                                        "PRODUCTSEARCH",
                                        "",
                                        "",
                                        "",
                                        "true",
                                        new Boolean( true ) } );
            callService( service,
                         "addFboSet",
                         new Object[] { "FFboSessionEjb",
                                        "STORE",
                                        "PRODUCT",
                                        "",
                                        "",
                                        "",
                                        "true",
                                        new Boolean( true ) } );
            getProduct( service );
        }
        catch ( Exception e ) {
            // Only the exception's text is printed; no stack trace is shown.
            System.err.println( e.toString() );
        } // try
    } // main

} // class MABLESimpleWebServiceClient
