/*
 * Holds one category of the grid: an int id, a name and an image URL. getTitle and getImageUrl
 * return the same fields as getCategoryName and getCategoryImage, matching the accessor names of
 * CategoryVideoItem.
 */
package net.pelveno.model;

/**
 * One category of the categories grid.
 */
public class ThumbnailItem {

    /**
     * An int, unlike the string ids of videos, as is AppConfig.categoryId.
     */
    private int categoryId;
    private String categoryName;
    private String categoryImage;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getTitle() {
        return categoryName;
    }

    public String getImageUrl() {
        return categoryImage;
    }
}
