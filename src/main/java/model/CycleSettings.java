package model;

/**
 * One row of the settings table. Its values are read by id through
 * CalendarDatabase.getSettingValue.
 */
public class CycleSettings {
    public int id;

    public CycleSettings(int id) {
        this.id = id;
    }
}
