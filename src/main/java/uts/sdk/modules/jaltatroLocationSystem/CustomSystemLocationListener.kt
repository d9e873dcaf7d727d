/*
 * Turns Android location updates into callbacks on a caller-supplied options object, adding a
 * reverse-geocoded address to each fix. onLocationChanged drops mock fixes, then
 * getAddressFromLocation asks Geocoder for one address and builds a GetLocationSuccess. updateCall
 * passes that result to the success and complete callbacks of the current locationChangeOption.
 * The option stays registered after each callback, so every later fix reaches it until
 * configLocationChangeOption replaces it, and the old option first receives a failure.
 * updateOption only holds interval and distance settings, with defaults filled in.
 */
package uts.sdk.modules.jaltatroLocationSystem

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.os.Bundle

import io.dcloud.uts.Date
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import io.dcloud.uts.plus

import java.io.IOException

open class CustomSystemLocationListener : LocationListener {

  open var updateOption: UpdateOption = UpdateOption(time = 2000, distance = 0)

  /**
   * While null, updateCall drops every result, so fixes arriving before configLocationChangeOption
   * produce no callbacks.
   */
  open var locationChangeOption: SingleLocationOptions? = null


  /**
   * Built when the listener is constructed; the !! throws if the app context is not available yet.
   */
  private var geocoder = Geocoder(UTSAndroid.getAppContext()!!)

  /**
   * Keeps the caller's object itself and fills any null field, so a null time becomes 2000 and a
   * null distance becomes 0 on that same object.
   */
  open fun configUpdateOption(option: UpdateOption) {
    this.updateOption = option
    if (this.updateOption.time == null) {
      this.updateOption.time = 2000
    }
    if (this.updateOption.distance == null) {
      this.updateOption.distance = 0
    }
  }
  open fun configLocationChangeOption(option: SingleLocationOptions) {
    // The previous option receives a failure before it is replaced
    this.updateCall(null, GetLocationFailImpl(getSystemLocationErrcode(5)))
    this.locationChangeOption = option
  }

  /**
   * A non-null res wins: success then complete get res. Otherwise fail then complete get the
   * error.
   */
  open fun updateCall(res: GetLocationSuccess?, error: GetLocationFailImpl?) {
    if (this.locationChangeOption != null) {
      if (res != null) {
        this.locationChangeOption!!.success?.invoke(res)
        this.locationChangeOption!!.complete?.invoke(res)
      } else {
        this.locationChangeOption!!.fail?.invoke(error!!)
        this.locationChangeOption!!.complete?.invoke(error as Any)
      }
    }
  }
  /**
   * Joins address lines with no separator and skips null or empty ones. An address with no lines
   * gives an empty loop range.
   */
  private fun getFullAddress(address: Address, location: Location): String {
    var fullAddress = ""
    for (i in 0..address.getMaxAddressLineIndex()) {
      val addressLine = address.getAddressLine(i)
      if (addressLine != null && addressLine.length > 0) {
        fullAddress += addressLine
      }
    }
    // With no usable lines, longitude 116.4 and latitude 39.9 give "116.4,39.9", longitude first.
    return if (fullAddress == "") location.longitude + "," + location.latitude else fullAddress
  }
  /**
   * Each path reports success: geocoding failures only empty the address fields, and the
   * coordinates are still delivered.
   */
  private fun getAddressFromLocation(location: Location) {
    val time = Date.now()
    try {
      // Asks for at most one match, so only the first address is read.
      val addresses = this.geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1)
      if (addresses != null && addresses.isNotEmpty()) {
        val address = addresses.get(0)
        // verticalAccuracy is fixed at 0, and both accuracy and horizontalAccuracy take the fix's
        // accuracy value.
        updateCall(GetLocationSuccess(time = time,
          latitude = location.getLatitude(),
          longitude = location.getLongitude(), speed = location.getSpeed(),
          accuracy = location.accuracy,
          altitude = location.getAltitude(),
          verticalAccuracy = 0,
          horizontalAccuracy = location.getAccuracy(),
          address = _uO(
            "country" to address.getCountryName(),
            "province" to address.getAdminArea(),
            "city" to address.getLocality(),
            "street" to address.getThoroughfare(),
            "district" to address.getSubAdminArea(),
            "streetNum" to address.getFeatureName(),
            "cityCode" to "",
            "aoiName" to "",
            "address" to getFullAddress(address, location),
            "adCode" to "",
            "poiName" to ""
          )
        ), null)
      } else {
        // No match found: the address keeps the same keys, empty except a coordinate string.
        updateCall(GetLocationSuccess(time = time,
          latitude = location.getLatitude(),
          longitude = location.getLongitude(), speed = location.getSpeed(),
          accuracy = location.accuracy,
          altitude = location.getAltitude(),
          verticalAccuracy = 0,
          horizontalAccuracy = location.getAccuracy(),
          address = object: UTSJSONObject() {
            var country: String = ""
            var province: String = ""
            var city: String = ""
            var street: String = ""
            var district: String = ""
            var streetNum: String = ""
            var cityCode: String = ""
            var aoiName: String = ""
            var address: String = location.getLongitude() + "," + location.getLatitude()
            var adCode: String = ""
            var poiName: String = ""
          }
        ), null)
      }
    } catch (e: IOException) {
      // Geocoder I/O failure gives the same shape as the no-match branch.
      updateCall(GetLocationSuccess(time = time,
        latitude = location.getLatitude(),
        longitude = location.getLongitude(), speed = location.getSpeed(),
        accuracy = location.accuracy,
        altitude = location.getAltitude(),
        verticalAccuracy = 0,
        horizontalAccuracy = location.getAccuracy(),
        address = object: UTSJSONObject() {
          var country: String = ""
          var province: String = ""
          var city: String = ""
          var street: String = ""
          var district: String = ""
          var streetNum: String = ""
          var cityCode: String = ""
          var aoiName: String = ""
          var address: String = location.getLongitude() + "," + location.getLatitude()
          var adCode: String = ""
          var poiName: String = ""
        }
      ), null)
    }
  }
  override fun onLocationChanged(location: Location) {
    // Mock-provider fixes return early, so they never reach updateCall.
    if (location.isFromMockProvider()) {
      return
    }
    this.getAddressFromLocation(location)
  }
  override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
  }
}
