/*
 * Plain holder for one card. img is an int drawable resource id, which RecommendedRecyclerAdapter
 * passes to setImageResource, not a path or URL.
 */
package com.solrator.app.fosrocinternational;

/**
 * One recommended-product card: a drawable resource, a heading and a description.
 */
public class RecommendedModel {

    private int img;
    private String heading;
    private String description;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
