// Stand-in for the Baidu map SDK: GeoCodeOption, an address to look up, and its city.
package com.baidu.mapapi.search.geocode;

public final class GeoCodeOption {
	String city;
	String address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
