package model;

/**
 * One row of the moods table. img is the image number as text, for example "7".
 */
public class MoodEntry {
    public int id;
    public int idmood;
    public int uid;
    public String customname;
    public String img;
    public int custom;

    public MoodEntry(int id, int idmood, int uid, String customname, String img, int custom) {
        this.id = id;
        this.idmood = idmood;
        this.uid = uid;
        this.customname = customname;
        this.img = img;
        this.custom = custom;
    }
}
