/*
 * Runs a command-line SOAP client through Apache Axis: main configures the remote service,
 * registers two business object sets and then calls getProduct, which sets a search parameter,
 * triggers a search, checks ISNEW to choose rollback or commit, and prints the set size, two
 * fields and any error text. Every remote operation goes through invokeOperation, which creates
 * the Axis Call on first use and afterwards reuses it with session maintenance on, so all
 * operations are sent in one session and in the order written here.
 */
package com.quavizo.mable.test;

import java.net.URL;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

public class MABLESimpleWebServiceClient {

	/**
	 * Read only when the Call is first created; changing it after that has no effect on the Call
	 * already in use.
	 */
	static String endpoint = "http://localhost/MABLEWebServiceModule/services/FFrontServiceController";

	static protected void getProduct(Service fbowebservice) throws Exception {
		// Stays empty unless the ISNEW check returns false, so a successful run prints the status
		// as ''.
		String err = "";

		invokeOperation(
			fbowebservice,
			"setParameter",
			new Object[] { "STORE", "PRODUCTSEARCH", "STARTDATE", "12/30/2005" });
		invokeOperation(
			fbowebservice,
			"sendAction",
			new Object[] {
				"STORE",
				"PRODUCTSEARCH",
				"DATA-EVENTS",
				"MAKEWHERE" });

		// A null reply fails in booleanValue with NullPointerException and a reply of another type
		// fails the cast; either one leaves getProduct and is printed by main's catch.
		boolean b =
			((Boolean) invokeOperation(
				fbowebservice,
				"sendAction",
				new Object[] { "STORE", "PRODUCT", "DATA-EVENTS", "ISNEW" }))
				.booleanValue();

		// On false the exception message is fetched first and ROLLBACK is sent after it; on true
		// only COMMIT is sent.
		if (b == false) {
			err =
				(String) invokeOperation(
					fbowebservice,
					"getExceptionMessage",
					new Object[] { "STORE", "PRODUCT", "ISNEW" });
			invokeOperation(
				fbowebservice,
				"sendAction",
				new Object[] { "STORE", "PRODUCT", "DATA-EVENTS", "ROLLBACK" });
		} else {
			invokeOperation(
				fbowebservice,
				"sendAction",
				new Object[] { "STORE", "PRODUCT", "DATA-EVENTS", "COMMIT" });
		}

		// Size, description and shelf ID are requested only after COMMIT or ROLLBACK has been
		// sent.
		int ifbo =
			((Integer) invokeOperation(
				fbowebservice,
				"getFboSetSize",
				new Object[] { "STORE", "PRODUCT" }))
				.intValue();
		String desc =
			(String) invokeOperation(
				fbowebservice,
				"getParameter",
				new Object[] { "STORE", "PRODUCT", "DESCRIPTION" });
		String code =
			(String) invokeOperation(
				fbowebservice,
				"getParameter",
				new Object[] { "STORE", "PRODUCT", "SHELFID" });

		System.out.println("Business Object Set size = " + ifbo);
		System.out.println("Product Name = " + desc);
		System.out.println("Shelf ID = " + code);
		System.out.println("Status Message = '" + err + "'");

	}

	/**
	 * Sets the operation name in the service's fixed namespace and passes the parameters by
	 * position, returning the raw result for the caller to cast; a remote fault or bad URL is
	 * thrown to the caller.
	 */
	private static Object invokeOperation(
		Service fboService,
		String operationName,
		Object[] parameters)
		throws Exception {

		// If we're maintaining state, we must be sure to reuse the call object!
		Call call = fboService.getCall();

		// No call has been made on this service yet, so create a new one
		if (call == null) {
			// Endpoint and session property are set only here, once per new Call; reused calls
			// keep them.
			call = (Call) fboService.createCall();

			call.setTargetEndpointAddress(new URL(endpoint));

			// This is the option to turn on maintain session!
			call.setProperty(Call.SESSION_MAINTAIN_PROPERTY, Boolean.TRUE);
		}

		call.setOperationName(
			new QName("http://webservice.mable", operationName));
		Object rec = call.invoke(parameters);

		return rec;
	}

	public static void main(String[] args) {

		try {

			// Make a service
			Service fbowebservice = new Service();
			// Set on the engine's application session before any operation is invoked.
			fbowebservice
				.getEngine()
				.getApplicationSession()
				.setTimeout(3000);

			// Session keeping is turned on both here on the Service and on the Call as a property.
			fbowebservice.setMaintainSession(true);

			invokeOperation(
				fbowebservice,
				"setEjbname",
				new Object[] { "FFboSessionEjb" });
			invokeOperation(
				fbowebservice,
				"setHost",
				new Object[] { "localhost" });
			invokeOperation(
				fbowebservice,
				"setConfig",
				new Object[] { "store/mable-fbo-config.xml" });

			invokeOperation(
				fbowebservice,
				"setDebug",
				new Object[] { "store/mable-config.xml", "STORE" });

			// PRODUCTSEARCH and PRODUCT are registered under the same EJB name and STORE;
			// getProduct addresses both by these names.
			invokeOperation(
				fbowebservice,
				"addFboSet",
				new Object[] {
					"FFboSessionEjb",
					"STORE",
					"PRODUCTSEARCH",
					"",
					"",
					"",
					"true",
					new Boolean(true)});
			invokeOperation(
				fbowebservice,
				"addFboSet",
				new Object[] {
					"FFboSessionEjb",
					"STORE",
					"PRODUCT",
					"",
					"",
					"",
					"true",
					new Boolean(true)});

			getProduct(fbowebservice);

		} catch (Exception e) {
			// Any failure ends the run with only the exception text on standard error.
			System.err.println(e.toString());
		}
	}
}
