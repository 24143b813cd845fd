package com.vallania.sdk.base.common.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads of the SDK; each task runs on a thread named after it. */
public final class TaskExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    private TaskExecutor() {}

    public static void execute(Runnable task, String name) {
        POOL.execute(() -> {
            Thread.currentThread().setName("vallania-" + name);
            task.run();
        });
    }
}
