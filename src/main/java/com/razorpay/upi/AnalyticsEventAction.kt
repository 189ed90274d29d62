package com.razorpay.upi

/** The step of an analytics flow; verb is appended to the event name. */
enum class AnalyticsEventAction(val verb: String) {
    start("start"),
    end("end"),
    called("called"),
    success("success"),
    failure("failure"),
    VIEWED("viewed"),
    CLICKED("clicked")
}
