/*
 * Plain holder filled through setters; single and target have no getters, so they are only read
 * back through the JSON form.
 */
package com.belritia.im.kit.model.chat;

/**
 * One picture of the picture viewer (handed over as Gson JSON): its address or path, whether it
 * is shown alone, and whose it is.
 */
public class ImagePagerBean {

	private String url;
	private boolean single;
	private String target;

	public ImagePagerBean() {
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSingle(boolean single) {
		this.single = single;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
