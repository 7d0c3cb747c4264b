/*
 * One line of command output, tagged with the stream it came from. ActionService fills stream from
 * LogType, so it is "out" for standard output and "err" for standard error.
 */
package com.ca.tdm.actionservice.model;

public class LogItem {
    private String stream;
    private String msg;

    public enum LogType {
        /** Represents the 'out' stream. */
        OUT("out"),

        /** Represents the 'err' stream. */
        ERROR("err");

        private String type;

        LogType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public LogItem() {
    }

    public LogItem(String stream, String msg){
        this.stream = stream;
        this.msg = msg;
    }

    public String getStream() {
        return stream;
    }

    public String getMsg() {
        return msg;
    }
}
