/*
 * Shows one calendar day, keyed by a yyyyMMdd string, and saves what the user enters for it
 * through CalendarDatabase. onCreateView reads the user's cycle settings, the day's record and the
 * last period up to the day. It sets the switches and the date label, then attaches listeners that
 * insert or update the day record, add or delete period rows and set period lengths. Adding or
 * removing a period start recomputes the neighbouring cycle lengths and calls scheduleReminders.
 * That method cancels every stored reminder alarm and sets again those whose day, counted from the
 * last period start, is today or later. The methods share their state through public fields, which
 * loadCycleData and loadRecordData fill from a database row before they are read.
 */
package jalroro.ui;

import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dalretix.ovulationcalendarapp.R;
import com.dalretix.ovulationcalendarapp.activity.GommoActivity;
import com.dalretix.ovulationcalendarapp.servise.EvaAlarmReceiver;

import database.CalendarDatabase;

import dialog.MessageDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import model.CycleRecord;
import model.CycleSettings;
import model.DayRecord;
import model.NotificationEntry;

/**
 * Nearly all working values live in public fields that onCreateView, the listeners and
 * scheduleReminders read and overwrite in turn. A value such as previousDate, cycleLength or
 * startDate may therefore hold whatever the most recent call left there, so each step sets the
 * fields it needs before it reads them.
 */
public class PeriodDayFragment extends Fragment {
    /**
     * Never reassigned after construction. scheduleReminders measures every reminder day from
     * midnight of this key and looks up the last period up to it.
     */
    public String defaultDateKey;
    /**
     * These four strings are set only when the day has no record yet. zeroPad turns each symptom
     * group count into that many '0' characters, so a count of 4 gives "0000". They fill the
     * symptom fields of the first insert, which happens only while recordExists is 0, so they are
     * never read unset.
     */
    public String emptySymptomsD;
    public String emptySymptomsC;
    public String emptySymptomsB;
    public String emptySymptomsA;
    public String symptomTextB;
    public String symptomsC;
    /**
     * Row returned by getSettings for the active user; its id keys the three getSettingValue
     * lookups in onCreateView.
     */
    public CycleSettings settings;
    public int settingsId;
    /**
     * Parsed from the n_ovulation_days setting. Together with menstrualDays and cycleLengthDays it
     * goes into the CycleRecord rows that the start switch inserts.
     */
    public int ovulationPhaseDays;
    public RelativeLayout heightLayout;
    public RelativeLayout dividerLayoutA;
    public RelativeLayout dividerLayoutB;
    public ImageView heartIcon;
    public ImageView bookmarkIcon;
    public EditText noteEditor;
    public TextView dateLabel;
    /**
     * The note field and the heart icon both flip this flag after showing or hiding the three
     * layouts. It starts false, so the first click hides them and sets it true; after any odd
     * number of clicks it is true and the layouts are gone.
     */
    public boolean panelExpanded = false;
    /**
     * Last day row read by getDayRecord; loadRecordData copies it into the flat fields used to
     * rebuild a DayRecord for an update.
     */
    public DayRecord recordData;
    public String symptomsD;
    public Date today;
    /**
     * Local midnight of the current day, rebuilt from Calendar fields each time a switch runs its
     * future-date check.
     */
    public Date todayDate;
    /**
     * Reused for every reminder in both loops of scheduleReminders; it holds only the last one
     * built.
     */
    public PendingIntent reminderIntent;
    /**
     * Key of the period start last returned by getLastPeriodDate. It is parsed into previousDate
     * and passed to updateCycleLength and updatePeriodLength as the row to change.
     */
    public String previousRecordKey2;
    public int recordUid;
    public float heightCm;
    public float waterIntake;
    public float weightKg;
    public int fertilityType;
    public int symptomGroupA;
    public Intent alarmIntent;
    public int moodCode;
    public String nextRecordDate;
    public float basalTemperature;
    public int cycleOffset;
    public int sleepHours;
    public String symptomsB;
    public int symptomCode;
    /**
     * Scratch millisecond difference between two parsed dates, overwritten by each calculation
     * before daysBetween is derived from it.
     */
    public long daysSinceStartMillis;
    /**
     * Copied from the period row by loadCycleData; the End switch is shown checked only when it is
     * 1.
     */
    public int periodFlag;
    public int recordId;
    public Switch endSwitch;
    public int dayStatus;
    public int symptomGroupB;
    public String dateKey;
    /**
     * Whole days from TimeUnit.DAYS.convert, which truncates toward zero, so 36 hours becomes 1
     * and minus 36 hours becomes minus 1.
     */
    public long daysBetween;
    /**
     * 1 once the day has a stored record, else 0. Each listener that inserts sets it to 1, so its
     * next write becomes an update instead of a second insert.
     */
    public int recordExists;
    public Date startDate;
    public Date selectedDate;
    public int symptomGroupD;
    public int spotting;
    public int sexTimes;
    public int orgasmCount;
    /**
     * Length of the period in days, counted inclusively: the End switch writes elapsed days plus
     * one.
     */
    public int periodLength;
    /**
     * Subtracted from cycleLength to find the type 1 and type 2 reminder days.
     */
    public int lutealOffset;
    public AlarmManager alarmManager;
    public Date nextRecordDay;
    public int menstrualDays;
    public float stressLevel;
    public int userId;
    /**
     * Result of countPeriodsUntil for the key in use; a value above 0 means getLastPeriodDate has
     * a row to return.
     */
    public int matchingRecordCount;
    public Switch startSwitch;
    public SimpleDateFormat dateFormat;
    public String todayKey;
    public int symptomGroupC;
    public int cycleLength;
    /**
     * Count of this user's periods dated on or after the selected day, taken by the raw query in
     * the start switch listener.
     */
    public int existingRecordCount;
    /**
     * Parsed start of the last period found. scheduleReminders returns early only when this is
     * still null and no period exists up to today; otherwise it counts from whatever this holds.
     */
    public Date previousDate;
    public float ovulationScore;
    /**
     * Request code of the reminder being handled; with the EvaAlarmReceiver target it identifies
     * the PendingIntent to cancel or replace.
     */
    public int alarmRequestCode;
    /**
     * Period row from getPeriod; must be set before loadCycleData runs.
     */
    public CycleRecord cycleData;
    /**
     * cycleLength minus lutealOffset minus 5, the base day of a type 1 reminder.
     */
    public int adjustedDayOffset;
    public String recordNote;
    public String recordDate;
    /**
     * Filled by getNotifications. Both loops run to reminderCount, so that count must not exceed
     * the array length.
     */
    public NotificationEntry[] reminders;
    public String symptomsA;
    public int reminderCount;
    public CalendarDatabase database;
    /**
     * Parsed from n_cycle_days; used as the cycle length of an inserted period when no later
     * period exists to measure against.
     */
    public int cycleLengthDays;
	/**
	 * Mirrors whether the day's sexTimes value is non-zero and writes 1 or 0 there when toggled.
	 */
	public Switch gommoSwitch;

