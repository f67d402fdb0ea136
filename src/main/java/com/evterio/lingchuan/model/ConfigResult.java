/*
 * Response envelope for the configuration request: an integer status code and the ConfigModel
 * payload, both plain fields.
 */
package com.evterio.lingchuan.model;

/**
 * 应用配置接口的返回：code 为 0 时 data 有效
 */
public class ConfigResult {

    private int code;
    private ConfigModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ConfigModel getData() {
        return data;
    }

    public void setData(ConfigModel data) {
        this.data = data;
    }
}
