package com.torsavio.security.clean.data.db.model.notificationcleaner;

/**
 * One junk notification the cleaner caught: the posting app, its title and text, and when it was
 * posted. id is the row in NotificationCleanerDbHelper's store (0 until stored).
 */
public class NotificationInfo {

    private long id;
    private String packageName;
    private String title;
    private String text;
    private long time;

    public NotificationInfo(long id, String packageName, String title, String text, long time) {
        this.id = id;
        this.packageName = packageName;
        this.title = title;
        this.text = text;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }
}
