// Part of the AMap stand-ins, not a class of the SDK: reads the cities and districts with their
// points from stubs/server/areas.txt, the area data of the job-board server's stand-in, so that
// the geocoder and location stand-ins know the same places as the server.
package com.amap.api.services.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class AreaTable {

	/**
	 * Place names in file order (each city before its districts) with their points. Lines read
	 * "市 name letter hot lng lat" and "区 name lng lat"; districts are left out when citiesOnly.
	 */
	public static Map<String, LatLonPoint> read(boolean citiesOnly) {
		Map<String, LatLonPoint> places = new LinkedHashMap<String, LatLonPoint>();
		File file = new File(System.getProperty("user.dir"), "stubs/server/areas.txt");
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] t = line.trim().split("\\s+");
				if (t[0].equals("市") || (!citiesOnly && t[0].equals("区"))) {
					places.put(t[1], new LatLonPoint(Double.parseDouble(t[t.length - 1]),
							Double.parseDouble(t[t.length - 2])));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return places;
	}
}