    {
        // One shared pattern for every day key. parse returns local midnight of the day, so two
        // parsed keys differ by a whole number of days whenever no clock change lies between them.
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        // Today's key at construction time. scheduleReminders parses it as the base day for every
        // reminder.
        defaultDateKey = dateFormat.format(new Date());
    }


    /**
     * Copies the four period values from cycleData into fields. cycleData must be non-null first,
     * and the copies stay until the next call, so callers run it straight after getPeriod.
     */
    public final void loadCycleData() {
        periodFlag = cycleData.periodFlag;
        periodLength = cycleData.periodLength;
        cycleLength = cycleData.cycleLength;
        lutealOffset = cycleData.lutealOffset;
    }

    /**
     * Copies every column of recordData into the matching field. The update paths call it just
     * before building a new DayRecord, so each column they do not change is written back with its
     * stored value.
     */
    public final void loadRecordData() {
        recordId = recordData.recordId;
        recordUid = recordData.recordUid;
        recordDate = recordData.recordDate;
        recordNote = recordData.recordNote;
        symptomTextB = recordData.symptomTextB;
        symptomsD = recordData.symptomsD;
        symptomsB = recordData.symptomsB;
        symptomsA = recordData.symptomsA;
        sexTimes = recordData.sexTimes;
        orgasmCount = recordData.orgasmCount;
        spotting = recordData.spotting;
        cycleOffset = recordData.cycleOffset;
        symptomsC = recordData.symptomsC;
        fertilityType = recordData.fertilityType;
        weightKg = recordData.weightKg;
        waterIntake = recordData.waterIntake;
        stressLevel = recordData.stressLevel;
        heightCm = recordData.heightCm;
        ovulationScore = recordData.ovulationScore;
        basalTemperature = recordData.basalTemperature;
        moodCode = recordData.moodCode;
        symptomCode = recordData.symptomCode;
        dayStatus = recordData.dayStatus;
        sleepHours = recordData.sleepHours;
    }


