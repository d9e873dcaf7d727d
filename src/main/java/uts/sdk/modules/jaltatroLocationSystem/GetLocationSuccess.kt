/*
 * Carries one location fix passed to success and complete callbacks; the @JsonNotNull numbers are
 * required, while time and address default to null.
 */
package uts.sdk.modules.jaltatroLocationSystem

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class GetLocationSuccess (
  open var time: Number? = null,
  @JsonNotNull
  open var latitude: Number,
  @JsonNotNull
  open var longitude: Number,
  @JsonNotNull
  open var speed: Number,
  @JsonNotNull
  open var accuracy: Number,
  @JsonNotNull
  open var altitude: Number,
  @JsonNotNull
  open var verticalAccuracy: Number,
  @JsonNotNull
  open var horizontalAccuracy: Number,
  open var address: Any? = null) : UTSObject()
