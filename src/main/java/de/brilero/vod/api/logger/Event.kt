/*
 * Serializable analytics event with a name, domain, timestamp and a map of details keyed by detail
 * names. E is an enum implementing Kind that supplies the name and domain, and D is a Detail tied
 * to that enum, so only matching detail keys can be added. Details are added fluently through
 * addDetail and read back as strings through getDetail.
 */
package de.brilero.vod.api.logger

import de.brilero.vod.api.generic.helper.TimeUtils

import java.io.Serializable

open class Event<E, D> : Serializable where E : Enum<E>, E : Event.Kind, D : Event.Detail<E> {
    val details: HashMap<String, Any?>
    val domain: String
        get() = field
    val name: String
        get() = field
    val timeStamp: Long
        get() = field

    constructor(name: String, domain: String, timeStamp: Long, details: HashMap<String, Any?>) {
        this.name = name
        this.domain = domain
        this.timeStamp = timeStamp
        this.details = details
    }

    constructor(name: String, domain: String, timeStamp: Long) : this(name, domain, timeStamp, HashMap())

    /**
     * Stamps the event with the current wall-clock time in milliseconds.
     */
    constructor(event: E) : this(event, System.currentTimeMillis()) {}
    constructor(event: E, timeStamp: Long) : this(event.name(), event.domain(), timeStamp, HashMap()) {}

    fun getDetail(key: D): String {
        return getDetail(key, "none")
    }

    /**
     * Returns the stored value as text; if the key is absent it uses defaultValue, and if that is
     * null too the result is "none".
     */
    fun getDetail(key: D, defaultValue: String?): String {
        val mValue = details.getOrDefault(key.name(), defaultValue)
        return mValue?.toString() ?: return "none"
    }

    fun addDetail(detail: D, value: String?): Event<E, D> {
        // Null and the literal text "null" are ignored, so they never overwrite an earlier value
        // for the same detail.
        if (value != null && value != "null") {
            details[detail.name()] = value
        }
        return this
    }

    override fun toString(): String {
        return toString(false)
    }

    /**
     * With full false only the detail count is printed, e.g. "details: 3", keeping logs short.
     */
    fun toString(full: Boolean): String {
        return "Event(" +
                "domain: " + domain +
                ", name: " + name +
                ", timestamp: " + TimeUtils.builder().set(timeStamp) +
                ", details: " + (if (full) details else details.size) +
                ")"
    }

    interface Kind : Serializable {
        fun domain(): String
        fun name(): String
    }

    interface Detail<T> : Serializable where T : Enum<T>, T : Kind {
        fun name(): String
    }

}
