/*
 * Builds log text: a one-line description of the current thread, and an empty string.
 */
package com.miui.mihome;

public class ThreadDebugUtils {
    public static String getThreadDebugInfo() {
        Thread thread = Thread.currentThread();
        long threadId = thread.getId();
        long priority = (long) thread.getPriority();
        String threadGroupName = thread.getThreadGroup().getName();
        // Example: a thread named worker with id 12 and priority 5 in group main gives
        // worker:(id)12:(priority)5:(group)main.
        String result = thread.getName() + ":(id)" + threadId + ":(priority)" + priority + ":(group)" + threadGroupName;
        return result;
    }

    public static String getEmptyText() {
        return "";
    }
}
