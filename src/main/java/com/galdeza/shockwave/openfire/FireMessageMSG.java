package com.galdeza.shockwave.openfire;

/**
 * Plain chat message; the constructor fixes its type to "message".
 */
public class FireMessageMSG  extends FireMessage{
	public FireMessageMSG()
	{
		setType("message");
	}
	
	
	private String to;
	
	private String from_uid;
	
	private String mbody;

	/**
	 * @return the to
	 */
	public String getTo() {
		return to;
	}

	/**
	 * @param to the to to set
	 */
	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * @return the from_uid
	 */
	public String getFrom_uid() {
		return from_uid;
	}

	/**
	 * @param from_uid the from_uid to set
	 */
	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}

	/**
	 * @return the mbody
	 */
	public String getMbody() {
		return mbody;
	}

	/**
	 * @param mbody the mbody to set
	 */
	public void setMbody(String mbody) {
		this.mbody = mbody;
	}

	
}
