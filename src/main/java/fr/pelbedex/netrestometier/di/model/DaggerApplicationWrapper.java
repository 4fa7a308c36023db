/*
 * Application class that keeps the process-wide GraphComponent in a static field. The component is
 * built lazily on the first request, from the instance saved in onCreate.
 */
package fr.pelbedex.netrestometier.di.model;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.di.component.GraphComponent;

public class DaggerApplicationWrapper extends HaccpApplication {

    private static final String TAG = DaggerApplicationWrapper.class.getSimpleName();

    protected static DaggerApplicationWrapper instance;
    protected static GraphComponent graph;

    public static DaggerApplicationWrapper get(final Context context) {
        return (DaggerApplicationWrapper) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance must be set before graphComponent() runs on the next line, because the first
        // call builds the graph from it.
        instance = this;
        graphComponent().inject(this);
    }

    public static GraphComponent graphComponent() {
        if ( graph == null ) {
            Log.i(TAG, "Build the graph component");
            graph = GraphComponent.Initializer.init(instance);
        }
        return graph;
    }

}
