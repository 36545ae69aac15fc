/*
 * Base class for a message made of an id and an ordered list of string values. Subclasses append
 * values through with, and readers fetch them by index as a string, int or boolean. Equality and
 * hashing use both the id and the values, and toLegacyMessage joins them with slashes.
 */
package com.bravalia.watchcomms.msg

abstract class Whittaker<T>(val id : String) {

    companion object {
        const val WHIT_DELIMITER = "/"
    }

    /**
     * Values are stored only as text, so the typed getters parse on every read; getInt throws
     * NumberFormatException on non-numeric text.
     */
    val values = mutableListOf<String>()

    abstract fun with(value: Any) : T

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Whittaker<*>

        if (id != other.id) return false
        if (values != other.values) return false

        return true
    }

    fun getBool(index: Int) : Boolean {
        if (index < values.size) {
            // toBoolean returns true only for "true" in any letter case, so any other text,
            // including "1", gives false.
            return values[index].toBoolean()
        } else {
            throw ArrayIndexOutOfBoundsException()
        }
    }

    fun getFirstAsBool() = getBool(0)

    fun getFirstAsInt() = getInt(0)

    fun getFirstAsString() = getString(0)

    fun getInt(index: Int) : Int {
        if (index < values.size) {
            return values[index].toInt()
        } else {
            throw ArrayIndexOutOfBoundsException()
        }
    }

    fun getString(index: Int) : String {
        if (index < values.size) {
            return values[index]
        } else {
            throw ArrayIndexOutOfBoundsException()
        }
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + values.hashCode()
        return result
    }

    fun toLegacyMessage() : String {
        var msg = id
        for (value in values) {
            // For example, id "a" with values 1 and x gives "a/1/x". No escaping is applied, so a
            // slash inside a value reads back as a separator.
            msg += "$WHIT_DELIMITER$value"
        }
        return msg
    }

    override fun toString(): String {
        return "WhittakerMessage(id='$id', values=$values)"
    }
}
