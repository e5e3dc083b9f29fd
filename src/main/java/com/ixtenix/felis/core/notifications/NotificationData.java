package com.ixtenix.felis.core.notifications;

/**
 * One local reminder as the engine sends it and as it is stored, one JSON object per entry. The
 * field names are the JSON keys; id is reassigned to the storage index when the list is saved.
 */
public final class NotificationData {
    public String title;
    public String text;
    public Long time;
    public boolean playSound;
    public int id;
    public String label;
    public String icon;
    public Long timestamp;

    public NotificationData(String title, String text, Long time, boolean playSound, int id, String label,
                            String icon, Long timestamp) {
        this.title = title;
        this.text = text;
        this.time = time;
        this.playSound = playSound;
        this.id = id;
        this.label = label;
        this.icon = icon;
        this.timestamp = timestamp;
    }
}
