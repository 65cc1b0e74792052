/*
 * Serializable description of an uploaded file. Its id, URL and name have only getters, while
 * fileLocal also has a setter so a local path can be attached afterwards.
 */
package clean360.nongye.entity;

import java.io.Serializable;

/**
 * 描述：上传文件信息
 */
public class FileEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 文件id */
	private String fileId;

	/** 文件地址 */
	private String fileUrl;

	/** 文件名 */
	private String fileName;

	/** 本地图片路径 */
	private String fileLocal;

	public String getFileId() {
		return fileId;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileLocal() {
		return fileLocal;
	}

	public void setFileLocal(String fileLocal) {
		this.fileLocal = fileLocal;
	}

}
