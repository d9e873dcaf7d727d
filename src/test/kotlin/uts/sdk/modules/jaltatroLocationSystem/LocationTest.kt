/*
 * Checks the plug-in's Kotlin and script-facing entry points against the shadowed LocationManager
 * that locationTool holds. Helpers reach into locationTool by reflection for the manager, each
 * provider's listener and that listener's Geocoder. With these, a test can seed geocoder answers
 * and read which listeners and requests are registered. deliver injects a fix and idles the main
 * looper, so callbacks have run by the time it returns, and recorder logs each callback's kind and
 * argument in order. stopAll runs before every test because locationTool's state carries over from
 * one test to the next.
 */
package uts.sdk.modules.jaltatroLocationSystem

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.os.Looper
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Drives the Index.kt functions as the host does. locationTool lives for the whole JVM, so its
 * LocationManager and geocoders are reached through it rather than through the test's Application.
 */
@RunWith(RobolectricTestRunner::class)
class LocationTest {
    /**
     * This is a getter, so the shadow is looked up again on every use rather than captured once.
     */
    private val manager get() = shadowOf(ReflectionHelpers.getField<LocationManager>(locationTool, "hostLocationManager"))

    /**
     * Any provider other than GPS_PROVIDER maps to the network listener.
     */
    private fun listener(provider: String): CustomSystemLocationListener =
        ReflectionHelpers.getField(locationTool, if (provider == GPS_PROVIDER) "gpsListener" else "networkListener")

    /**
     * Called with no addresses, this makes the geocoder answer an empty list.
     */
    private fun answer(provider: String, vararg addresses: Address) =
        shadowOf(ReflectionHelpers.getField<Geocoder>(listener(provider), "geocoder")).setFromLocation(addresses.toList())

    /**
     * Each callback appends its own name with its argument, so tests can check both the order and
     * the payload.
     */
    private fun recorder(events: MutableList<Pair<String, Any>>) = SingleLocationOptions(
        success = { events.add("success" to it) },
        fail = { events.add("fail" to it) },
        complete = { events.add("complete" to it) })

    // Each fix comes a minute after the last, past the request's interval
    private var elapsed = 0L

