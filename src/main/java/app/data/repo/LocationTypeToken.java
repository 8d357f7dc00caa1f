/*
 * Captures the generic type ArrayList<CityInfo> as a runtime Type, so Gson can parse a JSON array
 * into city entries.
 */
package app.data.repo;

import com.google.gson.reflect.TypeToken;

import app.model.CityInfo;

import java.util.ArrayList;

public class LocationTypeToken extends TypeToken<ArrayList<CityInfo>> {
    public final LocationRepository repository;
    public LocationTypeToken(LocationRepository repository){
        this.repository = repository;
    }

}
