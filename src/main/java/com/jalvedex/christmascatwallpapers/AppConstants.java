/*
 * Holds the app's shared constants: preference keys, intervals in minutes, server and store link
 * prefixes, contact details, a permission request code, broadcast names, prompt thresholds and
 * download size codes. WallpaperApplication uses the seed-related keys and interval to decide when
 * its random seed is renewed.
 */
package com.jalvedex.christmascatwallpapers;

public class AppConstants {
    public static final String KEY_DOWNLOAD_SIZE = "KEY_DOWNLOAD_SIZE";
    /**
     * In minutes, so 1440 is one day; initializeSeed picks a new seed once this many minutes have
     * passed since the stored time.
     */
    public static final long minutesBetweenSeedChange = 1440;
    public static final String timeKey4Seed = "timeKey4Seed";
    public static final String seedKey = "seedKey";
    public static final String phpBaseUrl = "https://server.example/AppsRelated/android/";
    public static final String storeSeparator = "..";
    public static final String default_store = "play";
    public static final String suggestionEntriesJsonKey = "suggestionEntries";
    public static final String timeKey4Suggestions = "seggestionsTimeKey";
    public static final int minutesBetweenSuggestionsRequest = 1440;
    public static final String Notification_SuggestionEntriesUpdatedInPreferences = "Notification_SuggestionEntriesUpdatedInPreferences";
    public static final String appsBaseLink = "https://play.google.com/store/apps/details?id=";
    public static final String developer_name = "Sample App Studio ";
    public static final String developer_email = "contact@developer.example";
    public static final int REQUEST_CODE_FOR_PERMISSION_REQUEST_EXTERNAL_STORAGE = 2001;
    public static final String key_position = "position";
    public static final String key_isfavorite = "isfavorite";
    public static final String Notification_PagerAdapterPrimaryItemChanged = "Notification_PagerAdapterPrimaryItemChanged";
    public static final String favoriteFileName = "favorite.json";
    public static final int LAUNCHES_UNTIL_PROMPT = 7;
    public static final int DAYS_UNTIL_PROMPT = 2;
    /**
     * Value 0 matches downloadSize.MEDIUM.
     */
    public static final int defaultDownloadSize = 0;

    /**
     * Integer codes for the wallpaper download size, MEDIUM being 0 and LARGE 1.
     */
    public static class downloadSize {
        public static final int MEDIUM = 0;
        public static final int LARGE = 1;

    }
}
