/*
 * Plain holder for a response's message text, defaulting to empty, and its numeric status.
 */
package clean360.nongye.model;

public class BaseResponseModel {
    public String message = "";
    public long status;
}
