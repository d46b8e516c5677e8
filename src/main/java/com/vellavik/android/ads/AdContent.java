/*
 * Holds one ad's data in plain fields set and read through getters and setters with no checks or
 * copying, so arrays and lists are stored and returned by reference. One constructor takes only a
 * title; the other takes a content type, bytes, a description and a click URL. getType,
 * getContent, getDec and getClickUrl read the same four fields as the getM_ accessors. Any field
 * that was never set stays null.
 */
package com.vellavik.android.ads;

import java.util.ArrayList;

public class AdContent{
	private String m_strContentType;
	private String m_strContentDec;
	private String m_strClickUrl;
	/**
	 * Stored as given, so later writes to the caller's array show through both getContent and
	 * getM_content.
	 */
	private byte[] m_content;
	
	/**
	 * The only field the title-only constructor fills.
	 */
	private String adTitle;                                                               

	private String adViewType;
	private String adViewUrl1; 
	/**
	 * Independent of adViewUrl1: setting one never fills the other.
	 */
	private byte[] adViewData1;
	private String adViewUrl2; 
	private byte[] adViewData2;
	private String adViewParam1;
	private String adViewParam2;
	
	private String adClickType; 
	private String adClickUrl1; 
	private String adClickUrl2; 
	/**
	 * Independent of adClickUrl2: setting one never fills the other.
	 */
	private byte[] adClickUrl2Data;
	private String adClickUrl3; 
	private String adClickSlogan ;                                                 
 
	/**
	 * Every field other than the title stays null until a setter runs.
	 */
	public AdContent(String title){                                                       
		adTitle= title;
	}


	/**
	 * Sets only the four m_ fields; the title and every adView and adClick field stay null.
	 */
	public AdContent(String strType, byte[] content, String dec, String strUrl )
	{
		m_strContentType =  strType;
		m_content = content;
		m_strContentDec = dec;
		m_strClickUrl = strUrl;
	}

	public String getM_strContentType() {
		return m_strContentType;
	}
	public void setM_strContentType(String m_strContentType) {
		this.m_strContentType = m_strContentType;
	}
	public byte[] getM_content() {
		return m_content;
	}
	public void setM_content(byte[] m_content) {
		this.m_content = m_content;
	}
	public String getM_strContentDec() {
		return m_strContentDec;
	}
	public void setM_strContentDec(String m_strContentDec) {
		this.m_strContentDec = m_strContentDec;
	}
	public String getM_strClickUrl() {
		return m_strClickUrl;
	}
	public void setM_strClickUrl(String m_strClickUrl) {
		this.m_strClickUrl = m_strClickUrl;
	}

	/**
	 * Reads the same field as getM_strContentType, so a value set through setM_strContentType
	 * shows through either getter.
	 */
	public String getType()
	{
		return m_strContentType;
	}
	/**
	 * Returns the same array reference as getM_content.
	 */
	public byte[] getContent()
	{
		return m_content;
	}
	public String getDec()
	{
		return m_strContentDec;
	}
	public String getClickUrl()
	{
		return m_strClickUrl;
	}


	///////////////////////////////////////////////////////////////////
	//
	//click event
	//
	//-----
	private String clickEventType; 
	private String clickEventValue1; 
	private String clickEventValue2; 
	

	/**
	 * The click-event fields are separate from the adClick fields, and nothing here keeps them in
	 * step.
	 */
	public String getClickEventType() {
		return clickEventType;
	}

	public void setClickEventType(String clickEventType) {
		this.clickEventType = clickEventType;
	}

	public String getClickEventValue1() {
		return clickEventValue1;
	}

	public void setClickEventValue1(String clickEventValue1) {
		this.clickEventValue1 = clickEventValue1;
	}

	public String getClickEventValue2() {
		return clickEventValue2;
	}

	public void setClickEventValue2(String clickEventValue2) {
		this.clickEventValue2 = clickEventValue2;
	}
	
	//pictures
	private byte[] add_bitmap1;
	private String infoToShow;
	private byte[] content_bitmap1;
	private byte[] content_bitmap2;
	private byte[] add_bitmap2;
	/**
	 * Stored by reference: a caller that changes the list after setViewNotificationAddr or
	 * setClickNotificationAddr changes what the matching getter returns.
	 */
	private ArrayList<String> m_view_notification;
	private ArrayList<String> m_click_notification;
	
