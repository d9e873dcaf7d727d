/*
 * JSON callbacks that the ByJs functions wrap into SingleLocationOptions; unset ones are skipped.
 */
package uts.sdk.modules.jaltatroLocationSystem

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class SingleLocationOptionsJSONObject : UTSJSONObject() {
    open var success: UTSCallback? = null
    open var fail: UTSCallback? = null
    open var complete: UTSCallback? = null
}