    /**
     * Rebuilds the reminder alarms for the active user from the last period start up to
     * defaultDateKey. It first cancels every stored reminder, then for types 0, 1 and 2 computes a
     * day from previousDate and the period's cycle values, setting an alarm only when that day is
     * today or later.
     */
    public final void scheduleReminders(Context context) {
        // Opens its own CalendarDatabase from the given context, replacing the one set in
        // onCreateView, then reads the user id and the stored reminders.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        database = new CalendarDatabase(context);
        userId = database.getActiveUserId();
        reminderCount = database.getNotificationCount(userId);
        reminders = database.getNotifications(userId);
        // The first pass cancels every stored reminder. A reminder whose new day has passed, or
        // whose type matches no branch below, therefore ends with no alarm.
        for (int reminderIndex = 0; reminderIndex < reminderCount; reminderIndex++) {
            alarmRequestCode = reminders[reminderIndex].requestCode;
            // Built the same way in both loops, with the same target class and request code, so
            // the PendingIntent found here is the one set for that reminder.
            alarmIntent = new Intent(context.getApplicationContext(), EvaAlarmReceiver.class);
            alarmIntent.putExtra("tipo", String.valueOf(reminders[reminderIndex].type));
            alarmIntent.putExtra("giorniprima", String.valueOf(reminders[reminderIndex].daysBefore));
            // PendingIntents match on request code and target component, not on extras. With flags
            // 0, a matching one already in the system is returned with its first extras, which is
            // enough to cancel it; the loop below sets the new extras with FLAG_UPDATE_CURRENT.
            reminderIntent = PendingIntent.getBroadcast(context.getApplicationContext(), alarmRequestCode, alarmIntent, 0);
            // Cancelling a PendingIntent that was never set does nothing, so running this for
            // every reminder is harmless.
            alarmManager.cancel(reminderIntent);
        }


        // With no period on or before today and none read before, there is no start to count
        // from, so the reminders stay cancelled.
        if (previousDate == null && database.countPeriodsUntil(userId, defaultDateKey) == 0) {
            // Returning here skips the second loop, so every reminder stays cancelled.
            return;
        }

        // The second pass sets an alarm for each reminder whose computed day is not in the past.
        for (int reminderIndex = 0; reminderIndex < reminderCount; reminderIndex++) {
            alarmRequestCode = reminders[reminderIndex].requestCode;
            alarmIntent = new Intent(context.getApplicationContext(), EvaAlarmReceiver.class);
            alarmIntent.putExtra("tipo", String.valueOf(reminders[reminderIndex].type));
            alarmIntent.putExtra("giorniprima", String.valueOf(reminders[reminderIndex].daysBefore));
            // FLAG_UPDATE_CURRENT replaces the extras of any matching PendingIntent with the
            // "tipo" and "giorniprima" values written just above.
            reminderIntent = PendingIntent.getBroadcast(context.getApplicationContext(), alarmRequestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            // Types 0, 1 and 2 repeat the same steps: take midnight of defaultDateKey, reload the
            // last period, move from its start by a type-specific offset and set the alarm if that
            // day is not before today. Any other type stays cancelled.
            Calendar baseCalendar;
            // Type 0 fires daysBefore days before previousDate plus cycleLength. With
            // cycleLength 28 and daysBefore 2, it fires 26 days after that period's start.
            if (reminders[reminderIndex].type == 0) {
                // A parse failure is only printed, leaving startDate at its previous value, which
                // the calendar below then uses.
                try {
                    startDate = dateFormat.parse(defaultDateKey);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                baseCalendar = Calendar.getInstance();
                baseCalendar.setTime(startDate);
                // Clears the time of day so the difference below compares two midnights.
                baseCalendar.set(Calendar.HOUR_OF_DAY, 0);
                baseCalendar.set(Calendar.MINUTE, 0);
                baseCalendar.set(Calendar.SECOND, 0);

                Date startTime = baseCalendar.getTime();
                // Reloaded on every pass. When the count is 0, previousDate and the cycle fields
                // keep the values from the earlier call that set them.
                matchingRecordCount = database.countPeriodsUntil(userId, defaultDateKey);
                if (matchingRecordCount > 0) {
                    previousRecordKey2 = database.getLastPeriodDate(userId, defaultDateKey);
                    cycleData = database.getPeriod(userId, previousRecordKey2);
                    loadCycleData();
                    try {
                        previousDate = dateFormat.parse(previousRecordKey2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                Calendar reminderCalendar = Calendar.getInstance();
                reminderCalendar.setTime(previousDate);
                // Only daysBefore values 0 to 7 move the calendar; any other value adds nothing,
                // so the alarm day becomes the period start itself.
                if (reminders[reminderIndex].daysBefore == 0) {
                    reminderCalendar.add(Calendar.DATE, cycleLength);
                } else if (reminders[reminderIndex].daysBefore == 1) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - 1);
                } else if (reminders[reminderIndex].daysBefore == 2) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - 2);
                } else if (reminders[reminderIndex].daysBefore == 3) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - 3);
                } else if (reminders[reminderIndex].daysBefore == 4) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - 4);
                } else if (reminders[reminderIndex].daysBefore == 5) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - 5);
                } else if (reminders[reminderIndex].daysBefore == 6) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - 6);
                } else if (reminders[reminderIndex].daysBefore == 7) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - 7);
                }


                reminderCalendar.set(Calendar.HOUR_OF_DAY, 0);
                reminderCalendar.set(Calendar.MINUTE, 0);
                reminderCalendar.set(Calendar.SECOND, 0);
                // Both calendars sit at midnight, so the difference is a whole number of days
                // apart from any clock change between them.
                daysSinceStartMillis = reminderCalendar.getTime().getTime() - startTime.getTime();

                daysBetween = TimeUnit.DAYS.convert(daysSinceStartMillis, TimeUnit.MILLISECONDS);

                // With today as day 0, a reminder day 3 days ahead gives 3 and is set; one 2 days
                // back gives minus 2 and is skipped.
                if ((int) daysBetween >= 0) {
                    baseCalendar = reminderCalendar;
                    // RTC_WAKEUP fires at the given wall-clock time and wakes the device; the
                    // alarm time is midnight of the reminder day.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, baseCalendar.getTimeInMillis(), reminderIntent);
                }


            } else if (reminders[reminderIndex].type == 1) {
                // Same base steps as the type 0 branch: midnight of defaultDateKey, then the last
                // period reloaded.
                try {
                    startDate = dateFormat.parse(defaultDateKey);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                baseCalendar = Calendar.getInstance();
                baseCalendar.setTime(startDate);
                baseCalendar.set(Calendar.HOUR_OF_DAY, 0);
                baseCalendar.set(Calendar.MINUTE, 0);
                baseCalendar.set(Calendar.SECOND, 0);

                Date startTime = baseCalendar.getTime();
                matchingRecordCount = database.countPeriodsUntil(userId, defaultDateKey);
                if (matchingRecordCount > 0) {
                    previousRecordKey2 = database.getLastPeriodDate(userId, defaultDateKey);
                    cycleData = database.getPeriod(userId, previousRecordKey2);
                    loadCycleData();
                    try {
                        previousDate = dateFormat.parse(previousRecordKey2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                Calendar reminderCalendar = Calendar.getInstance();
                reminderCalendar.setTime(previousDate);
                // Type 1 is five days before the type 2 day. With cycleLength 28, lutealOffset
                // 14 and daysBefore 2, it fires 28 - 14 - 5 - 2 = 7 days after the period start.
                adjustedDayOffset = cycleLength - lutealOffset - 5;

                // With cycleLength 30, lutealOffset 14 and daysBefore 7, the offset is 30 - 14 - 5
                // - 7 = 4 days after the period start.
                if (reminders[reminderIndex].daysBefore == 0) {
                    reminderCalendar.add(Calendar.DATE, adjustedDayOffset);
                } else if (reminders[reminderIndex].daysBefore == 1) {
                    reminderCalendar.add(Calendar.DATE, adjustedDayOffset - 1);
                } else if (reminders[reminderIndex].daysBefore == 2) {
                    reminderCalendar.add(Calendar.DATE, adjustedDayOffset - 2);
                } else if (reminders[reminderIndex].daysBefore == 3) {
                    reminderCalendar.add(Calendar.DATE, adjustedDayOffset - 3);
                } else if (reminders[reminderIndex].daysBefore == 4) {
                    reminderCalendar.add(Calendar.DATE, adjustedDayOffset - 4);
                } else if (reminders[reminderIndex].daysBefore == 5) {
                    reminderCalendar.add(Calendar.DATE, adjustedDayOffset - 5);
                } else if (reminders[reminderIndex].daysBefore == 6) {
                    reminderCalendar.add(Calendar.DATE, adjustedDayOffset - 6);
                } else if (reminders[reminderIndex].daysBefore == 7) {
                    reminderCalendar.add(Calendar.DATE, adjustedDayOffset - 7);
                }

                reminderCalendar.set(Calendar.HOUR_OF_DAY, 0);
                reminderCalendar.set(Calendar.MINUTE, 0);
                reminderCalendar.set(Calendar.SECOND, 0);
                daysSinceStartMillis = reminderCalendar.getTime().getTime() - startTime.getTime();

                daysBetween = TimeUnit.DAYS.convert(daysSinceStartMillis, TimeUnit.MILLISECONDS);

                // A negative offset lands before the period start, which lies no later than today,
                // so such a day is skipped. For example 21 - 14 - 5 - 3 gives minus 1.
                if ((int) daysBetween >= 0) {
                    baseCalendar = reminderCalendar;
                    alarmManager.set(AlarmManager.RTC_WAKEUP, baseCalendar.getTimeInMillis(), reminderIntent);
                }


            } else if (reminders[reminderIndex].type == 2) {
                // Same base steps as the other branches, only the offset differs.
                try {
                    startDate = dateFormat.parse(defaultDateKey);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                baseCalendar = Calendar.getInstance();
                baseCalendar.setTime(startDate);
                baseCalendar.set(Calendar.HOUR_OF_DAY, 0);
                baseCalendar.set(Calendar.MINUTE, 0);
                baseCalendar.set(Calendar.SECOND, 0);

                Date startTime = baseCalendar.getTime();
                matchingRecordCount = database.countPeriodsUntil(userId, defaultDateKey);
                if (matchingRecordCount > 0) {
                    previousRecordKey2 = database.getLastPeriodDate(userId, defaultDateKey);
                    cycleData = database.getPeriod(userId, previousRecordKey2);
                    loadCycleData();
                    try {
                        previousDate = dateFormat.parse(previousRecordKey2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                Calendar reminderCalendar = Calendar.getInstance();
                reminderCalendar.setTime(previousDate);

                // Type 2 fires cycleLength - lutealOffset - daysBefore days after the period
                // start. With 28, 14 and 2, that is 12 days.
                if (reminders[reminderIndex].daysBefore == 0) {
                    // With cycleLength 30 and lutealOffset 14, daysBefore 0 fires 16 days after
                    // the period start.
                    reminderCalendar.add(Calendar.DATE, cycleLength - lutealOffset);
                } else if (reminders[reminderIndex].daysBefore == 1) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - lutealOffset - 1);
                } else if (reminders[reminderIndex].daysBefore == 2) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - lutealOffset - 2);
                } else if (reminders[reminderIndex].daysBefore == 3) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - lutealOffset - 3);
                } else if (reminders[reminderIndex].daysBefore == 4) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - lutealOffset - 4);
                } else if (reminders[reminderIndex].daysBefore == 5) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - lutealOffset - 5);
                } else if (reminders[reminderIndex].daysBefore == 6) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - lutealOffset - 6);
                } else if (reminders[reminderIndex].daysBefore == 7) {
                    reminderCalendar.add(Calendar.DATE, cycleLength - lutealOffset - 7);
                }

                reminderCalendar.set(Calendar.HOUR_OF_DAY, 0);
                reminderCalendar.set(Calendar.MINUTE, 0);
                reminderCalendar.set(Calendar.SECOND, 0);
                daysSinceStartMillis = reminderCalendar.getTime().getTime() - startTime.getTime();

                daysBetween = TimeUnit.DAYS.convert(daysSinceStartMillis, TimeUnit.MILLISECONDS);

                // Set only when the computed day is today or later, as in the other two branches.
                if ((int) daysBetween >= 0) {
                    baseCalendar = reminderCalendar;
                    alarmManager.set(AlarmManager.RTC_WAKEUP, baseCalendar.getTimeInMillis(), reminderIntent);
                }


            }
        }
    }


    /**
     * Builds the day view for the key passed in "datekey". It reads settings, the day's record and
     * the last period to set the initial switch states and the date label. Only then does it
     * attach the listeners, so the setChecked calls made here do not run them.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_fragment_1, container, false);
        // getArguments must carry a yyyyMMdd string under "datekey"; every later lookup and the
        // date label rely on its eight digits.
        dateKey = getArguments().getString("datekey");
        today = new Date();
        SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyyMMdd");
        // Formatted the same way as dateKey so the label code can compare the two strings piece by
        // piece.
        todayKey = dateKeyFormat.format(today);


        // Each of the three settings must hold an integer string, since Integer.parseInt throws
        // NumberFormatException on anything else.
        database = new CalendarDatabase(getActivity().getApplicationContext());
        userId = database.getActiveUserId();
        settings = database.getSettings(userId);
        settingsId = settings.id;
        cycleLengthDays = Integer.parseInt(database.getSettingValue(settingsId, "n_cycle_days"));
        menstrualDays = Integer.parseInt(database.getSettingValue(settingsId, "n_mestrual_days"));
        ovulationPhaseDays = Integer.parseInt(database.getSettingValue(settingsId, "n_ovulation_days"));


        dateLabel = (TextView) rootView.findViewById(R.id.txtDate);
        ImageView calendarIcon = (ImageView) rootView.findViewById(R.id.imageDate);
        noteEditor = (EditText) rootView.findViewById(R.id.editText);
        heightLayout = (RelativeLayout) rootView.findViewById(R.id.RelLayHeight);
        dividerLayoutA = (RelativeLayout) rootView.findViewById(R.id.RelLayUseDivider2);
        dividerLayoutB = (RelativeLayout) rootView.findViewById(R.id.RelLayUseDivider23);
        RelativeLayout editTextLayout = (RelativeLayout) rootView.findViewById(R.id.RelLayEditTxt);
        heartIcon = (ImageView) rootView.findViewById(R.id.imageHEart);
        bookmarkIcon = (ImageView) rootView.findViewById(R.id.imgBookmark);
        startSwitch = (Switch) rootView.findViewById(R.id.StartSwitch);
        endSwitch = (Switch) rootView.findViewById(R.id.EndSwitch);
        gommoSwitch = (Switch) rootView.findViewById(R.id.GommoSwitch);


        // The update paths below assume this count is 1 for a day that has a record.
        recordExists = database.countDayRecords(userId, dateKey);
        // Set before the start switch gets its listener further down, so this initial state is not
        // written back or followed by a reminder reschedule.
        if (database.getPeriodStartFlag(userId, dateKey) == 1) {
            startSwitch.setChecked(true);
        } else {
            startSwitch.setChecked(false);
        }

        // Finds the last period up to the selected day to decide whether this day ends it.
        matchingRecordCount = database.countPeriodsUntil(userId, dateKey);
        if (matchingRecordCount > 0) {
            previousRecordKey2 = database.getLastPeriodDate(userId, dateKey);
            cycleData = database.getPeriod(userId, previousRecordKey2);
            loadCycleData();
            try {
                previousDate = dateFormat.parse(previousRecordKey2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                selectedDate = dateFormat.parse(dateKey);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Both dates come from parsed keys, so the difference is a multiple of a day unless a
            // clock change lies between them.
            long elapsedMillis = selectedDate.getTime() - previousDate.getTime();
            // Counts days inclusively. When the last period start is 4 days before the selected
            // day the count is 5, and End is checked only if that equals periodLength and
            // periodFlag is 1.
            if ((int) TimeUnit.DAYS.convert(elapsedMillis, TimeUnit.MILLISECONDS) + 1 == periodLength) {
                // When the period row has periodFlag 1 and its length reaches exactly this day,
                // End starts checked; otherwise it keeps its layout state.
                if (periodFlag == 1) {
                    endSwitch.setChecked(true);
                }
            }
        }

        // Opens GommoActivity for the same day key; the icon is made visible only when the extra
        // switch is on.
        bookmarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GommoActivity.class);
                intent.putExtra("datekey", dateKey);
                startActivity(intent);
            }
        });


        // With a record, the note and the extra switch come from it; without one, only the zero
        // strings used by a first insert are prepared.
        if (recordExists == 1) {
            recordData = database.getDayRecord(userId, dateKey);
            loadRecordData();
            noteEditor.setText(recordNote);
            // sexTimes 0 means the extra switch is off. Any other value turns it on and shows
            // the bookmark.
            if (sexTimes == 0) {
                // Runs before the extra switch gets its listener, so no record is written or
                // activity started here.
                gommoSwitch.setChecked(false);
            } else {
                gommoSwitch.setChecked(true);
                bookmarkIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Each count sets how many '0' characters the matching symptom string gets, so a new
            // record's symptom strings match the length of each group.
            symptomGroupA = database.getSymptomGroupACount(userId);
            symptomGroupD = database.getSymptomGroupDCount(userId);
            symptomGroupB = database.getSymptomGroupBCount(userId);
            symptomGroupC = database.getSymptomGroupCCount(userId);
            emptySymptomsA = zeroPad(symptomGroupA);
            emptySymptomsD = zeroPad(symptomGroupD);
            emptySymptomsB = zeroPad(symptomGroupB);
            emptySymptomsC = zeroPad(symptomGroupC);
        }


        // Compares year, then month, then day. Yesterday and tomorrow are recognised only within
        // the same month: day "05" against today's "06" gives yesterday through parseInt, 5 == 6 -
        // 1.
        if (dateKey.substring(0, 4).equals(todayKey.substring(0, 4))) {
            if (dateKey.substring(4, 6).equals(todayKey.substring(4, 6))) {
                if (dateKey.substring(6, 8).equals(todayKey.substring(6, 8))) {
                    dateLabel.setText(getString(R.string.day_today));
                } else if (Integer.parseInt(dateKey.substring(6, 8)) == Integer.parseInt(todayKey.substring(6, 8)) - 1) {
                    // Reached only when the year and month match and the day number is one less
                    // than today's.
                    dateLabel.setText(getString(R.string.day_yesterday));
                } else if (Integer.parseInt(dateKey.substring(6, 8)) == Integer.parseInt(todayKey.substring(6, 8)) + 1) {
                    dateLabel.setText(getString(R.string.day_tomorrow));
                } else {
                    // Any other day in this month shows as day-month-year with dashes, taken
                    // straight from the key.
                    dateLabel.setText(dateKey.substring(6, 8) + "-" + dateKey.substring(4, 6) + "-" + dateKey.substring(0, 4));
                }
            } else {
                dateLabel.setText(dateKey.substring(6, 8) + "-" + dateKey.substring(4, 6) + "-" + dateKey.substring(0, 4));
            }
        } else {

            dateLabel.setText(dateKey.substring(6, 8) + "-" + dateKey.substring(4, 6) + "-" + dateKey.substring(0, 4));
        }

        // A click on the note field toggles the panel exactly as the heart icon does.
        noteEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible state is chosen from the flag before it flips, so true restores the
                // layouts and false hides them.
                if (panelExpanded) {
                    heightLayout.setVisibility(View.VISIBLE);
                    dividerLayoutA.setVisibility(View.VISIBLE);
                    dividerLayoutB.setVisibility(View.VISIBLE);
                    heartIcon.setImageResource(R.drawable.img_allarga);
                } else {
                    heightLayout.setVisibility(View.GONE);
                    dividerLayoutA.setVisibility(View.GONE);
                    dividerLayoutB.setVisibility(View.GONE);
                    heartIcon.setImageResource(R.drawable.img_stringi);
                }
                // The flag is flipped after the views change, ready for the next click.
                if (panelExpanded) {
                    panelExpanded = false;
                } else {
                    panelExpanded = true;
                }
            }
        });

        // The note is saved only when the field loses focus.
        noteEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Without a stored record, a new row is inserted holding this note, the zero
                    // symptom strings and zeros elsewhere.
                    if (recordExists == 0) {

                        // The first two constructor arguments are both userId, matching the other
                        // insert calls in this class.
                        database.insertDayRecord(new DayRecord(userId,
                                userId,
                                dateKey,
                                noteEditor.getText().toString(),
                                "",
                                emptySymptomsD,
                                emptySymptomsB,
                                emptySymptomsA,
                                0,
                                0,
                                0,
                                0,
                                emptySymptomsC,
                                0,
                                0.0F,
                                0.0F,
                                0.0F,
                                0.0F,
                                0.0F,
                                0.0F,
                                0,
                                0,
                                0,
                                0));
                        // From here on the note and switches update this row instead of inserting
                        // another.
                        recordExists = 1;
                    } else {
                        // Updates replace only the note and write back every other field as it
                        // is stored now.
                        recordData = database.getDayRecord(userId, dateKey);
                        // Re-reads the row so that changes written since the view was built are
                        // kept when the note is saved.
                        loadRecordData();
                        database.updateDayRecord(new DayRecord(recordId,
                                recordUid,
                                recordDate,
                                noteEditor.getText().toString(),
                                symptomTextB,
                                symptomsD,
                                symptomsB,
                                symptomsA,
                                sexTimes,
                                orgasmCount,
                                spotting,
                                cycleOffset,
                                symptomsC,
                                fertilityType,
                                weightKg,
                                waterIntake,
                                stressLevel,
                                heightCm,
                                ovulationScore,
                                basalTemperature,
                                moodCode,
                                symptomCode,
                                dayStatus,
                                sleepHours));
                    }
                }
            }
        });

        // Checking shows the bookmark, writes the record with sexTimes 1, then opens
        // GommoActivity for this dateKey.
        gommoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked and unchecked paths both write the record; only the checked path
                // opens GommoActivity.
                if (isChecked) {
                    bookmarkIcon.setVisibility(View.VISIBLE);

                    // On a first write the record is created with sexTimes 1 and an empty note.
                    if (recordExists == 0) {
                        database.insertDayRecord(new DayRecord(userId,
                                userId,
                                dateKey,
                                "",
                                "",
                                emptySymptomsD,
                                emptySymptomsB,
                                emptySymptomsA,
                                1,
                                0,
                                0,
                                0,
                                emptySymptomsC,
                                0,
                                0.0F,
                                0.0F,
                                0.0F,
                                0.0F,
                                0.0F,
                                0.0F,
                                0,
                                0,
                                0,
                                0));
                        // Marks the row as stored so later writes update it.
                        recordExists = 1;
                    } else {
                        recordData = database.getDayRecord(userId, dateKey);
                        loadRecordData();
                        database.updateDayRecord(new DayRecord(recordId,
                                recordUid,
                                recordDate,
                                recordNote,
                                symptomTextB,
                                symptomsD,
                                symptomsB,
                                symptomsA,
                                1,
                                orgasmCount,
                                spotting,
                                cycleOffset,
                                symptomsC,
                                fertilityType,
                                weightKg,
                                waterIntake,
                                stressLevel,
                                heightCm,
                                ovulationScore,
                                basalTemperature,
                                moodCode,
                                symptomCode,
                                dayStatus,
                                sleepHours));
                    }
                    // Started after the write, so the activity finds the row for this day key
                    // already present.
                    Intent intent = new Intent(getActivity(), GommoActivity.class);
                    intent.putExtra("datekey", dateKey);
                    startActivity(intent);
                } else {
                    // INVISIBLE keeps the icon's space in the layout while hiding it.
                    bookmarkIcon.setVisibility(View.INVISIBLE);

                    // Without a record, unchecking still creates an all-zero row for the day.
                    if (recordExists == 0) {
                        database.insertDayRecord(new DayRecord(userId,
                                userId,
                                dateKey,
                                "",
                                "",
                                emptySymptomsD,
                                emptySymptomsB,
                                emptySymptomsA,
                                0,
                                0,
                                0,
                                0,
                                emptySymptomsC,
                                0,
                                0.0F,
                                0.0F,
                                0.0F,
                                0.0F,
                                0.0F,
                                0.0F,
                                0,
                                0,
                                0,
                                0));
                        // Later writes from any listener now take the update path.
                        recordExists = 1;
                    } else {
                        // Unchecking writes 0 in place of sexTimes, orgasmCount, spotting and
                        // cycleOffset and keeps the other stored values.
                        recordData = database.getDayRecord(userId, dateKey);
                        // The fields are refreshed from the stored row before four of them are
                        // replaced by zeros.
                        loadRecordData();
                        database.updateDayRecord(new DayRecord(recordId,
                                recordUid,
                                recordDate,
                                recordNote,
                                symptomTextB,
                                symptomsD,
                                symptomsB,
                                symptomsA,
                                0,
                                0,
                                0,
                                0,
                                symptomsC,
                                fertilityType,
                                weightKg,
                                waterIntake,
                                stressLevel,
                                heightCm,
                                ovulationScore,
                                basalTemperature,
                                moodCode,
                                symptomCode,
                                dayStatus,
                                sleepHours));
                    }
                }
            }
        });


        // Checking marks the selected day as a period start and fixes the cycle lengths of the
        // periods around it; unchecking deletes that start. Both paths end by rescheduling
        // reminders, apart from the future-date case.
        startSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        // Parse failures are only printed, so startDate keeps its previous value.
                        startDate = dateFormat.parse(dateKey);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    final Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    try {

                        // The month and day are zero-padded so the string fits the yyyyMMdd
                        // pattern, giving local midnight today; March becomes "03".
                        todayDate = dateFormat.parse(year
                                + ""
                                + ((month < 10) ? "0" + month : month)
                                + ""
                                + ((day < 10) ? "0" + day : day));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        startDate = dateFormat.parse(dateKey);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Positive only when the selected day is later than today; a period start
                    // cannot be set in the future.
                    if (startDate.compareTo(todayDate) > 0) {
                        final MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(getActivity());
                        builder.title(R.string.error_future_date_title);
                        builder.icon(R.drawable.ic_error_black_48dp);
                        builder.content(R.string.error_future_date_mestruazione);
                        builder.positiveText(R.string.dialog_OK);
                        builder.positiveColor(R.color.colorAccent);
                        // OK unchecks the switch, which runs this listener again with isChecked
                        // false and calls deletePeriod for the day.
                        builder.onPositive = new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(final MessageDialog dialog) {
                                startSwitch.setChecked(false);
                            }
                        };

                        // Cancelling the dialog leaves the switch state unchanged.
                        builder.cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        };
                        builder.show();
                        // Returning here skips the reschedule at the end of the listener.
                        return;
                    } else {
                        // Periods up to the selected day; the raw query below counts those on or
                        // after it.
                        matchingRecordCount = database.countPeriodsUntil(userId, dateKey);
                        // Number of periods starting on or after the selected day
                        Cursor countCursor = database.getWritableDatabase().rawQuery(
                                "SELECT COUNT(*) FROM period WHERE uid = ? AND date >= ? ORDER BY date ASC LIMIT 1",
                                new String[]{String.valueOf(userId), dateKey});
                        // moveToFirst places the cursor on the single COUNT row before getInt
                        // reads it.
                        if (countCursor != null) {
                            countCursor.moveToFirst();
                        }
                        // Closed right after the read so the cursor is not left open.
                        int laterPeriodCount = countCursor.getInt(0);
                        countCursor.close();
                        existingRecordCount = laterPeriodCount;
                        // The key of the earlier period is fetched only when one exists; the
                        // branches below parse it.
                        if (matchingRecordCount > 0) {
                            previousRecordKey2 = database.getLastPeriodDate(userId, dateKey);
                        }
                        // The next period's date is fetched only when the count shows at least one
                        // later row.
                        if (existingRecordCount > 0) {
                            // First period starting after the selected day
                            Cursor dateCursor = database.getReadableDatabase().rawQuery(
                                    "SELECT date FROM period WHERE uid = ? AND date > ? ORDER BY date ASC LIMIT 1",
                                    new String[]{String.valueOf(userId), dateKey});
                            if (dateCursor != null) {
                                dateCursor.moveToFirst();
                            }
                            // Read from the row that moveToFirst selected; the cursor is closed
                            // before the value is used.
                            String laterPeriodDate = dateCursor.getString(0);
                            dateCursor.close();
                            nextRecordDate = laterPeriodDate;
                        }

                        // Only an earlier period: the new start gets the default cycle length, and
                        // the earlier period's cycle length becomes the gap up to this day.
                        if ((matchingRecordCount > 0) && (existingRecordCount <= 0)) {
                            database.insertPeriod(new CycleRecord(userId,
                                    userId,
                                    0,
                                    dateKey,
                                    0,
                                    menstrualDays,
                                    cycleLengthDays,
                                    ovulationPhaseDays,
                                    0));
                            try {
                                previousDate = dateFormat.parse(previousRecordKey2);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            try {
                                startDate = dateFormat.parse(dateKey);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // With the earlier start 28 days before the selected day this gives
                            // 28, written as that period's cycle length.
                            daysSinceStartMillis = startDate.getTime() - previousDate.getTime();
                            daysBetween = TimeUnit.DAYS.convert(daysSinceStartMillis, TimeUnit.MILLISECONDS);
                            database.updateCycleLength(userId, previousRecordKey2, (int) daysBetween);
                            // Reschedules at once because these rows change the base used for the
                            // reminder days.
                            scheduleReminders(getActivity().getApplicationContext());
                        }

                        // Periods on both sides: the new row's cycle length runs to the next
                        // start, and the earlier row's runs to this day.
                        if ((matchingRecordCount > 0) && (existingRecordCount > 0)) {
                            try {
                                nextRecordDay = dateFormat.parse(nextRecordDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            try {
                                startDate = dateFormat.parse(dateKey);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // With the next start 25 days after the selected day, the new period
                            // is stored with cycle length 25.
                            daysSinceStartMillis = nextRecordDay.getTime() - startDate.getTime();
                            daysBetween = TimeUnit.DAYS.convert(daysSinceStartMillis, TimeUnit.MILLISECONDS);
                            database.insertPeriod(new CycleRecord(userId,
                                    userId,
                                    0,
                                    dateKey,
                                    0,
                                    menstrualDays,
                                    (int) daysBetween,
                                    ovulationPhaseDays,
                                    0));
                            try {
                                previousDate = dateFormat.parse(previousRecordKey2);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // With the earlier start 30 days before, its cycle length is updated
                            // to 30.
                            daysSinceStartMillis = startDate.getTime() - previousDate.getTime();
                            daysBetween = TimeUnit.DAYS.convert(daysSinceStartMillis, TimeUnit.MILLISECONDS);
                            database.updateCycleLength(userId, previousRecordKey2, (int) daysBetween);
                            scheduleReminders(getActivity().getApplicationContext());
                        }
                        // Only a later period: the new row's cycle length is the gap to it, and no
                        // earlier row needs updating.
                        if ((matchingRecordCount <= 0) && (existingRecordCount > 0)) {
                            try {
                                nextRecordDay = dateFormat.parse(nextRecordDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            try {
                                startDate = dateFormat.parse(dateKey);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            daysSinceStartMillis = nextRecordDay.getTime() - startDate.getTime();
                            daysBetween = TimeUnit.DAYS.convert(daysSinceStartMillis, TimeUnit.MILLISECONDS);
                            database.insertPeriod(new CycleRecord(userId,
                                    userId,
                                    0,
                                    dateKey,
                                    0,
                                    menstrualDays,
                                    (int) daysBetween,
                                    ovulationPhaseDays,
                                    0));
                            // Each branch above reschedules on its own.
                            scheduleReminders(getActivity().getApplicationContext());
                        }
                        // When any neighbour existed, the matching branch has already inserted the
                        // row and rescheduled, so returning avoids a second insert and reschedule.
                        if ((matchingRecordCount > 0) || (existingRecordCount > 0)) {
                            return;
                        }
                        // No period on either side: the row gets the default lengths from
                        // settings.
                        database.insertPeriod(new CycleRecord(userId,
                                userId,
                                0,
                                dateKey,
                                0,
                                menstrualDays,
                                cycleLengthDays,
                                ovulationPhaseDays,
                                0));
                    }
                } else {
                    // Unchecking removes the period row for this day key.
                    database.deletePeriod(userId, dateKey);
                }
                // Reached after the no-neighbour insert or a delete; the other paths have already
                // rescheduled or returned.
                scheduleReminders(getActivity().getApplicationContext());
            }
        });

        // A click listener runs only on user taps, not on setChecked, and it ignores the new
        // checked state, so any accepted tap writes the period length.
        endSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startDate = dateFormat.parse(dateKey);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                try {
                    // Same zero-padded build as in the start switch, giving local midnight today.
                    todayDate = dateFormat.parse(year
                            + ""
                            + ((month < 10) ? "0" + month : month)
                            + ""
                            + ((day < 10) ? "0" + day : day));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    startDate = dateFormat.parse(dateKey);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Looks up the period that this day would end.
                matchingRecordCount = database.countPeriodsUntil(userId, dateKey);
                if (matchingRecordCount > 0) {
                    previousRecordKey2 = database.getLastPeriodDate(userId, dateKey);

                    try {
                        previousDate = dateFormat.parse(previousRecordKey2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // A future day only shows the dialog; OK unchecks the switch without running this
                // listener again.
                if (startDate.compareTo(todayDate) > 0) {
                    final MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(getActivity());
                    builder.title(R.string.error_future_date_title);
                    builder.icon(R.drawable.ic_error_black_48dp);
                    builder.content(R.string.error_future_date_mestruazione);
                    builder.positiveText(R.string.dialog_OK);
                    builder.positiveColor(R.color.colorAccent);
                    builder.onPositive = new MessageDialog.DialogButtonListener() {
                        @Override
                        public void onClick(final MessageDialog dialog) {
                            endSwitch.setChecked(false);
                        }
                    };

                    builder.cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    };
                    builder.show();
                } else {

                    if (matchingRecordCount > 0) {

                        // Inclusive day count: a selected day 4 days after the period start stores
                        // length 5.
                        daysSinceStartMillis = startDate.getTime() - previousDate.getTime();
                        daysBetween = TimeUnit.DAYS.convert(daysSinceStartMillis, TimeUnit.MILLISECONDS);
                        database.updatePeriodLength(userId, previousRecordKey2, (int) daysBetween + 1);
                    }
                    // With no earlier period, length 1 is written for a period keyed by the
                    // selected day itself.
                    if (matchingRecordCount == 0) {
                        database.updatePeriodLength(userId, dateKey, 1);
                    }
                }
            }
        });

        // Same toggle as the note field: choose the view state from the flag, then flip it.
        heartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelExpanded) {
                    heightLayout.setVisibility(View.VISIBLE);
                    dividerLayoutA.setVisibility(View.VISIBLE);
                    dividerLayoutB.setVisibility(View.VISIBLE);
                    heartIcon.setImageResource(R.drawable.img_allarga);
                } else {
                    heightLayout.setVisibility(View.GONE);
                    dividerLayoutA.setVisibility(View.GONE);
                    dividerLayoutB.setVisibility(View.GONE);
                    heartIcon.setImageResource(R.drawable.img_stringi);
                }
                if (panelExpanded) {
                    panelExpanded = false;
                } else {
                    panelExpanded = true;
                }
            }
        });
        // Returned with all listeners attached.
        return rootView;
    }

    /**
     * Returns a string of length '0' characters: zeroPad(3) gives "000" and zeroPad(0) gives an
     * empty string.
     */
    public static String zeroPad(int length) {
        // The capacity equals the final length, so the builder never grows; a negative length
        // throws here before the loop.
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append('0');
        }
        return builder.toString();
    }


}