	//about bitmap
	public byte[] getAdd_bitmap1() {
		return add_bitmap1;
	}

	public void setAdd_bitmap1(byte[] add_bitmap1) {
		this.add_bitmap1 = add_bitmap1;
	}

	public String getInfoToShow() {
		return infoToShow;
	}

	public void setInfoToShow(String infoToShow) {
		this.infoToShow = infoToShow;
	}

	public byte[] getContent_bitmap1() {
		return content_bitmap1;
	}

	public void setContent_bitmap1(byte[] content_bitmap1) {
		this.content_bitmap1 = content_bitmap1;
	}

	public byte[] getContent_bitmap2() {
		return content_bitmap2;
	}

	public void setContent_bitmap2(byte[] content_bitmap2) {
		this.content_bitmap2 = content_bitmap2;
	}

	public byte[] getAdd_bitmap2() {
		return add_bitmap2;
	}

	public void setAdd_bitmap2(byte[] add_bitmap2) {
		this.add_bitmap2 = add_bitmap2;
	}
	
	//about address
	public void setViewNotificationAddr(ArrayList<String> url)
	{
		m_view_notification = url;
	}
	public void setClickNotificationAddr(ArrayList<String> url)
	{
		m_click_notification = url;
	}
	public ArrayList<String> getViewNotificationAddr()
	{
		return m_view_notification;
	}
	public ArrayList<String> getClickNotificationAddr()
	{
		return m_click_notification;
	}
	
	
	public String getAdTitle() {
		return adTitle;
	}


	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}


	public String getAdViewType() {
		return adViewType;
	}


	public void setAdViewType(String adViewType) {
		this.adViewType = adViewType;
	}


	public String getAdViewUrl1() {
		return adViewUrl1;
	}


	public void setAdViewUrl1(String adViewUrl1) {
		this.adViewUrl1 = adViewUrl1;
	}
	
	public byte[] getAdViewData1() {
		return adViewData1;
	}


	public void setAdViewData1(byte[] adViewData1) {
		this.adViewData1 = adViewData1;
	}


	public String getAdViewUrl2() {
		return adViewUrl2;
	}


	public void setAdViewUrl2(String adViewUrl2) {
		this.adViewUrl2 = adViewUrl2;
	}
	
	public byte[] getAdViewData2() {
		return adViewData2;
	}


	public void setAdViewData2(byte[] adViewData2) {
		this.adViewData2 = adViewData2;
	}


	public String getAdViewParam1() {
		return adViewParam1;
	}


	public void setAdViewParam1(String adViewParam1) {
		this.adViewParam1 = adViewParam1;
	}


	public String getAdViewParam2() {
		return adViewParam2;
	}


	public void setAdViewParam2(String adViewParam2) {
		this.adViewParam2 = adViewParam2;
	}


	public String getAdClickType() {
		return adClickType;
	}


	public void setAdClickType(String adClickType) {
		this.adClickType = adClickType;
	}


	public String getAdClickUrl1() {
		return adClickUrl1;
	}


	public void setAdClickUrl1(String adClickUrl1) {
		this.adClickUrl1 = adClickUrl1;
	}


	public String getAdClickUrl2() {
		return adClickUrl2;
	}


	public void setAdClickUrl2(String adClickUrl2) {
		this.adClickUrl2 = adClickUrl2;
	}


	public byte[] getAdClickUrl2Data() {
		return adClickUrl2Data;
	}


	public void setAdClickUrl2Data(byte[] adClickUrl2Data) {
		this.adClickUrl2Data = adClickUrl2Data;
	}


	public String getAdClickUrl3() {
		return adClickUrl3;
	}


	public void setAdClickUrl3(String adClickUrl3) {
		this.adClickUrl3 = adClickUrl3;
	}


	public String getAdClickSlogan() {
		return adClickSlogan;
	}


	public void setAdClickSlogan(String adClickSlogan) {
		this.adClickSlogan = adClickSlogan;
	}
}
