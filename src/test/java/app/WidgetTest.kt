/*
 * Checks that the update broadcast redraws every time-order widget and that the refresh button
 * redraws only its own, using Robolectric's AppWidgetManager shadow.
 */
package app

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import app.widget.WidgetUpdater
import com.foodsoul.presentation.feature.widget.TimeOrderAppWidget
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.FoodSoul.KrasnogorskLoftCafe.R

@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    @Test
    fun `an update broadcast redraws the widgets, the refresh intent its own widget only`() {
        val context = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // Views are recreated on each update, so a redraw shows up as a new View object for the
        // assertNotSame checks below.
        widgets.setAlwaysRecreateViewsDuringUpdate(true)
        val ids = widgets.createWidgets(TimeOrderAppWidget::class.java, R.layout.widget_time_order, 2)
        val drawn = ids.map { widgets.getViewFor(it) }

        WidgetUpdater.sendWidgetUpdateBroadcast(context)
        idleUntil()
        val updated = ids.map { widgets.getViewFor(it) }
        ids.indices.forEach { assertNotSame(drawn[it], updated[it]) }
        updated.forEach {
            // Each redrawn widget shows its update time as two digits, a colon and two digits.
            assertTrue(it.requireViewById<TextView>(R.id.widgetUpdateTime).text.matches(Regex("\\d\\d:\\d\\d")))
        }

        updated[0].requireViewById<View>(R.id.widgetRefresh).performClick()
        idleUntil()
        assertNotSame(updated[0], widgets.getViewFor(ids[0]))
        // The second widget keeps its View object, so it was not redrawn by the first one's
        // refresh.
        assertSame(updated[1], widgets.getViewFor(ids[1]))
    }
}
