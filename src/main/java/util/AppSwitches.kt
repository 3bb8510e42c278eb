package util

/**
 * App-wide switches.
 */
object AppSwitches {

    /**
     * True until the first power-saving or clean result page has been shown (stored as
     * "key_first_ele_save"); while it is set the home cards keep the state their layout gives them.
     */
    var enabled: Boolean
        get() = !PrefUtil.getBoolean("key_first_ele_save", false)
        set(value) = PrefUtil.putBoolean("key_first_ele_save", !value)
}
