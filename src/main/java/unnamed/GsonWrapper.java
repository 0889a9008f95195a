/*
 * Parses JSON into the given class using one Gson with default settings.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * Reads JSON into beans.
 */
public class GsonWrapper {

  private final Gson gson = new Gson();

  public <T> T fromJson(String json, Class<T> type) {
    return gson.fromJson(json, type);
  }
}
