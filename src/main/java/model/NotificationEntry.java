package model;

/**
 * One row of the notifications table. repeat holds the encoded repeat mode, and date the
 * yyyyMMdd day the reminder was made.
 */
public class NotificationEntry {
    public int requestCode;
    public int id;
    public int type;
    public int uid;
    public String text;
    public int daysBefore;
    public int active;
    public int repeat;
    public int hour;
    public int minute;
    public String date;

    public NotificationEntry(int requestCode, int id, int type, int uid, String text, int daysBefore, int active,
                             int repeat, int hour, int minute, String date) {
        this.requestCode = requestCode;
        this.id = id;
        this.type = type;
        this.uid = uid;
        this.text = text;
        this.daysBefore = daysBefore;
        this.active = active;
        this.repeat = repeat;
        this.hour = hour;
        this.minute = minute;
        this.date = date;
    }
}
