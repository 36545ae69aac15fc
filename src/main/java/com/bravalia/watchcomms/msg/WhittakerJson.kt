package com.bravalia.watchcomms.msg

/**
 * Allows a list of values of different types to be specified
 * in a convenient builder fashion; each value is stored as its toString form.
 */
class WhittakerJson(id : String) : Whittaker<WhittakerJson>(id) {
    /**
     * Identical to WhittakerMessage.with, but the two types never compare equal because equals
     * checks the class.
     */
    override fun with(value: Any) : WhittakerJson {
        values.add(value.toString())
        return this
    }

}
