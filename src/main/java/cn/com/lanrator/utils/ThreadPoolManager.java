/*
 * A lazily created singleton around one fixed pool of five threads, shared by all callers.
 */
package cn.com.lanrator.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池: runs the web requests off the UI thread.
 */
public class ThreadPoolManager {
	private static ThreadPoolManager instance;
	private ExecutorService service = Executors.newFixedThreadPool(5);

	private ThreadPoolManager() {
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		// While five tasks are running, further tasks wait in the pool's unbounded queue in the
		// order they were submitted.
		service.execute(task);
	}
}
