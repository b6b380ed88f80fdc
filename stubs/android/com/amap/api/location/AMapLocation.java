// Stand-in for AMap's AMapLocation (com.amap.api.location): a located address, read by city,
// district and road, with its error status.
package com.amap.api.location;

public class AMapLocation {
	private final String city;
	private final String district;
	private final String road;

	AMapLocation(String city, String district, String road) {
		this.city = city;
		this.district = district;
		this.road = road;
	}

	public AMapException getAMapException() {
		return new AMapException();
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getRoad() {
		return road;
	}

	/** The status of the fix: 0, the stand-in always locates. */
	public static class AMapException {
		public int getErrorCode() {
			return 0;
		}
	}
}
