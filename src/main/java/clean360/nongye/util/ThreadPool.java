/*
 * Runs submitted tasks on one shared pool of five fixed threads, created when the class loads;
 * further tasks wait in the pool's queue.
 */
package clean360.nongye.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *Desc:线程池工具类
 *
 */
public class ThreadPool {

	private static ThreadPool instance = new ThreadPool();

	// 定义线程池
	private ExecutorService mService = Executors.newFixedThreadPool(5);

	/**
	 * 向线程池添加任务
	 * 
	 * @param runnable 要执行的任务
	 */
	public static void execute(Runnable runnable) {
		instance.mService.execute(runnable);
	}

}
