package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Firebase Storage's UploadTask (see FirebaseStorage): the copy into the local
 * bucket is already done when the task is handed out; listeners get its outcome through a real
 * play-services Task.
 */
public class UploadTask {

    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();

    UploadTask() {
    }

    void done(Exception error) {
        if (error == null) {
            source.setResult(new TaskSnapshot());
        } else {
            source.setException(error);
        }
    }

    public Task<TaskSnapshot> addOnFailureListener(OnFailureListener listener) {
        return source.getTask().addOnFailureListener(listener);
    }

    public class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
