package unnamed;

/**
 * URLs of an application's images, which are files on the file server.
 */
public final class ImageUrls {

  /**
   * Icon and screenshot ids are plain file ids; both resolve through FileUrlBuilder.fileUrl.
   */
  public static String getIconUrl(long iconFileId) {
    return FileUrlBuilder.fileUrl(iconFileId);
  }

  public static String getScreenShotUrl(long screenShotFileId) {
    return FileUrlBuilder.fileUrl(screenShotFileId);
  }
}
