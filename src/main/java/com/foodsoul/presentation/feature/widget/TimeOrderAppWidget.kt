/*
 * A home screen widget that shows the time of its last update. Each update writes the current
 * HH:mm into every widget it is given and gives each widget's refresh control its own pending
 * intent from WidgetUpdater. onReceive turns a refresh broadcast that names one widget into an
 * update of that widget alone. Any other broadcast goes to the platform's AppWidgetProvider
 * dispatch, which calls onUpdate for ordinary update requests.
 */
package com.foodsoul.presentation.feature.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.widget.WidgetUpdater
import ru.FoodSoul.KrasnogorskLoftCafe.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The order widget: the time of its last update and a control that updates it again. */
class TimeOrderAppWidget : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        // Without the extra the id is INVALID_APPWIDGET_ID, so the broadcast falls through to
        // super.onReceive.
        val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // The refresh control of one widget (WidgetUpdater.getUpdatePendingIntent) names that widget alone
        if (intent.getBooleanExtra("UPDATE_APPWIDGET", false) && widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf(widgetId))
        } else {
            super.onReceive(context, intent)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Formatted once in the device locale, so every widget in one call shows the same time.
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        appWidgetIds.forEach { widgetId ->
            val views = RemoteViews(context.packageName, R.layout.widget_time_order)
            views.setTextViewText(R.id.widgetUpdateTime, time)
            views.setOnClickPendingIntent(R.id.widgetRefresh, WidgetUpdater.getUpdatePendingIntent(context, widgetId))
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }
}
