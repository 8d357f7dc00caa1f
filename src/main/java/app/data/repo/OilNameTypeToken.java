/*
 * Supplies the same ArrayList<OilPriceItem> Type, used when OilPriceRepository collects only the
 * entry names from the price asset.
 */
package app.data.repo;

import com.google.gson.reflect.TypeToken;

import app.model.OilPriceItem;

import java.util.ArrayList;

public class OilNameTypeToken extends TypeToken<ArrayList<OilPriceItem>> {
    public final OilPriceRepository repository;
    public OilNameTypeToken(OilPriceRepository repository){
        this.repository = repository;
    }
}
