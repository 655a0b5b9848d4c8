package event

/**
 * An analytics event: its [category], [action], optional [label] and params.
 * Reported under its category, with the action, the label and the params as attributes.
 */
class AnalyticsEvent private constructor(
    val category: String,
    val action: String,
    val label: String?,
    val params: Map<String, Any>
) {

    fun attributes(): Map<String, Any> {
        val attributes = linkedMapOf<String, Any>(ACTION to action)
        label?.let { attributes[LABEL] = it }
        attributes.putAll(params)
        return attributes
    }

    class EventBuilder {
        private var category = ""
        private var action = ""
        private var label: String? = null
        private val params = linkedMapOf<String, Any>()

        fun category(category: String) = apply { this.category = category }

        fun action(action: String) = apply { this.action = action }

        fun label(label: String) = apply { this.label = label }

        fun addParam(name: String, value: Double) = apply { params[name] = value }

        fun addParam(name: String, value: String) = apply { params[name] = value }

        fun build() = AnalyticsEvent(category, action, label, params.toMap())
    }

    companion object {
        const val ACTION = "action"
        const val LABEL = "label"
    }
}
