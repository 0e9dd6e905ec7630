/*
 * Holds one profile row as public fields that the constructor fills from its nine arguments, in
 * the order the fields are declared. It has no behaviour of its own.
 */
package model;

/**
 * One row of the profile table: the user's default lengths, first period day and PIN recovery
 * data.
 */
public class UserProfile {
    public int periodDuration;
    public int lutealLength;
    public int cycleLength;
    public String startDate;
    public String pin;
    public String recoveryEmail;
    public String securityQuestion;
    public String secretAnswer;
    public int userId;

    /**
     * The lock tests pass 5, 14 and 28 here as periodDuration, lutealLength and cycleLength, and 1
     * as userId, which is the uid they later read back.
     */
    public UserProfile(int periodDuration, int lutealLength, int cycleLength, String startDate, String pin,
                       String recoveryEmail, String securityQuestion, String secretAnswer, int userId) {
        this.periodDuration = periodDuration;
        this.lutealLength = lutealLength;
        this.cycleLength = cycleLength;
        this.startDate = startDate;
        this.pin = pin;
        this.recoveryEmail = recoveryEmail;
        this.securityQuestion = securityQuestion;
        this.secretAnswer = secretAnswer;
        this.userId = userId;
    }
}
