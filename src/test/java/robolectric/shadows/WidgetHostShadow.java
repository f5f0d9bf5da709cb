package robolectric.shadows;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's ShadowAppWidgetManager takes RemoteViews only by widget id; the widgets here update
 * every placed instance by provider (updateAppWidget(ComponentName, RemoteViews)), which the host then
 * drops. This shadow, listed in robolectric.properties, hands that call on to the ids of the provider.
 */
@Implements(AppWidgetManager.class)
public class WidgetHostShadow extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
