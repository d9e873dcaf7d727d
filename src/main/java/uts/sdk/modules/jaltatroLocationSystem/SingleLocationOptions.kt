/*
 * Holds typed success, fail and complete callbacks, which are handed to a provider's listener.
 */
package uts.sdk.modules.jaltatroLocationSystem

import io.dcloud.uts.UTSObject

open class SingleLocationOptions (
    open var success: ((result: GetLocationSuccess) -> Unit)? = null ,
    open var fail: ((result: IGetLocationFail) -> Unit)? = null ,
    open var complete: ((result: Any) -> Unit)? = null ,
) : UTSObject()
