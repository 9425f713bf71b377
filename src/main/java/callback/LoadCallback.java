package callback;

import java.util.List;

import task.ScoreRecord;

public interface LoadCallback {
    void onSuccess(List<ScoreRecord> records);

    void onFailure();
}
