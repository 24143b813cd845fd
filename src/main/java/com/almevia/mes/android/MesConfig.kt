package com.almevia.mes.android

/** Switches for the MES tracker: with debug set, dropped events are logged. */
object MesConfig {
    @JvmStatic
    var debug: Boolean = false
}
