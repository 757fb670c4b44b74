/*
 * Stand-in for a Firelytics event: recorded events go to the log.
 */
package app.firelytics.event;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirelyticEvent {

    private final Map<String, Object> params = new LinkedHashMap<>();
    private int action;

    public static FirelyticEvent with(Context context) {
        return new FirelyticEvent();
    }

    public FirelyticEvent action(int action) {
        this.action = action;
        return this;
    }

    public FirelyticEvent addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void record() {
        Log.i("FirelyticEvent", "action " + action + " " + params);
    }
}
