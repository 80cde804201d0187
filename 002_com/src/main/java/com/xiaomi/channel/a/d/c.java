package com.xiaomi.channel.a.d;

/**
 * The push channel's logger: the application hands one to SdkLogger, and the channel writes its
 * lines through it, with the error that goes with a line when there is one.
 */
public interface c {
    void b(String msg, Throwable tr);

    void log(String msg);
}
