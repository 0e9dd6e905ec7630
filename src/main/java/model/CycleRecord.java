package model;

/**
 * One row of the period table. cycleLength is the period length (daysmestruazioni),
 * daysSinceStart the cycle length (daysciclo) and lutealOffset the luteal days. periodFlag is 1
 * once the period's end was set, and is not a constructor argument. extra1 to extra3 are stored
 * and given back unchanged.
 */
public class CycleRecord {
    public int id;
    public int uid;
    public int extra1;
    public String date;
    public int extra2;
    public int cycleLength;
    public int daysSinceStart;
    public int lutealOffset;
    public int extra3;
    public int periodFlag;

    public CycleRecord(int id, int uid, int extra1, String date, int extra2, int cycleLength, int daysSinceStart,
                       int lutealOffset, int extra3) {
        this.id = id;
        this.uid = uid;
        this.extra1 = extra1;
        this.date = date;
        this.extra2 = extra2;
        this.cycleLength = cycleLength;
        this.daysSinceStart = daysSinceStart;
        this.lutealOffset = lutealOffset;
        this.extra3 = extra3;
    }
}