    private fun deliver(provider: String, mock: Boolean = false) {
        // JUnit makes a new instance for each test, so the first fix of a test carries
        // 60_000_000_000 ns (60 s) and the second carries 120 s.
        elapsed += 60_000_000_000L
        manager.simulateLocation(Location(provider).apply {
            latitude = 39.9
            longitude = 116.4
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = elapsed
            isMock = mock
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun listeners(provider: String) = manager.getLocationUpdateListeners(provider)

    @Before
    fun stopAll() {
        stopLocation(null)
    }

    @Test
    fun replacedCallbacksGetCancelThenComplete() {
        val first = mutableListOf<Pair<String, Any>>()
        configCbk(recorder(first))
        // Registering a second set is what sends fail and then complete to the first set; the
        // second list is never checked.
        configCbk(recorder(mutableListOf()))

        assertEquals(listOf("fail", "complete"), first.map { it.first })
        val error = first[0].second as IGetLocationFail
        assertEquals(5, error.errCode)
        assertEquals("uni-location", error.errSubject)
        // The message is looked up in SystemLocationUniErrors by the same code, 5.
        assertEquals(SystemLocationUniErrors[5], error.errMsg)

        // The script form forwards to its UTSCallbacks and skips the null ones.
        val failed = mutableListOf<Any?>()
        configGpsCbkByJs(SingleLocationOptionsJSONObject().apply {
            fail = object : UTSCallback() {
                override fun invoke(vararg args: Any?): Any? = failed.addAll(args)
            }
        })
        // The replaced script callbacks had only fail set, so the null success and complete are
        // skipped and failed holds one error with code 5.
        configGpsCbk(SingleLocationOptions())
        assertEquals(listOf(5), failed.map { (it as IGetLocationFail).errCode })
    }

    @Test
    fun updateSettingsApplyAtNextStartAndNullsBecomeDefaults() {
        // single() throws unless exactly one request is registered, so each call also checks that
        // there is no duplicate.
        fun request() = manager.getLocationRequests(NETWORK_PROVIDER).single()
        changeConfig(UpdateOption(time = 5000, distance = 10))
        // An empty type starts the network provider only.
        startLocation("")
        assertEquals(5000L, request().intervalMillis)
        assertEquals(10f, request().minUpdateDistanceMeters)

        changeConfigByJs(UpdateOptionJSONObject())
        // The request already running still uses 5000 ms; only the restart on the next line picks
        // up the defaults of 2000 ms and 0 m.
        assertEquals(5000L, request().intervalMillis)
        startLocation("network")
        assertEquals(2000L, request().intervalMillis)
        assertEquals(0f, request().minUpdateDistanceMeters)
    }

    @Test
    fun startReportsEachFixWithItsGeocodedAddress() {
        val events = mutableListOf<Pair<String, Any>>()
        configCbk(recorder(events))
        answer(NETWORK_PROVIDER, Address(Locale.US).apply {
            setAddressLine(0, "1 Main Street")
            setAddressLine(1, "Springfield")
            countryName = "Country"
            adminArea = "Province"
            locality = "City"
            thoroughfare = "Main Street"
            subAdminArea = "District"
            featureName = "1"
        })
        // A null type starts both providers, but only a network fix is delivered, so only the
        // network callbacks are expected to fire.
        startLocation(null)
        deliver(NETWORK_PROVIDER)

        assertEquals(listOf("success", "complete"), events.map { it.first })
        val fix = events[0].second as GetLocationSuccess
        // The fix's accuracy of 5 is reported both as accuracy and as horizontalAccuracy.
        assertEquals(listOf(39.9, 116.4, 5f, 5f), listOf(fix.latitude, fix.longitude, fix.accuracy, fix.horizontalAccuracy))
        val address = fix.address as UTSJSONObject
        // The address joins the address lines with no separator, and cityCode stays empty.
        assertEquals(listOf("Country", "Province", "City", "Main Street", "District", "1", "1 Main StreetSpringfield", ""),
            listOf("country", "province", "city", "street", "district", "streetNum", "address", "cityCode").map { address[it] })
    }

    @Test
    fun fixWithoutGeocoderAnswerGivesCoordinatesAndMockFixIsDropped() {
        val events = mutableListOf<Pair<String, Any>>()
        configGpsCbk(recorder(events))
        answer(GPS_PROVIDER)
        startLocation(GPS_PROVIDER)
        // A mock fix leads to no callback at all, not even fail.
        deliver(GPS_PROVIDER, mock = true)
        assertEquals(listOf<String>(), events.map { it.first })

        deliver(GPS_PROVIDER)
        assertEquals(listOf("success", "complete"), events.map { it.first })
        val address = (events[0].second as GetLocationSuccess).address as UTSJSONObject
        // With no geocoder answer, address falls back to longitude then latitude, as in
        // "116.4,39.9", and city is empty.
        assertEquals(listOf("116.4,39.9", ""), listOf(address["address"], address["city"]))
    }

    @Test
    fun typeSelectsTheProvider() {
        // "GPS" selects the GPS provider here and "gps" stops it below, so the type is matched
        // regardless of case.
        startLocation("GPS")
        assertEquals(listOf(listener(GPS_PROVIDER)), listeners(GPS_PROVIDER))
        assertEquals(listOf<Any>(), listeners(NETWORK_PROVIDER))

        stopLocation("gps")
        startLocation("")
        assertEquals(listOf<Any>(), listeners(GPS_PROVIDER))
        assertEquals(listOf(listener(NETWORK_PROVIDER)), listeners(NETWORK_PROVIDER))
    }

    @Test
    fun stopEndsUpdatesForTheTypeOrForBothWhenNull() {
        startLocation(null)
        // Stopping one type removes only that provider's listener and leaves the network listener
        // registered.
        stopLocation("GPS")
        assertEquals(listOf<Any>(), listeners(GPS_PROVIDER))
        assertEquals(1, listeners(NETWORK_PROVIDER).size)

        startLocation(null)
        stopLocation(null)
        assertEquals(listOf<Any>(), listeners(GPS_PROVIDER) + listeners(NETWORK_PROVIDER))
    }

    @Test
    fun unknownErrorCodeBecomesTimeoutAndHasNoMessage() {
        assertEquals(1505022, getSystemLocationErrcode(1505022))
        // A code that is not recognised, such as 42, is mapped to 1505021, while a known code such
        // as 1505022 passes through unchanged.
        assertEquals(1505021, getSystemLocationErrcode(42))

        // GetLocationFailImpl does not map the code: it keeps 42 and gives an empty message.
        val error = GetLocationFailImpl(42)
        assertEquals(listOf("uni-location", 42, ""), listOf(error.errSubject, error.errCode, error.errMsg))
        assertEquals("maybe not obtain GPS Permission.", GetLocationFailImpl(1505004).errMsg)
    }
}
