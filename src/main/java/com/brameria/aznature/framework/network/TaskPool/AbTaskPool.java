/*
 * Builds one process-wide fixed thread pool when the class loads. The pool has five threads per
 * CPU core, counting entries under /sys/devices/system/cpu whose names are cpu followed by digits.
 * shutdown and shutdownNow stop the pool and then block while polling until it terminates.
 */
package com.brameria.aznature.framework.network.TaskPool;

import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * 
 * @Description 异步任务类的封装
 * 
 */
public class AbTaskPool {
	/** Debug Log. */
	private static final boolean D = true;
	private static String TAG = "AbTaskPool";
	
	
	private static AbTaskPool mAbTaskPool = null;
	
	/**
	 * 获取可用处理器个数
	 */
	private static int getNumCores() {
		int cores = 1;
		try {

			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					// cpu0, cpu1, ... cpu10 and higher: one or more digits.
					if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
						return true;
					}
					return false;
				}
			});
			// listFiles returns null when the directory can't be listed. The resulting exception
			// is caught, and the count stays at 1.
			cores = files.length;
		} catch (Exception e) {

		}
		return cores;
	}
	
	
	// 获取CPU的核心数
	private static int numCores = 5;

	/**
	 * Initializers run in text order. If this null initializer came after the static block, it
	 * would wipe the executor the constructor just stored.
	 */
	private static ExecutorService executorService = null;

	static {
		numCores = getNumCores();
		// For example, entries cpu0 to cpu7 give numCores 8 and a pool of 40 threads.
		mAbTaskPool = new AbTaskPool(numCores * 5);
	}

	protected AbTaskPool(int maxThread) {
		executorService = Executors.newFixedThreadPool(maxThread);
	}

	public static AbTaskPool getInstance() {
		return mAbTaskPool;
	}

	public static ExecutorService getExecutorService() {
		return executorService;
	}

	/**
	 * 立即终止线程池，需要手动重新新增任务
	 */
	public void shutdownNow() {
		// The executor is only created in the static block, so a terminated pool stays stopped,
		// and later calls skip this branch.
		if (!executorService.isTerminated()) {
			executorService.shutdownNow();
			listenShutdown();
		}
	}

	/**
	 * 不会立即终止线程池（需等待正在队列中的线程执行完毕，不再接受新的任务）
	 */
	public void shutdown() {
		if (!executorService.isTerminated()) {
			executorService.shutdown();
			listenShutdown();
		}
	}

	/**
	 * 等待线程池终止并输出终止状态
	 */
	public void listenShutdown() {
		try {
			// Checks every millisecond and logs each miss, blocking the caller until all running
			// and queued tasks finish.
			while (!executorService.awaitTermination(1, TimeUnit.MILLISECONDS)) {
				if (D)
					Log.d(TAG, "线程池未关闭");
			}
			if (D)
				Log.d(TAG, "线程池已关闭");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
