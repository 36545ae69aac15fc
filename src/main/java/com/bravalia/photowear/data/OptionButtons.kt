package com.bravalia.photowear.data

/** The buttons of an option toggle row, in their order on screen. */
enum class OptionButtons {
    /**
     * Nine entries, one for each button of the largest row, the font row.
     */
    OPT_ONE, OPT_TWO, OPT_THREE, OPT_FOUR, OPT_FIVE, OPT_SIX, OPT_SEVEN, OPT_EIGHT, OPT_NINE
}
