/*
 * Holds a media id and a premium value, both plain longs with zero defaults and simple setters and
 * getters.
 */
package com.solrovex.excluslive.model.live;

/**
 * LivePremium data
 */
public class LivePremium {

	private long isPremium;

	/**
	 * MediaId
	 */
	private long mediaId;

	public void setIsPremium(long isPremium) {
		this.isPremium = isPremium;
	}

	public void setMediaId(long mediaId) {
		this.mediaId = mediaId;
	}

	public long getMediaId() {
		return mediaId;
	}

	public long getIsPremium() {
		return isPremium;
	}
}
