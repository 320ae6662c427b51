/*
 * Runs a boost over a fixed list of tasks, killing each package in turn and publishing a
 * percentage that drives the donut view.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.sarabase.clearmaster.speedbooster.model.TaskInfo;
import com.sarabase.clearmaster.speedbooster.view.DonutProgress;

import java.util.ArrayList;

/**
 * Kills the listed apps one by one in the background and moves the progress towards 100 on the UI
 * thread; the callback runs on the UI thread when all are done.
 */
public class BoostTask extends AsyncTask<Void, Integer, Void> {

    public interface BoostCallback {
        void onFinished();
    }

    private Context context;
    private DonutProgress progress;
    private ArrayList<TaskInfo> tasks;
    private BoostCallback callback;

    public BoostTask(Context context, DonutProgress progress, ArrayList<TaskInfo> tasks, BoostCallback callback) {
        // Keeps the application context, so a task that outlives its screen does not hold that
        // screen's context.
        this.context = context.getApplicationContext();
        this.progress = progress;
        this.tasks = tasks;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (int i = 0; i < tasks.size(); i++) {
            AppActions.killApp(context, tasks.get(i).getPackageName());
            // Uses integer division, so with three tasks the published values are 33, 66 and 100.
            // The last step always reaches 100.
            publishProgress((i + 1) * 100 / tasks.size());
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progress.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Sets 100 again because an empty list publishes nothing from doInBackground.
        progress.setProgress(100);
        callback.onFinished();
    }
}
