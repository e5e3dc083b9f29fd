package com.ixtenix.felis.core.notifications;

/**
 * A reminder in the older stored format (no playSound; a sound name instead), read and written by
 * LegacyNotificationMigrator. The field names are the JSON keys.
 */
public final class NotificationData2930 {
    public int id;
    public String text;
    public long ts;
    public long exp;
    public String altId;
    public String icon;
    public String sound;
    public String type;
    public String label;
    public Long timestamp;

    public NotificationData2930(int id, String text, long ts, long exp, String altId, String icon, String sound,
                                String type) {
        this.id = id;
        this.text = text;
        this.ts = ts;
        this.exp = exp;
        this.altId = altId;
        this.icon = icon;
        this.sound = sound;
        this.type = type;
    }
}
