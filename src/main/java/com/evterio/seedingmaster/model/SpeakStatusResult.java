/*
 * Response wrapper holding a result code, a message and a SpeakStatusModel as its data, each with
 * a plain getter and setter and no logic of its own.
 */
package com.evterio.seedingmaster.model;

public class SpeakStatusResult {
    private int code;
    private String message;
    private SpeakStatusModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SpeakStatusModel getData() {
        return data;
    }

    public void setData(SpeakStatusModel data) {
        this.data = data;
    }
}
