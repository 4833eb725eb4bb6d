/*
 * Stand-in for the city library's controller (com.sankuai.meituan.city): the cities are those of
 * the data file com/sankuai/meituan/city/cities.json on the class path; the current city is the id
 * that the city picker saves in the app's preferences "city" under "city_id" (-1: none chosen).
 */
package com.sankuai.meituan.city;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.dao.City;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class CityController {
    private final Context context;
    private List<City> cities;

    public CityController(Context context) {
        this.context = context;
    }

    public long getCityId() {
        return context.getSharedPreferences("city", Context.MODE_PRIVATE).getLong("city_id", -1);
    }

    /** The city of that id, or null. */
    public synchronized City getCity(long id) {
        if (cities == null) {
            try (Reader reader = new InputStreamReader(CityController.class.getResourceAsStream("cities.json"), StandardCharsets.UTF_8)) {
                cities = new Gson().fromJson(reader, new TypeToken<List<City>>() {
                }.getType());
            } catch (IOException e) {
                throw new IllegalStateException("city data unreadable", e);
            }
        }
        for (City city : cities) {
            if (city.getId() == id) {
                return city;
            }
        }
        return null;
    }
}
