/*
 * Triggers refreshes of the TimeOrderAppWidget through the standard ACTION_APPWIDGET_UPDATE
 * broadcast. sendWidgetUpdateBroadcast refreshes every placed instance at once.
 * getUpdatePendingIntent builds a per-widget intent to be fired later.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.foodsoul.presentation.feature.widget.TimeOrderAppWidget

object WidgetUpdater {

    fun sendWidgetUpdateBroadcast(context: Context) {
        val intent = Intent(context, TimeOrderAppWidget::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        // The ids are looked up from AppWidgetManager at call time, so widgets added afterwards
        // are not included; if none are placed, the array is empty.
        intent.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_IDS,
            AppWidgetManager.getInstance(context).getAppWidgetIds(
                ComponentName(context, TimeOrderAppWidget::class.java)
            )
        )
        context.sendBroadcast(intent)
    }

    fun getUpdatePendingIntent(context: Context, widgetId: Int): PendingIntent {
        val updateWidget = Intent(context, TimeOrderAppWidget::class.java)
        updateWidget.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE

        updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        updateWidget.putExtra("UPDATE_APPWIDGET", true)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Using widgetId as the request code gives each widget its own PendingIntent instead
            // of one shared by all. From API level S upward FLAG_IMMUTABLE is passed, because that
            // level requires a mutability flag.
            PendingIntent.getBroadcast(context, widgetId, updateWidget, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context, widgetId, updateWidget, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
