package app.ui.promo;

// Base class holding a single boolean flag
public abstract class BaseFlagHolder {

    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean active = false;
}
