package fr.pelbedex.netrestometier.model;

/**
 * A topic shown as an image and a caption in TopicRecyclerViewAdapter.
 */
public class TopicItem {

    private String name;
    private int drawableImage;

    public TopicItem(String name, int drawableImage) {
        this.name = name;
        this.drawableImage = drawableImage;
    }

    public String getName() {
        return name;
    }

    public int getDrawableImage() {
        return drawableImage;
    }
}
