package task;

/**
 * One row of the score record list. Records from the server are entries (view type 1); the
 * detail screen adds month headers of view type 0.
 */
public class ScoreRecord {
    /** What earned or spent the score, e.g. "Exchange", "Withdraw". */
    public String action;
    private String id;
    private String title;
    private int amount;
    /** 4 means the record is still pending. */
    private int status;
    /** Time in milliseconds. */
    private long time;
    private int itemType = 1;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return action;
    }

    public int getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getViewType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
