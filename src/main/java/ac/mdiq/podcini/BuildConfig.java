package ac.mdiq.podcini;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.example.podcini.debug";

  public static final String BUILD_TYPE = "debug";

  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String FLAVOR = "play";

  public static final String PODCASTINDEX_API_KEY = "YOUR_PODCASTINDEX_API_KEY";

  public static final String PODCASTINDEX_API_SECRET = "YOUR_PODCASTINDEX_API_SECRET";

  public static final int VERSION_CODE = 125;

  public static final String VERSION_NAME = "12.12.0";
}
