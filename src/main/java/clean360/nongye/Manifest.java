/*
 * Holds the custom permission name string used for push messages.
 */
package clean360.nongye;

public final class Manifest { 

  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE="clean360.nongye.permission.JPUSH_MESSAGE";
  }
}
