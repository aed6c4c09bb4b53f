package net.pelveno.util;

/**
 * The app's settings and the values that its screens hand on to each other.
 */
public class AppConfig {

    public static final String SERVER_URL = "http://www.videos.example/videohd/api/";

    // "true" turns the interstitial ads on
    public static String interstitialAds = "true";
    // video and category taps counted towards the next interstitial
    public static int clickCount = 0;
    // every interstitialInterval-th tap asks for an interstitial first
    public static int interstitialInterval = 3;
    // the interstitial ad unit id
    public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    // the id of the video chosen to play
    public static String videoId;
    // the id and name of the chosen category
    public static int categoryId;
    public static String categoryName;
    // the success flag of the last account reply
    public static int replySuccess;

    public static String apiKey = "videohd";
    public static String homeBannerUrl = SERVER_URL + "get_home_banner?api_key=" + apiKey;
    public static String homeUrl = SERVER_URL + "get_home_videos?api_key=" + apiKey;
    public static String categoriesUrl = SERVER_URL + "get_category?api_key=" + apiKey;
    public static String latestVideosUrl = SERVER_URL + "get_latest_videos?api_key=" + apiKey;
    public static String allVideosUrl = SERVER_URL + "get_all_videos?api_key=" + apiKey;
}
