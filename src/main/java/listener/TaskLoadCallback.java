package listener;

import java.util.List;

import task.TaskItem;

public interface TaskLoadCallback {
    void onTasksLoaded(List<TaskItem> tasks);

    void onLoadFailed();
}
