package com.quavizo.mable.jsp.app.fatestapp;

public class FMainTestAppBean {
  private String sample = "Start value";

  public FMainTestAppBean() {
  }

  /**
   * Never returns null, since the field starts as "Start value" and null is never stored.
   */
  public String getSample() {
    return sample;
  }

  /**
   * If inserting a not null value then set it as the new sample
   * @param sample String
   */
  public void setSample(String sample) {
    if(sample != null) {
    this.sample = sample;  
    }
    
  }
}
