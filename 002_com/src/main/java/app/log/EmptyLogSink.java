/*
 * Default sink of Log2 that drops every message and throwable, so nothing gets logged.
 */
package app.log;

/**
 * 什么都不做的日志Sink，是Log2的默认值，如果直接使用它，等同于不使用日志(所有日志消息会被抛弃)。
 */
public class EmptyLogSink implements LogSink {
    private String mTag = "Mihome";
    @Override
    public void logMessage(int level, String text) {}
    @Override
    public void logThrowable(int level, String text, Throwable e) {}
}
