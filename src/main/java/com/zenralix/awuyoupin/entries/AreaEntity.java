package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.OptionsBean;

import java.util.List;

/**
 * Holds a list of area options; the field stays null until set.
 */
public class AreaEntity extends BaseEntity {
    /**
     * Null, not empty, when the reply has no options, so check before iterating.
     */
    private List<OptionsBean> options;

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }
}
