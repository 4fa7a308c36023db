package com.google.firebase.storage;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Firebase Storage's FileDownloadTask (see FirebaseStorage): the copy out of the
 * local bucket is already done when the task is handed out; listeners get its outcome through a
 * real play-services Task.
 */
public class FileDownloadTask {

    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();

    FileDownloadTask() {
    }

    void done(Exception error) {
        if (error == null) {
            source.setResult(new TaskSnapshot());
        } else {
            source.setException(error);
        }
    }

    public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        return source.getTask().addOnSuccessListener(listener);
    }

    public class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
