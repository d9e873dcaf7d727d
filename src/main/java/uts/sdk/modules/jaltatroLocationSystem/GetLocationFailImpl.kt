package uts.sdk.modules.jaltatroLocationSystem

import io.dcloud.uniapp.UniError

/**
 * errMsg is empty when errCode has no entry in SystemLocationUniErrors.
 */
open class GetLocationFailImpl(errCode: Number): UniError(), IGetLocationFail {
  init {
    this.errSubject = SystemLocationUniErrorSubject
    this.errCode = errCode
    this.errMsg = SystemLocationUniErrors[errCode] ?: ""
  }
}
