package uts.sdk.modules.jaltatroLocationSystem

import io.dcloud.uniapp.UniError

/**
 * errMsg is empty when errCode has no entry in systemLocationUniErrors.
 */
open class GetLocationFailImpl(errCode: Number): UniError(), IGetLocationFail {
  init {
    this.errSubject = systemLocationUniErrorSubject
    this.errCode = errCode
    this.errMsg = systemLocationUniErrors[errCode] ?: ""
  }
}
