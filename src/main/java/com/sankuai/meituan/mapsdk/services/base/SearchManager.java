/*
 * Builds requests for the map search services: POI search, geocoding, reverse geocoding, text
 * reverse geocoding, and riding, driving, walking and transit routing. Every public method follows
 * the same path. It runs a patch check through PatchProxy, applies preInject and addHeaders from
 * CommonManager to the caller's query map, then calls the matching SearchApi method and returns
 * the Call for the caller to run. SEARCH_API is one shared proxy created when the class loads.
 */
package com.sankuai.meituan.mapsdk.services.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.config.BaseBean;
import com.sankuai.meituan.mapsdk.mapcore.config.CommonManager;
import com.sankuai.meituan.mapsdk.mapcore.network.RetrofitService;
import com.sankuai.meituan.mapsdk.services.geo.GeoCodeResult;
import com.sankuai.meituan.mapsdk.services.geo.ReGeoCodeResult;
import com.sankuai.meituan.mapsdk.services.poi.PoiResult;
import com.sankuai.meituan.mapsdk.services.route.DrivingRoute;
import com.sankuai.meituan.mapsdk.services.route.RidingRoute;
import com.sankuai.meituan.mapsdk.services.route.TransitRoute;
import com.sankuai.meituan.mapsdk.services.route.WalkingRoute;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

public class SearchManager extends CommonManager {

    /**
     * Literal key strings; casing is part of each value, as in wayPoints next to pagesize and
     * citylimit, so a key must be copied exactly.
     */
    public static final String CITY = "city";
    public static final String CITY_LIMIT = "citylimit";
    public static final String REGION = "region";
    public static final String SCENARIO = "scenario";
    public static final String ADDRESS = "address";
    public static final String PAGE = "page";
    public static final String PAGE_SIZE = "pagesize";
    public static final String LOCATION = "location";
    public static final String RADIUS = "radius";
    public static final String KEYWORD = "keyword";
    public static final String ORDER_BY = "orderby";
    public static final String MODE = "mode";
    public static final String EXTENSIONS = "extensions";
    public static final String STRATEGY = "strategy";
    public static final String ORIGIN = "origin";
    public static final String DESTINATION = "destination";
    public static final String WAYPOINTS = "wayPoints";
    public static final String MULTIPATH = "multipath";
    public static final String TMC = "tmc";
    public static final String ADVANCEDFILTER = "advancedfilter";
    @Deprecated
    public static final String FILTER = "filter";

    /**
     * Starts as null; each static method passes it to PatchProxy with a null receiver, since there
     * is no instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("2145b2d56d24ca6ebfed3535730afa5c");
    }

    /**
     * Created once during class initialization and shared by every method; an exception thrown by
     * create here would surface as a class initialization failure on first use of SearchManager.
     */
    public static final SearchApi SEARCH_API =
        RetrofitService.INSTANCE.create(SearchApi.class);

