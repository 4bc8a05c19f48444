package models;

/**
 * One category tile of the home grid: the category id, its label, an icon resource and a
 * background colour ("#RRGGBB").
 */
public class CategoryItem {

    public int id;
    public String text;
    public int imageRes;
    public String color;

    public CategoryItem(int id, String text, int imageRes, String color) {
        this.id = id;
        this.text = text;
        this.imageRes = imageRes;
        this.color = color;
    }
}
