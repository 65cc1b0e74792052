/*
 * Read-only item shared by the news list and the advert banners; NewsAdapter shows only the first
 * ten characters of createTime.
 */
package clean360.nongye.entity;

/**
 * 描述：新闻动态、广告
 */
public class NewsEntity {

	/** 动态ID或广告ID */
	private String id;

	/** 标题 */
	private String title;

	/** 摘要 */
	private String summary;

	/** 图片地址 */
	private String imgUrl;

	/** 发布时间 yyyy-MM-dd HH:mm:ss */
	private String createTime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

}
