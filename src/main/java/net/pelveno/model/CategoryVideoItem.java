/*
 * Holds one video as the API sends it, every value a string. VideoPlay.readVideo fills it from
 * JSON, and ItemDatabase fills it from stored rows. Four getters are named differently from their
 * fields and setters: getTitle, getSubtitle, getImageUrl and getViewCount.
 * ItemDatabase.addFavorite writes the favourites table through them.
 */
package net.pelveno.model;

/**
 * One video of the API's feeds.
 */
public class CategoryVideoItem {

    /**
     * The video's key: ItemDatabase uses it as the primary key and for its lookups and deletes.
     */
    private String id;
    private String catId;
    private String categoryName;
    private String videoUrl;
    private String videoId;
    private String videoTitle;
    private String videoDuration;
    private String videoDescription;
    private String videoThumbnail;
    private String videoType;
    private String rateAvg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    /**
     * Returns the duration, which VideoPlay shows in its duration text.
     */
    public String getSubtitle() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public String getImageUrl() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * Returns rateAvg, the value read from rate_avg; ItemDatabase writes it back to that column.
     */
    public String getViewCount() {
        return rateAvg;
    }

    public void setRateAvg(String rateAvg) {
        this.rateAvg = rateAvg;
    }
}
