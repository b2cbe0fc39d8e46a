/*
 * Mutable holder for a code, an HTTP status, a message, a namespace and a room id, each set and
 * read through a plain accessor with no validation. Numbers that were never set read as 0, and
 * strings that were never set read as null.
 */
package com.solrovex.excluslive.model;

public class SocketData {
    private long code;
    private long httpStatus;
    private String msg;
    private String namespace;
    private long roomId;

    public void setCode(long code) {
        this.code = code;
    }

    public void setHttpStatus(long httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getCode() {
        return code;
    }

    public long getHttpStatus() {
        return httpStatus;
    }

    public String getMsg() {
        return msg;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getNamespace() {
        return namespace;
    }
}
