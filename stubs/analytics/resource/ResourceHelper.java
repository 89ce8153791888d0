package analytics.resource;

import android.content.Context;

/**
 * Stand-in for the Umeng internal resource lookup: finds a view id of the app by name.
 */
public class ResourceHelper {

    private final Context context;

    private ResourceHelper(Context context) {
        this.context = context;
    }

    public static ResourceHelper getInstance(Context context) {
        return new ResourceHelper(context.getApplicationContext());
    }

    public int getId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
