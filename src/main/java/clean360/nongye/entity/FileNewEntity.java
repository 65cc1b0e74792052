/*
 * Write-only counterpart of FileEntity used when submitting an application: the three fields have
 * setters but no getters.
 */
package clean360.nongye.entity;

/**
 * 描述：提交申请时的文件信息
 */
public class FileNewEntity {

	/** 文件id */
	private String fileId;

	/** 文件地址 */
	private String fileUrl;

	/** 文件名 */
	private String fileName;

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
