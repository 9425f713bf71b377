package taskdata;

import java.util.List;

/**
 * The member's sign-in state: score, current streak, total sign-in days and the day records of
 * the month.
 */
public class SignInInfo {
    private int score;
    private int conSignIn;
    private int totalSignIn;
    public List<DayRecord> records;

    public int getScore() {
        return score;
    }

    public int getConSignIn() {
        return conSignIn;
    }

    public int getTotalSignIn() {
        return totalSignIn;
    }

    /**
     * One day: its date (yyyy-MM-dd), status 1 when signed in with a reward, a picture note, and
     * how many of the day's tasks are completed out of the total.
     */
    public static class DayRecord {
        public String date;
        private int status;
        private String note;
        private int completed;
        private int total;

        public int getStatus() {
            return status;
        }

        public String getNote() {
            return note;
        }

        public int getCompleted() {
            return completed;
        }

        public int getTotal() {
            return total;
        }
    }
}
