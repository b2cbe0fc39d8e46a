/*
 * Plain holder for response metadata (code, server time, master-data version and message) with no
 * validation. The numbers are boxed Longs that stay null until set, so callers that unbox getCode,
 * getServerTime or getMasterdataVersion must handle null first.
 */
package com.solrovex.core.model;

public class Meta {
    private Long code;
    private Long serverTime;
    private Long masterdataVersion;
    private String msg;

    public void setCode(Long code) {
        this.code = code;
    }

    public void setMasterdataVersion(Long masterdataVersion) {
        this.masterdataVersion = masterdataVersion;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    public Long getCode() {
        return code;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public Long getMasterdataVersion() {
        return masterdataVersion;
    }

    public String getMsg() {
        return msg;
    }
}
