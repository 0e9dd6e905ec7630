package model;

/**
 * One row of the note table, the entries of one day. recordUid is the uid, recordDate the
 * yyyyMMdd date, recordNote the note text, symptomsA to symptomsD the day's flags of the four
 * symptom groups (groupa to groupd), sexTimes the sextimes and orgasmCount the numorgasm. The
 * other fields are stored and given back unchanged.
 */
public class DayRecord {
    public int recordId;
    public int recordUid;
    public String recordDate;
    public String recordNote;
    public String symptomTextB;
    public String symptomsD;
    public String symptomsB;
    public String symptomsA;
    public int sexTimes;
    public int orgasmCount;
    public int spotting;
    public int cycleOffset;
    public String symptomsC;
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

    public DayRecord(int recordId, int recordUid, String recordDate, String recordNote, String symptomTextB,
                     String symptomsD, String symptomsB, String symptomsA, int sexTimes,
                     int orgasmCount, int spotting, int cycleOffset, String symptomsC, int fertilityType,
                     float weightKg, float waterIntake, float stressLevel, float heightCm, float ovulationScore,
                     float basalTemperature, int moodCode, int symptomCode, int dayStatus, int sleepHours) {
        this.recordId = recordId;
        this.recordUid = recordUid;
        this.recordDate = recordDate;
        this.recordNote = recordNote;
        this.symptomTextB = symptomTextB;
        this.symptomsD = symptomsD;
        this.symptomsB = symptomsB;
        this.symptomsA = symptomsA;
        this.sexTimes = sexTimes;
        this.orgasmCount = orgasmCount;
        this.spotting = spotting;
        this.cycleOffset = cycleOffset;
        this.symptomsC = symptomsC;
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
