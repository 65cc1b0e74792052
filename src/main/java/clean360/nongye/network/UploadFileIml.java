/*
 * Callbacks for an upload's start, failure with error text, and success result.
 */
package clean360.nongye.network;

public interface UploadFileIml {
    void startUpload();

    void uploadFailure(String error);

    void uploadSuccessfully(String result);
}
