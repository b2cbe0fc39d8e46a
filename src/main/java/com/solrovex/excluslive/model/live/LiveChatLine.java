/*
 * Holds one live chat line: its text, an effect id and a kind from Type, which stays USER_MESSAGE
 * unless setType is called.
 */
package com.solrovex.excluslive.model.live;

public class LiveChatLine extends LiveData {
    public enum Type {
        USER_MESSAGE,
        SYSTEM_MESSAGE,
        POLICY
    }

    private String content;

    private long effectId;

    private Type type = Type.USER_MESSAGE;

    public void setContent(String content) {
        this.content = content;
    }

    public void setEffectId(long effectId) {
        this.effectId = effectId;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public long getEffectId() {
        return effectId;
    }

    public Type getType() {
        return type;
    }

    /**
     * Zero, the default when no effect id is set, and any negative id both count as not buzz.
     */
    public boolean isBuzzMessage(){
        return effectId > 0;
    }
}
