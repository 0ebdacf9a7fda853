package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.utils.JsonUtils;

/**
 * Reply of an image upload: {"success":true,"msg":"...","url":"http://..."}.
 */
public class LoadImageEntry extends BaseEntity {
    private String url;

    public LoadImageEntry() {
    }

    /**
     * Parses the raw upload reply; returns the LoadImageEntry, or null when the JSON is bad.
     */
    public Object getResult(String json) {
        // Builds a new object from the given JSON. The fields of this instance are left untouched.
        return JsonUtils.toObject(json, LoadImageEntry.class);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
