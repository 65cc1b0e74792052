package clean360.nongye.cache.process;

public interface CacheDataProcess{
	
	/**
	 * 处理传入的数据并返回处理结果
	 * @param data 待处理的数据
	 * @param <V> 数据类型
	 * @return	处理后的数据
	 */
	public abstract <V> V process(V data);
	
}
