package valvinex.message;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields between tests while each test has a new app: drop the
 * message center's singletons so that each test starts it afresh.
 */
public final class Singletons {

    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{MessageCenter.class, MessageDatabase.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            if (field.get(null) instanceof MessageDatabase) {
                ((MessageDatabase) field.get(null)).close();
            }
            field.set(null, null);
        }
    }
}
