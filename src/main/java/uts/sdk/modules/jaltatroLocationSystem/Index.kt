/*
 * Exposes location services to script code by forwarding every call to one shared LocationRequest.
 * The network provider and the GPS provider each have their own setup: configCbk and changeConfig
 * set up the network provider, and configGpsCbk and changeGpsConfig set up GPS. The ByJs functions
 * turn JSON option objects into typed options and then follow the same path. Starting a provider
 * reads its current time and distance, so configure it before starting. Failure codes are checked
 * against a fixed table of codes and messages.
 */
package uts.sdk.modules.jaltatroLocationSystem

import io.dcloud.uts.Map
import io.dcloud.uts._uA

val SystemLocationUniErrorSubject: String = "uni-location"
val SystemLocationUniErrors: Map<Number, String> = Map<Number, String>(_uA(
	_uA(1505004, "maybe not obtain GPS Permission."),
	_uA(1505005, "Unauthorized access to high-accuracy location services."),
	_uA(1505021, "location fail: timeout"),
	_uA(1505022, "system location support wgs84 only."),
	_uA(1505023, "system location not support geocode."),
	_uA(1505024, "Provider is not find,Please ensure that the device location function is turned on"),
	_uA(1505025, "The system failed to retrieve geocode for the location."),
	_uA(1505026, "location fail: request error"),
	_uA(5, "\u53d6\u6d88\u5b9a\u4f4d"),
	_uA(11, "\u5b58\u5728\u865a\u62df\u5b9a\u4f4d\u98ce\u9669")
))
// Unknown error codes are reported as a timeout
fun getSystemLocationErrcode(errCode: Number): Number {
    // Only membership is tested: code 5 is in the table and comes back as 5, while 42 is absent
    // and becomes 1505021.
    return if (SystemLocationUniErrors.get(errCode) == null) {
        1505021
    } else {
        errCode
    }
}
/**
 * Created once when this file's top-level values initialize. Every function here shares it, so
 * callbacks and settings persist between calls.
 */
val locationTool = LocationRequest()
val stopLocation = fun(type: String?){
	locationTool.stopLocation(type)
}
val startLocation = fun(type: String?){
	locationTool.startLocation(type)
}
fun configCbk(option: SingleLocationOptions) {
	locationTool.changeCbk(option)
}
fun configGpsCbk(option: SingleLocationOptions) {
	locationTool.changeGpsCbk(option)
}
fun changeConfig(option: UpdateOption) {
	locationTool.changeConfig(option)
}
fun changeGpsConfig(option: UpdateOption) {
	locationTool.changeGpsConfig(option)
}
fun configCbkByJs(option: SingleLocationOptionsJSONObject) {
	// Each wrapper calls the JSON callback only if it is set, so an unset success, fail or
	// complete is skipped.
	configCbk(SingleLocationOptions(success = fun(result: GetLocationSuccess){
		option.success?.invoke(result)
	}, fail = fun(result: IGetLocationFail){
		option.fail?.invoke(result)
	}, complete = fun(result: Any){
		option.complete?.invoke(result)
	}))
}
fun configGpsCbkByJs(option: SingleLocationOptionsJSONObject) {
	configGpsCbk(SingleLocationOptions(success = fun(result: GetLocationSuccess){
		option.success?.invoke(result)
	}, fail = fun(result: IGetLocationFail){
		option.fail?.invoke(result)
	}, complete = fun(result: Any){
		option.complete?.invoke(result)
	}))
}
fun changeConfigByJs(option: UpdateOptionJSONObject) {
	// Copies only time and distance; configUpdateOption gives a null field its default.
	changeConfig(UpdateOption(time = option.time, distance = option.distance))
}
fun changeGpsConfigByJs(option: UpdateOptionJSONObject) {
	changeGpsConfig(UpdateOption(time = option.time, distance = option.distance))
}
fun stopLocationByJs(type: String?) {
	stopLocation(type)
}
fun startLocationByJs(type: String?) {
	startLocation(type)
}
