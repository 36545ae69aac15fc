package dog.squeaky.iap

/** States of the in-app purchase service */
enum class IapServiceState {
    /**
     * Declaration order sets each ordinal; reordering changes ordinal-based comparisons.
     */
    SERVICE_UNAVAILABLE,
    USER_CANCELLED,
    OTHER_ERROR,
    READY,
    UNSPECIFIED,
}
