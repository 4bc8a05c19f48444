/*
 * Both fields have getters only and this class sets neither, so a new SlideItem() returns null for
 * each.
 */
package app.model;

/**
 * One slide of ImagePagerAdapter: a title over an image.
 */
public class SlideItem {

    private String title;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
