package com.ralvovo.zhongyi.utils;

/**
 * Placeholder for a location provider; BindHospitalActivity only declares a field of this type.
 */
public class LocationService {
}
