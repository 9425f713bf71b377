package task;

/**
 * One task of the score centre as the task list reply gives it.
 */
public class TaskItem {
    public String taskId;
    /** "DownloadApp" tasks ask for packageName to be installed. */
    public String type;
    public String packageName;
    public String linkUrl;
    private String action;
    private String iconUrl;
    private String title;

    public String getAction() {
        return action;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }
}
