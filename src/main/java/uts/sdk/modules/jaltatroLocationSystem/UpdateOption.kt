/*
 * Minimum time and distance between updates for one provider.
 */
package uts.sdk.modules.jaltatroLocationSystem

import io.dcloud.uts.UTSObject

open class UpdateOption (
    open var time: Number? = null ,
    open var distance: Number? = null ,
) : UTSObject()
