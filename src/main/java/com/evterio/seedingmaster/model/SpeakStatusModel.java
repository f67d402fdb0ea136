/*
 * Plain holder with a getter and setter per field, carrying the two status codes described below
 * and no logic of its own.
 */
package com.evterio.seedingmaster.model;

/**
 * 用户在圈子中的状态：status 1 已加入；speakStatus 0 禁言，1 可发言。
 */
public class SpeakStatusModel {
    private int speakStatus;
    private int status;

    public int getSpeakStatus() {
        return speakStatus;
    }

    public void setSpeakStatus(int speakStatus) {
        this.speakStatus = speakStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
