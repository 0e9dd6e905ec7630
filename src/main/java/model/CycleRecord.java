package model;

/**
 * One row of the period table: periodLength is daysmestruazioni, cycleLength daysciclo and
 * lutealOffset the luteal days. periodFlag is 1 once the period's end was set, and is not a
 * constructor argument. extra1 to extra3 are stored and given back unchanged.
 */
public class CycleRecord {
    public int id;
    public int uid;
    public int extra1;
    public String date;
    public int extra2;
    public int periodLength;
    public int cycleLength;
    public int lutealOffset;
    public int extra3;
    public int periodFlag;

    public CycleRecord(int id, int uid, int extra1, String date, int extra2, int periodLength, int cycleLength,
                       int lutealOffset, int extra3) {
        this.id = id;
        this.uid = uid;
        this.extra1 = extra1;
        this.date = date;
        this.extra2 = extra2;
        this.periodLength = periodLength;
        this.cycleLength = cycleLength;
        this.lutealOffset = lutealOffset;
        this.extra3 = extra3;
    }
}
