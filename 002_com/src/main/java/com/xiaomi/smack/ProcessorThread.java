package com.xiaomi.smack;

/**
 * Runs the processor's runLoop on its own named thread.
 */
class ProcessorThread extends Thread {
    final Processor processor;

    ProcessorThread(Processor processor, String name) {
        super(name);
        this.processor = processor;
    }

    public void run() {
        this.processor.runLoop();
    }
}
