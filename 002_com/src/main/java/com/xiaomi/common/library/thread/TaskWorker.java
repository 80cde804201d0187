package com.xiaomi.common.library.thread;

import java.util.concurrent.Callable;

/** The background work of an AsyncTask, with the parameters that execute() was given. */
abstract class TaskWorker<Params, Result> implements Callable<Result> {
    Params[] mParams;
}
