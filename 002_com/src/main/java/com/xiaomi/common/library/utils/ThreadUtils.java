package com.xiaomi.common.library.utils;

/** The main-thread checks of UiThreads, under the name that the library's callers use. */
public class ThreadUtils extends UiThreads {
}
