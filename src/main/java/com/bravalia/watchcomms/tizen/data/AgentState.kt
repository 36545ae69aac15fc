package com.bravalia.watchcomms.tizen.data

/**
 * Whether the Samsung agent's SDK stack is usable.
 */
enum class AgentState {
    /**
     * INITIALIZED is the usable state; the others each mark the stack as not, or not yet, usable.
     */
    STOPPED, CHECKING, INITIALIZING, INITIALIZED, NOT_AVAILABLE
}
