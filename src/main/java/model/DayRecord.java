package model;

/**
 * One row of the note table, the entries of one day. recordType is the uid, cycleLabel the
 * yyyyMMdd date, cycleNotes the note text, recordKind the sextimes and flowIntensity the
 * numorgasm. The other fields are stored and given back unchanged.
 */
public class DayRecord {
    public int recordId;
    public int recordType;
    public String cycleLabel;
    public String cycleNotes;
    public String symptomTextB;
    public String noteText;
    public String previousRecordKey;
    public String nextPeriodDate;
    public int recordKind;
    public int flowIntensity;
    public int spotting;
    public int cycleOffset;
    public String ovulationTime;
    public int fertilityType;
    public float weightKg;
    public float waterIntake;
    public float stressLevel;
    public float heightCm;
    public float ovulationScore;
    public float basalTemperature;
    public int moodCode;
    public int symptomCode;
    public int dayStatus;
    public int sleepHours;

    public DayRecord(int recordId, int recordType, String cycleLabel, String cycleNotes, String symptomTextB,
                     String noteText, String previousRecordKey, String nextPeriodDate, int recordKind,
                     int flowIntensity, int spotting, int cycleOffset, String ovulationTime, int fertilityType,
                     float weightKg, float waterIntake, float stressLevel, float heightCm, float ovulationScore,
                     float basalTemperature, int moodCode, int symptomCode, int dayStatus, int sleepHours) {
        this.recordId = recordId;
        this.recordType = recordType;
        this.cycleLabel = cycleLabel;
        this.cycleNotes = cycleNotes;
        this.symptomTextB = symptomTextB;
        this.noteText = noteText;
        this.previousRecordKey = previousRecordKey;
        this.nextPeriodDate = nextPeriodDate;
        this.recordKind = recordKind;
        this.flowIntensity = flowIntensity;
        this.spotting = spotting;
        this.cycleOffset = cycleOffset;
        this.ovulationTime = ovulationTime;
        this.fertilityType = fertilityType;
        this.weightKg = weightKg;
        this.waterIntake = waterIntake;
        this.stressLevel = stressLevel;
        this.heightCm = heightCm;
        this.ovulationScore = ovulationScore;
        this.basalTemperature = basalTemperature;
        this.moodCode = moodCode;
        this.symptomCode = symptomCode;
        this.dayStatus = dayStatus;
        this.sleepHours = sleepHours;
    }
}
