package com.quavafen.batterymaster.module.main.bean

/**
 * One tab of the main screen, as the server lists it.
 */
class MainTabBean(
    val id: Int = 0,
    val title: String? = null,
    val name: String? = null,
    val url: String? = null
)
