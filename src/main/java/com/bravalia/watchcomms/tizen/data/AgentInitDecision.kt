package com.bravalia.watchcomms.tizen.data

/**
 * What the Samsung agent does after its SDK failed to start.
 */
enum class AgentInitDecision {
    /**
     * Being an enum, exactly one of these is chosen for each failed start.
     */
    CONTINUE, STOP_SERVICE, RETRY_AFTER_FIX
}
