/*
 * Holds the runtime Type ArrayList<OilPriceItem> that OilPriceRepository passes to Gson when it
 * parses the price asset.
 */
package app.data.repo;

import com.google.gson.reflect.TypeToken;

import app.model.OilPriceItem;

import java.util.ArrayList;

public class OilPriceTypeToken extends TypeToken<ArrayList<OilPriceItem>> {
    public final OilPriceRepository repository;
    public OilPriceTypeToken(OilPriceRepository repository){
        this.repository = repository;
    }
}