    /**
     * Returns a Call for the search endpoint; the request is made when the caller executes or
     * enqueues it.
     */
    public static Call<BaseBean<PoiResult>> poiSearch(@NonNull Context context,
                                                      @NonNull Map<String, String> query) {
        // When a patch is registered for this method, accessDispatch supplies the result and the
        // rest of the body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{context, query}, null,
            changeQuickRedirect, true, "47704a3851004a433c11993216888ae4",
            4611686018427387904L)) {
            return (Call<BaseBean<PoiResult>>) PatchProxy.accessDispatch(
                new Object[]{context, query}, null, changeQuickRedirect, true,
                "47704a3851004a433c11993216888ae4");
        }
        // preInject must run before addHeaders, so the headers are derived from the query as
        // preInject leaves it; that same map instance then becomes the request's query parameters.
        SearchManager.preInject(context, query);
        Map<String, String> headers = SearchManager.addHeaders(context, query);
        // Uses the overload that also sends the header map.
        return SEARCH_API.search(query, headers);
    }

    /**
     * Calls the geo endpoint, whose response body is a list of GeoCodeResult, unlike revGeo, which
     * yields a single ReGeoCodeResult.
     */
    public static Call<BaseBean<List<GeoCodeResult>>> geo(@NonNull Context context,
                                                          @NonNull Map<String, String> query) {
        if (PatchProxy.isSupport(new Object[]{context, query}, null,
            changeQuickRedirect, true, "f5049cc2fea902696e1e1c31288e8e73",
            4611686018427387904L)) {
            return (Call<BaseBean<List<GeoCodeResult>>>) PatchProxy.accessDispatch(
                new Object[]{context, query}, null, changeQuickRedirect, true,
                "f5049cc2fea902696e1e1c31288e8e73");
        }
        SearchManager.preInject(context, query);
        Map<String, String> headers = SearchManager.addHeaders(context, query);
        return SEARCH_API.geo(query, headers);
    }

    /**
     * One ReGeoCodeResult per response, fetched from the regeo path.
     */
    public static Call<BaseBean<ReGeoCodeResult>> revGeo(@NonNull Context context,
                                                         @NonNull Map<String, String> query) {
        if (PatchProxy.isSupport(new Object[]{context, query}, null,
            changeQuickRedirect, true, "d546e32892eb2097db7d9d92335d2466",
            4611686018427387904L)) {
            return (Call<BaseBean<ReGeoCodeResult>>) PatchProxy.accessDispatch(
                new Object[]{context, query}, null, changeQuickRedirect, true,
                "d546e32892eb2097db7d9d92335d2466");
        }
        SearchManager.preInject(context, query);
        Map<String, String> headers = SearchManager.addHeaders(context, query);
        return SEARCH_API.reGeo(query, headers);
    }

    /**
     * Hits regeo/text, and the body is typed as a plain String rather than a parsed result object.
     */
    public static Call<BaseBean<String>> textReGeo(@NonNull Context context,
                                                   @NonNull Map<String, String> query) {
        if (PatchProxy.isSupport(new Object[]{context, query}, null,
            changeQuickRedirect, true, "2b079c8e478e36bb63e3b39e7fa3e019",
            4611686018427387904L)) {
            return (Call<BaseBean<String>>) PatchProxy.accessDispatch(
                new Object[]{context, query}, null, changeQuickRedirect, true,
                "2b079c8e478e36bb63e3b39e7fa3e019");
        }
        SearchManager.preInject(context, query);
        Map<String, String> headers = SearchManager.addHeaders(context, query);
        return SEARCH_API.textReGeo(query, headers);
    }

    /**
     * Riding, driving, walking and transit requests all go to the one routing path and differ only
     * in the list type they expect, so what the server returns has to be selected by values in the
     * query map or headers.
     */
    public static Call<BaseBean<List<RidingRoute>>> ridingSearch(@NonNull Context context,
                                                                 @NonNull Map<String, String> query) {
        if (PatchProxy.isSupport(new Object[]{context, query}, null,
            changeQuickRedirect, true, "d38684dc0b36960c8356e494d1b87742",
            4611686018427387904L)) {
            return (Call<BaseBean<List<RidingRoute>>>) PatchProxy.accessDispatch(
                new Object[]{context, query}, null, changeQuickRedirect, true,
                "d38684dc0b36960c8356e494d1b87742");
        }
        SearchManager.preInject(context, query);
        Map<String, String> headers = SearchManager.addHeaders(context, query);
        return SEARCH_API.riding(query, headers);
    }

    /**
     * Same routing path as ridingSearch; the response is parsed as a list of DrivingRoute.
     */
    public static Call<BaseBean<List<DrivingRoute>>> drivingSearch(@NonNull Context context,
                                                                   @NonNull Map<String, String> query) {
        if (PatchProxy.isSupport(new Object[]{context, query}, null,
            changeQuickRedirect, true, "1f568b22c3b0db3024794170230005c5",
            4611686018427387904L)) {
            return (Call<BaseBean<List<DrivingRoute>>>) PatchProxy.accessDispatch(
                new Object[]{context, query}, null, changeQuickRedirect, true,
                "1f568b22c3b0db3024794170230005c5");
        }
        SearchManager.preInject(context, query);
        Map<String, String> headers = SearchManager.addHeaders(context, query);
        return SEARCH_API.driving(query, headers);
    }

    /**
     * Same routing path again, with the body parsed as a list of WalkingRoute.
     */
    public static Call<BaseBean<List<WalkingRoute>>> walkingSearch(@NonNull Context context,
                                                                   @NonNull Map<String, String> query) {
        if (PatchProxy.isSupport(new Object[]{context, query}, null,
            changeQuickRedirect, true, "2ef5178be1545550e1ae3af367111e3f",
            4611686018427387904L)) {
            return (Call<BaseBean<List<WalkingRoute>>>) PatchProxy.accessDispatch(
                new Object[]{context, query}, null, changeQuickRedirect, true,
                "2ef5178be1545550e1ae3af367111e3f");
        }
        SearchManager.preInject(context, query);
        Map<String, String> headers = SearchManager.addHeaders(context, query);
        return SEARCH_API.walking(query, headers);
    }

    /**
     * Same routing path again, with the body parsed as a list of TransitRoute.
     */
    public static Call<BaseBean<List<TransitRoute>>> transitSearch(@NonNull Context context,
                                                                   @NonNull Map<String, String> query) {
        if (PatchProxy.isSupport(new Object[]{context, query}, null,
            changeQuickRedirect, true, "b3ac4964c8c3536bd3ee022126702fc7",
            4611686018427387904L)) {
            return (Call<BaseBean<List<TransitRoute>>>) PatchProxy.accessDispatch(
                new Object[]{context, query}, null, changeQuickRedirect, true,
                "b3ac4964c8c3536bd3ee022126702fc7");
        }
        SearchManager.preInject(context, query);
        Map<String, String> headers = SearchManager.addHeaders(context, query);
        return SEARCH_API.transit(query, headers);
    }

    /**
     * Package-private Retrofit description of the endpoints. Paths are relative to the base URL of
     * the Retrofit instance behind RetrofitService, and each endpoint has a query-only form and a
     * form that also sends a header map.
     */
    interface SearchApi {

        /**
         * Shared by all four routing endpoints, so changing it moves every route request at once.
         */
        String ROUTING_PATH = "routing";

        /**
         * Query-only form: requests go out without the headers that addHeaders builds.
         */
        @GET("search") Call<BaseBean<PoiResult>> search(
            @QueryMap Map<String, String> params
        );

        /**
         * Form used by poiSearch; HeaderMap adds each map entry as a request header.
         */
        @GET("search") Call<BaseBean<PoiResult>> search(
            @QueryMap Map<String, String> params,
            @HeaderMap Map<String, String> headers
        );

        @GET("geo") Call<BaseBean<List<GeoCodeResult>>> geo(
            @QueryMap Map<String, String> params
        );

        @GET("geo") Call<BaseBean<List<GeoCodeResult>>> geo(
                @QueryMap Map<String, String> params,
                @HeaderMap Map<String, String> headers
        );

        @GET("regeo") Call<BaseBean<ReGeoCodeResult>> reGeo(
            @QueryMap Map<String, String> params
        );

        @GET("regeo") Call<BaseBean<ReGeoCodeResult>> reGeo(
                @QueryMap Map<String, String> params,
                @HeaderMap Map<String, String> headers
        );

        @GET("regeo/text") Call<BaseBean<String>> textReGeo(
            @QueryMap Map<String, String> params
        );

        @GET("regeo/text") Call<BaseBean<String>> textReGeo(
                @QueryMap Map<String, String> params,
                @HeaderMap Map<String, String> headers
        );

        @GET(ROUTING_PATH) Call<BaseBean<List<RidingRoute>>> riding(
            @QueryMap Map<String, String> params
        );

        @GET(ROUTING_PATH) Call<BaseBean<List<RidingRoute>>> riding(
                @QueryMap Map<String, String> params,
                @HeaderMap Map<String, String> headers
        );

        @GET(ROUTING_PATH) Call<BaseBean<List<DrivingRoute>>> driving(
            @QueryMap Map<String, String> params
        );

        @GET(ROUTING_PATH) Call<BaseBean<List<DrivingRoute>>> driving(
                @QueryMap Map<String, String> params,
                @HeaderMap Map<String, String> headers
        );

        @GET(ROUTING_PATH) Call<BaseBean<List<WalkingRoute>>> walking(
            @QueryMap Map<String, String> params
        );

        @GET(ROUTING_PATH) Call<BaseBean<List<WalkingRoute>>> walking(
                @QueryMap Map<String, String> params,
                @HeaderMap Map<String, String> headers
        );

        @GET(ROUTING_PATH) Call<BaseBean<List<TransitRoute>>> transit(
            @QueryMap Map<String, String> params
        );

        @GET(ROUTING_PATH) Call<BaseBean<List<TransitRoute>>> transit(
                @QueryMap Map<String, String> params,
                @HeaderMap Map<String, String> headers
        );
    }
}
