/*
 * Holds the identifiers for one probe event. The constructor sets the SDK id, SDK version and
 * event id, and the other public fields are assigned directly. Each getter turns a null field into
 * an empty string, so callers never get null from them.
 */
package com.galdeza.libs.util.model;

public class ProbeParameter
{
  public String objId;
  public String objIdType;
  public String uri;
  public String userId;
  public String sdkVersion;
  public String eventId;
  public String sdkId;
  
  public ProbeParameter(String sdkId, String sdkVersion, String eventId)
  {
    this.sdkId = sdkId;
    this.sdkVersion = sdkVersion;
    this.eventId = eventId;
  }
  
  /**
   * For example, an instance built with a null sdkId returns "" here while the field itself stays
   * null.
   */
  public String getSdkId()
  {
    if (this.sdkId == null) {
      return "";
    }
    return this.sdkId;
  }
  
  public String getSdkVersion()
  {
    if (this.sdkVersion == null) {
      return "";
    }
    return this.sdkVersion;
  }
  
  public String getEventId()
  {
    if (this.eventId == null) {
      return "";
    }
    return this.eventId;
  }
  
  public String getUri()
  {
    if (this.uri == null) {
      return "";
    }
    return this.uri;
  }
  
  public String getUserId()
  {
    if (this.userId == null) {
      return "";
    }
    return this.userId;
  }
  
  public String getObjId()
  {
    if (this.objId == null) {
      return "";
    }
    return this.objId;
  }
  
  public String getObjIdType()
  {
    if (this.objIdType == null) {
      return "";
    }
    return this.objIdType;
  }
}
