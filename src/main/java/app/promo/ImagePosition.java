package app.promo;

/** Where a creative's image sits in the news page. */
public enum ImagePosition {
    TOP,
    CENTER,
    BOTTOM;

    /** CENTER for an empty or unknown name. */
    public static ImagePosition from(String name) {
        for (ImagePosition position : values()) {
            if (position.name().equalsIgnoreCase(name)) {
                return position;
            }
        }
        return CENTER;
    }
}
