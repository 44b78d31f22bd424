package com.zalvatra.anzenbokusu.widgets.chatbot.entity;

/**
 * One message of the help chat: type 0 is the robot's, type 1 the user's; time is in milliseconds
 * (0 when not shown).
 */
public class MessageEntity {
    private int type;
    private long time;
    private String text;

    public MessageEntity() {
    }

    public MessageEntity(int type, long time) {
        this.type = type;
        this.time = time;
    }

    public MessageEntity(int type, long time, String text) {
        this.type = type;
        this.time = time;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
