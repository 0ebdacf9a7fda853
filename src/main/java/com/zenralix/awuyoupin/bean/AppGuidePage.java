package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Guide page images and the update id saved after download.
 */
public class AppGuidePage implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> images;	//图片地址
	/**
	 * Long wrapper, null until set; it is the value saved after the images download.
	 */
	private Long updateId;

	public List<String> getImages() {
		return images;
	}
	public void setImages(List<String> images) {
		this.images = images;
	}
	public Long getUpdateId() {
		return updateId;
	}
	public void setUpdateId(Long updateId) {
		this.updateId = updateId;
	}
}
