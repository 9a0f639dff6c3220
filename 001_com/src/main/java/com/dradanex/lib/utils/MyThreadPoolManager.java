package com.dradanex.lib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池: shared worker threads for short background jobs (image loads...).
 */
public class MyThreadPoolManager {

	public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

}
