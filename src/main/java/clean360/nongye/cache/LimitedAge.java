/*
 * Records a save timestamp in milliseconds and a lifetime in seconds; checkExpire compares the
 * elapsed milliseconds with the lifetime times 1000.
 */
package clean360.nongye.cache;

/**
 * 自动过期
 */
public class LimitedAge {
	private long saveTime;// 保存的时间戳
	private long maxLimitTime;// 最大过期时间

	public LimitedAge(long saveTime, long maxLimitTime) {
		this.saveTime = saveTime;
		this.maxLimitTime = maxLimitTime;
		// A lifetime of zero or less becomes Long.MAX_VALUE / 1000, so the later multiplication by
		// 1000 cannot overflow and the entry effectively never expires.
		if (this.maxLimitTime <= 0L)
			this.maxLimitTime = Long.MAX_VALUE / 1000L;
	}

	/**
	 * 检测是否过期
	 */
	public boolean checkExpire() {
		return (System.currentTimeMillis() - this.saveTime) > (this.maxLimitTime * 1000L);
	}

	public long getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}

	public long getMaxLimitTime() {
		return maxLimitTime;
	}

	public void setMaxLimitTime(long maxLimitTime) {
		this.maxLimitTime = maxLimitTime;
	}
}
