/*
 * Plain data holder that pairs an image name with a string field for the image, exposed through
 * getters and setters.
 */
package clean360.nongye.entity;

public class ImageEntity{

	/** 图片名字 */
	private String imageName;

	private String strImage;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getStrImage() {
		return strImage;
	}

	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}

}
