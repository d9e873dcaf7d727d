/*
 * Under Robolectric, printer builds a UTSCallback that prints its first argument, read either as a
 * GetLocationSuccess (coordinates plus the address and city keys of its address object) or as an
 * IGetLocationFail. callbacks bundles three of these under one provider label. run registers
 * callbacks and settings before startLocationByJs. It then reaches into locationTool by reflection
 * for the network listener's Geocoder and the shadowed LocationManager, seeds a geocoder answer
 * and injects one fix per provider. The main looper is idled before stopping, so the queued
 * deliveries reach the printers.
 */
package uts.sdk.modules.jaltatroLocationSystem

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Plays the host: sets callbacks and settings as a script would, starts both providers, lets the
 * device deliver one network and one GPS fix, then stops and replaces the network callbacks.
 * Run with `mvn -q test -Dtest=LocationExample`; it prints what each callback gets.
 */
@RunWith(RobolectricTestRunner::class)
class LocationExample {
    private fun printer(provider: String, name: String) = object : UTSCallback() {
        override fun invoke(vararg args: Any?): Any? {
            val result = args[0]
            val text = if (result is GetLocationSuccess) {
                val address = result.address as UTSJSONObject
                "latitude=${result.latitude} longitude=${result.longitude} address=${address["address"]} city=${address["city"]}"
            } else {
                val error = result as IGetLocationFail
                "errCode=${error.errCode} errMsg=${error.errMsg}"
            }
            println("$provider $name: $text")
            return null
        }
    }

    private fun callbacks(provider: String) = SingleLocationOptionsJSONObject().apply {
        success = printer(provider, "success")
        fail = printer(provider, "fail")
        complete = printer(provider, "complete")
    }

    @Test
    fun run() {
        // As the script would
        configCbkByJs(callbacks("network"))
        configGpsCbkByJs(callbacks("gps"))
        // Settings are given before the start call, since LocationTest shows a change only takes
        // effect at the next start.
        changeConfigByJs(UpdateOptionJSONObject().apply { time = 0; distance = 0 })
        changeGpsConfigByJs(UpdateOptionJSONObject().apply { time = 1000 })
        startLocationByJs(null)

        // As the device would
        val network = ReflectionHelpers.getField<CustomSystemLocationListener>(locationTool, "networkListener")
        // Only the network listener's geocoder gets an answer, while the GPS listener's is left as
        // it is.
        shadowOf(ReflectionHelpers.getField<Geocoder>(network, "geocoder")).setFromLocation(listOf(Address(Locale.US).apply {
            setAddressLine(0, "1 Main Street")
            setAddressLine(1, "Springfield")
            countryName = "Country"
            locality = "Springfield"
        }))
        val manager = shadowOf(ReflectionHelpers.getField<LocationManager>(locationTool, "hostLocationManager"))
        manager.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 39.9; longitude = 116.4 })
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2; longitude = 121.5 })
        // Running the queued main-looper work is what makes the printers fire before
        // stopLocationByJs ends the updates.
        shadowOf(Looper.getMainLooper()).idle()

        stopLocationByJs(null)
        // As LocationTest checks, replacing the network callbacks makes the old set print a fail
        // with code 5 and then a complete.
        configCbkByJs(SingleLocationOptionsJSONObject())
    }
}
