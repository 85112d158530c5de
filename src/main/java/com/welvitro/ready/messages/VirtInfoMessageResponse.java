/*
 * Response message holding a list of strings; the list reference is kept and returned as given.
 */
package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

import java.util.List;

public class VirtInfoMessageResponse implements ReadyApiMessage {

	private final List<String> virtInfo;

	public VirtInfoMessageResponse(List<String> virtInfo) {
		this.virtInfo = virtInfo;
	}

	public List<String> getVirtInfo() {
		return virtInfo;
	}
}
