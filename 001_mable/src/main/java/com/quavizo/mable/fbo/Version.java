/*
 * Holds the product's identity and build details as static strings and joins them into a boxed
 * text banner, which the constructor and main both print to standard output.
 */
package com.quavizo.mable.fbo;

public class Version {

  public static String verNum     = "v2.5";
  public static String buildDate  = "12/01/2006 12:08";
  public static String company    = "Sample Systems Inc";
  public static String url        = "www.vendor.example";
  public static String author     = "Author: Jane Doe";
  public static String email      = "info@vendor.example";

  public static String product    = "MABLE II";
  public static String buildType  = "256";



  /**
   * Appended as-is after the closing border line of the banner.
   */
  public static String trial      = "";


  /**
   * Builds the banner from current static values: a border, company with product, verNum.buildType
   * and build date, then url, author and email, another border, then trial.
   */
  public static String getString() {
    return ("\n################################################################################"+
            "\n## " + company + ", " + product + " " + verNum + "." + buildType + " Build " +  buildDate + " ##"+
            "\n## " + url + ", " +author + ", " + email + "                  ##"+
            "\n################################################################################\n"+ trial);

  }


  /**
   * Creating an instance prints the banner as a side effect.
   */
  public Version() {
    System.out.println(getString());
  }

  /**
   * These getters read the shared static fields, so every instance returns the same values.
   */
  public String getBuildDate() {
    return this.buildDate;
  }

  public String getBuildType() {
    return this.buildType;
  }

  public String getCompany() {
    return this.company;
  }

  public String getProduct() {
    return this.product;
  }

  public String getVerNum() {
    return this.verNum;
  }
  
  public String getAuthor(){
	  return Version.author;
  }
  public String getEmail(){
	  return Version.email;
  }
  public String getUrl(){
	  return Version.url;
  }


    public static void main(String args[]) {
      System.out.println(getString());
    }


  }
