/*
 * Concrete message whose values are appended as toString text, with a parser that rebuilds a
 * message from slash-delimited text.
 */
package com.bravalia.watchcomms.msg

class WhittakerMessage(id: String) : Whittaker<WhittakerMessage>(id) {
    override fun with(value: Any) : WhittakerMessage {
        values.add(value.toString())
        return this
    }

    companion object {

        /**
         * Accepts a String using the legacy slash-delimited specification
         * and returns an instance of the WhittakerMessage
         */

        @JvmStatic
        fun fromLegacyMessage(message: String) : WhittakerMessage {

            val parts = message.split(WHIT_DELIMITER)

            // The text needs at least one slash: "a/1/x" gives id "a" with values 1 and x, "a/"
            // gives one empty value, and "a" alone throws.
            if (parts.size >= 2) {
                val whittaker = WhittakerMessage(parts[0])
                for (ix in 1..parts.lastIndex) {
                    whittaker.with(parts[ix])
                }

                return whittaker
            } else {
                throw Exception("Message is not slash-delimited")
            }
        }

    }
}
