/*
 * Request message asking for one kind of virtualization info, chosen by an int code, with an
 * optional URL.
 */
package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

public class VirtInfoMessageRequest implements ReadyApiMessage {

	/**
	 * Codes for infoType; the constructor does not check that a value is one of them.
	 */
	public static final int SERVICES_LIST  = 0;
	public static final int VIRT_NAMES_LIST = 1;
	private final int infoType;
  private final String url;

	/**
	 * Leaves the URL null.
	 */
	public VirtInfoMessageRequest(int infoType)
  {
    this(infoType, null);
  }

  public VirtInfoMessageRequest(int infoType, String url)
  {
    this.infoType = infoType;
    this.url = url;
  }

	public int getInfoType() {
		return infoType;
	}

  public String getURL()
  {
    return url;
  }
}
