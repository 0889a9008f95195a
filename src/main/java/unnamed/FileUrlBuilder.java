package unnamed;

/**
 * URLs of the file server. Its base URL (for example http://host:port/) is a setting: the system
 * property {@link #FILE_SERVER_URL}.
 */
public final class FileUrlBuilder {

  public static final String FILE_SERVER_URL = "file.server.url";

  /** Where a multipart POST of "file" stores a file; the answer is JSON with the file's id. */
  public static String uploadUrl() {
    return System.getProperty(FILE_SERVER_URL) + "files";
  }

  public static String fileUrl(long fileId) {
    return uploadUrl() + "/" + fileId;
  }

  public static String userAvatarUrl(long avatarFileId) {
    return fileUrl(avatarFileId);
  }
}
