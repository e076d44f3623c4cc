/*
 * Runs FXMLTools.getXMLTagElementBody on a small XML sample with an alfa:CLASS tag that holds one
 * METHOD element, asks for the tag with argument 1, and prints the result.
 */
package com.quavizo.mable.test;

import com.quavizo.mable.util.FXMLTools;

public class tester {
	public tester() {
		String in = "<alfa:CLASS name=\"class1\" included=\"true\" excluded=\"false\" verbosity=\"2001\">\r\n" +
				" <alfa:METHOD name=\"method1\" included=\"true\" excluded=\"false\" verbosity=\"1947\"/>\r\n" +
				"</alfa:CLASS>\r\n";
		String out = FXMLTools.getXMLTagElementBody(in, "alfa:CLASS", 1);
		System.out.println("Result: " + out);
	}

	public static void main(String[] args) {
		new tester();
	}

}
