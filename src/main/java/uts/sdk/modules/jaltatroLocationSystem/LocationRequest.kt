/*
 * Drives Android's LocationManager with two independent listeners, one for the GPS provider and
 * one for the network provider, each holding its own update option and callbacks. The config
 * methods only update a listener. Registration happens in start, which reads that listener's time
 * and distance at call time, and stop unregisters it.
 */
package uts.sdk.modules.jaltatroLocationSystem

import android.content.Context
import android.location.LocationManager
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.toLowerCase

open class LocationRequest {
    private var gpsListener: CustomSystemLocationListener = CustomSystemLocationListener()
    private var networkListener: CustomSystemLocationListener = CustomSystemLocationListener()
    private var hostLocationManager: LocationManager
    init {
        // Needs the app context at construction; the !! throws if no context is available yet.
        hostLocationManager = (UTSAndroid.getAppContext()!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    }
    open fun changeConfig(option: UpdateOption) {
        this.networkListener.configUpdateOption(option)
    }
    open fun changeGpsConfig(option: UpdateOption) {
        this.gpsListener.configUpdateOption(option)
    }
    open fun changeCbk(option: SingleLocationOptions) {
        this.networkListener.configLocationChangeOption(option)
    }
    open fun changeGpsCbk(option: SingleLocationOptions) {
        this.gpsListener.configLocationChangeOption(option)
    }
    // A null type starts both providers
    open fun startLocation(type: String?) {
        if (type == null) {
            this.startGps()
            this.startNetwork()
        } else {
            // Matching ignores case: "GPS" starts only GPS, while any other string, such as
            // "passive", starts the network provider.
            if (type.toLowerCase() == "gps") {
                this.startGps()
            } else {
                this.startNetwork()
            }
        }
    }
    // A null type stops both providers
    open fun stopLocation(type: String?) {
        if (type == null) {
            this.stopGps()
            this.stopNetwork()
        } else {
            if (type.toLowerCase() == "gps") {
                this.stopGps()
            } else {
                this.stopNetwork()
            }
        }
    }
    private fun startGps() {
        // Removing the listener first makes a repeated start a fresh registration that uses the
        // current settings.
        this.stopGps()
        // Time is taken as milliseconds and distance as meters, and both must be non-null or !!
        // throws. For example, a time of 1000 allows updates at most about once per second.
        this.hostLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, this.gpsListener.updateOption.time!!.toLong(), this.gpsListener.updateOption.distance!!.toFloat(), this.gpsListener)
    }
    private fun stopGps() {
        this.hostLocationManager.removeUpdates(this.gpsListener)
    }
    private fun startNetwork() {
        this.stopNetwork()
        this.hostLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, this.networkListener.updateOption.time!!.toLong(), this.networkListener.updateOption.distance!!.toFloat(), this.networkListener)
    }
    private fun stopNetwork() {
        this.hostLocationManager.removeUpdates(this.networkListener)
    }
}
