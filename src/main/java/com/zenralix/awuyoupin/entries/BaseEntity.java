package com.zenralix.awuyoupin.entries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Common part of every reply: success, msg (shown to the user) and states (-1011 not logged in,
 * -200 phone not bound, -104 list failure, ...). Unknown JSON keys are ignored, also in subclasses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitives: a reply without these keys reads as success false and states 0. WeChat replies
     * carry no success flag, so it is always false for them.
     */
    private boolean success;
    private String msg;
    private int states;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }
}
