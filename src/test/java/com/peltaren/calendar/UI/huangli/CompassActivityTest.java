/*
 * Drives CompassActivity under Robolectric with a shadow orientation sensor and synthetic touch
 * events, then reads the dial's private rotation field by reflection to see how sensor readings
 * and drags turn it. The first test also checks the wealth-god direction text and the current
 * hour's luck label against the almanac cache's twelve-hour list, and the last checks that a tap
 * on the dial's centre shows the explanation as a toast. Each test builds its own activity and
 * idles the main looper before reading views, so posted work has run.
 */
package com.peltaren.calendar.UI.huangli;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.Ctrl.CompassView;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;
import com.ralrazo.UI.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    @Test
    public void showsTheWealthGodsDirectionAndTurnsWithTheSensor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The orientation sensor is added before the activity is built, so it is present when
        // setup runs, and a later event reaches whatever listeners were registered on the shadow
        // manager.
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(orientation);

        Intent intent = new Intent(app, CompassActivity.class);
        // 2024-02-10 is a 甲辰 day: the wealth god stands in the north-east.
        intent.putExtra("INTENT_KEY_DATE", new DateInfo(2024, 2, 10));
        // setup() takes the activity through create, start and resume, so the radio buttons and
        // dial exist when the test touches them.
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class, intent).setup().get();

        ((RadioButton) activity.findViewById(R.id.text_radio_cai)).performClick();
        // Idling runs the work the click posted before the direction text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今日财神方位：东北", ((TextView) activity.findViewById(R.id.shen)).getText().toString());
        // the present hour's slot on that day, as the day's twelve hours on the almanac page give it
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The twelve slots are two-hour blocks with the first spanning 23:00 and 0:00, so the
        // index is (hour + 1) / 2 with 23 wrapped to 0: 14:00 gives 15 / 2 = 7, and 0:00 gives 0.
        String slot = AlmanacCache.getInstance().loadDayInfo(new DateInfo(2024, 2, 10)).getYjcInfo()
                .getArrayJiXiong().get(hour == 23 ? 0 : (hour + 1) / 2);
        // The label keeps the two-character name and the character at index 3, dropping the
        // bracket at index 2: an entry shaped like "天牢(凶)" becomes "天牢 凶".
        assertEquals(slot.substring(0, 2) + " " + slot.substring(3, 4), ((TextView) activity.findViewById(R.id.jixiong)).getText().toString());

        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[] {90f, 0f, 0f}).build();
        // An azimuth of 90 degrees is expected to leave the dial at -90, turned against the
        // heading.
        sensors.sendSensorEventToListeners(event);
        assertEquals(-90f, degree(activity.findViewById(R.id.compassview)), 0.01f);
    }

    @Test
    public void draggingUpOnTheDialsLeftSideTurnsItClockwise() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompassActivity.class);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CompassView dial = activity.findViewById(R.id.compassview);
        float x = dial.getWidth() / 2f - 40, y = dial.getHeight() / 2f;

        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and no ACTION_UP follows, so only the rotation from the
        // move is measured.
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y + 20, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y - 20, 0));
        // from 20 px below the centre line to 20 px above it, 40 px left of the centre: 2 * atan(20 / 40)
        assertEquals(53.13f, degree(dial), 0.01f);
    }

    @Test
    public void tappingTheDialsCentreShowsTheExplanation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompassActivity.class);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CompassView dial = activity.findViewById(R.id.compassview);
        // Exact centre of the dial, so the touch lands in the middle region rather than on the
        // ring.
        float x = dial.getWidth() / 2f, y = dial.getHeight() / 2f;

        long now = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point with no move between them count as a tap.
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(((TextView) activity.findViewById(R.id.explain)).getText().toString(), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the private float "degree" by reflection; if the field is renamed, getDeclaredField
     * throws NoSuchFieldException and the tests fail instead of passing unnoticed.
     */
    private static float degree(CompassView view) throws Exception {
        Field field = CompassView.class.getDeclaredField("degree");
        field.setAccessible(true);
        return field.getFloat(view);
    }
}
