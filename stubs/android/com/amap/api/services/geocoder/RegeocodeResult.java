// Stand-in for com.amap.api.services.geocoder.RegeocodeResult of the AMap search SDK: the app
// only names it as a listener parameter type, and the stand-in never delivers one.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
