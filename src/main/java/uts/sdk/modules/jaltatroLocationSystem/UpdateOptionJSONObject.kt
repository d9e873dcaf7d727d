/*
 * JSON input copied into an UpdateOption by the ByJs config functions.
 */
package uts.sdk.modules.jaltatroLocationSystem

import io.dcloud.uts.UTSJSONObject

open class UpdateOptionJSONObject : UTSJSONObject() {
    open var time: Number? = null
    open var distance: Number? = null
}
