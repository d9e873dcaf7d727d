package com.jaltatro.jaltatro_location_system;

public final class R {
    private R() {}
}
