package com.xiaomi.smack;

import com.xiaomi.push.service.Job;

/**
 * A job that, when run, asks the owning controller's service to disconnect with the error code and
 * exception given at creation. Its description includes both values.
 */
class ShutdownTask extends Job {
    final Exception exception;
    final ConnectionController owner;
    final int error;

    ShutdownTask(ConnectionController controller, int jobType, int error, Exception exception) {
        super(jobType);
        this.owner = controller;
        this.error = error;
        this.exception = exception;
    }

    @Override
    public String getDescription() {
        return "shutdown the connection. " + this.error + ", " + this.exception;
    }

    public void execute() {
        this.owner.service.disconnect(this.error, this.exception);
    }
}
