/*
 * Failure type for location callbacks; errCode is redeclared as non-null Number.
 */
package uts.sdk.modules.jaltatroLocationSystem

import io.dcloud.uniapp.IUniError

interface IGetLocationFail : IUniError {
  override var errCode: Number
}
