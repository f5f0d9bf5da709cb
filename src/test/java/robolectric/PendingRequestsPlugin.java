package robolectric;

import com.android.volley.RequestQueue;
import com.ralrazo.request.RequestManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Before each test's set-up: cancels the requests that an earlier test's screens left in flight. The
 * request queue outlives each test's application, and an answer delivered while Robolectric sets up the
 * next test (before it has an application) fails that test. Cancelled requests deliver nothing.
 */
public class PendingRequestsPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = RequestManager.class.getDeclaredField("instance");
            Field queue = RequestManager.class.getDeclaredField("requestQueue");
            instance.setAccessible(true);
            queue.setAccessible(true);
            Object manager = instance.get(null);
            if (manager != null) {
                ((RequestQueue) queue.get(manager)).cancelAll(request -> true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
