package clean360.nongye.cache;

/**
 * Cache 基础接口
 */
public interface Cache {

	/**
	 * 添加缓存
	 */
	public <V> boolean put(String key, V object);

	/**
	 * 添加缓存
	 * 
	 * @param maxAge 最大过期时间（秒）
	 */
	public <V> boolean put(String key, V object, long maxAge);

	/**
	 * 移除缓存
	 */
	public boolean remove(String key);

	/**
	 * 清除缓存
	 */
	public void clear();

	/**
	 * 获取缓存数据
	 */
	public <V> V get(String key);

	/**
	 * 缓存重大小
	 */
	public void resize(int maxSize);

	/**
	 * 关闭Cache
	 */
	public void close();
}
