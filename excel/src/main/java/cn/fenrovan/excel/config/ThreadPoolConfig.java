package cn.fenrovan.excel.config;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Builds the pools the import and export jobs run on.
 */
public class ThreadPoolConfig {
    private String name = "excel-pool-";

    public static ThreadPoolConfig config() {
        return new ThreadPoolConfig();
    }

    /**
     * The prefix of the pool's thread names.
     */
    public ThreadPoolConfig name(String name) {
        this.name = name;
        return this;
    }

    public ThreadPoolExecutor build() {
        int size = Runtime.getRuntime().availableProcessors();
        return new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new ThreadFactoryBuilder().setNameFormat(name + "%d").build());
    }
}
