package unnamed;

/**
 * URL of an image on the file server by its file id.
 */
public final class UrlHelper {

  /**
   * Gives the same file URL as ImageUrls for the same id.
   */
  public static String getImageUrl(long imageFileId) {
    return FileUrlBuilder.fileUrl(imageFileId);
  }
}
