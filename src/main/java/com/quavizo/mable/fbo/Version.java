/*
 * Holds product identification strings as public static, reassignable fields and renders them as a
 * framed multi-line banner. getString builds the banner from the current field values, so changes
 * to the fields show up in later banners. The constructor and main both print it to standard
 * output, and the instance getters simply return the static fields.
 */
package com.quavizo.mable.fbo;

public class Version  {
	public static String verNum        = "v2.5";
	public static String buildDate     = "12/09/2006 16:38";
	public static String company       = "Example Software Inc.";
	public static String url           = "www.vendor.example";
	public static String author        = "Author: Sample Developer";
	public static String email         = "dev@vendor.example";
	public static String product       = "MABLE II";
	public static String buildType     = "257";
	/**
	 * trial is appended after the closing frame line, so a non-empty value adds text below the
	 * banner.
	 */
	public static String trial         = "";
        
	public Version() {
		System.out.println(getString());
	}
	
	public static String getString(){
		return ("\n"+
			"################################################################################\n"+
			"## "
			+company+", "
			+product+" "
			+verNum
			+"."
			+buildType
			+" Build " 
			+buildDate+" ##\n"+
			"## "
			+url+", "
			+author+", "
			+email+"                  ##\n"+
			"################################################################################\n"+
			trial);
	}


	public String getBuildDate() {
		return buildDate;
	}


	public String getBuildType() {
		return buildType;
	}


	public String getCompany() {
		return company;
	}


	public String getProduct() {
		return product;
	}


	public String getVerNum() {
		return verNum;
	}
    public static void main(String [] args){
        System.out.println(getString());
    }

	public String getAuthor() {
		return author;
	}


	public String getEmail() {
		return email;
	}


	public String getUrl() {
		return url;
	}
}
