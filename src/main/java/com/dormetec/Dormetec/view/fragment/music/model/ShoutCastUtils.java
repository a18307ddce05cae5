/*
 * Builds SHOUTcast API request URLs and turns the HTTP responses into beans, handed back as RxJava
 * Observables. Each public method starts from baseUrl plus a path, appends the key (which opens
 * the query string), then optional filters through appendFilters, and passes the URL to
 * BaseParams.getNormal. The response body is then flatMapped into a parsed object. Genre lookups
 * ask for JSON through appendFormat and parse it with fastjson in fetchJson, while station lookups
 * parse XML in parseStationXml. Callers share one lazily created instance whose path and parameter
 * strings are only read, never changed.
 */
package com.dormetec.Dormetec.view.fragment.music.model;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.radio.GenreResponseRoot;
import com.dormetec.Dormetec.bean.radio.Root;
import com.dormetec.Dormetec.bean.radio.StationBean;
import com.dormetec.Dormetec.bean.radio.StationlistBean;
import com.dormetec.Dormetec.bean.radio.TuneinBean;
import com.dormetec.Dormetec.http.BaseParams;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ShoutCastUtils {

    private static ShoutCastUtils instance;
    /**
     * The base URL can be overridden with the system property dormetec.shoutcast; it must end in a
     * slash because the paths are concatenated straight onto it.
     */
    private String baseUrl = System.getProperty("dormetec.shoutcast", "http://api.shoutcast.com/");
    private String apiKey = "YOUR_SHOUTCAST_API_KEY";
    private String legacyPath = "legacy/";
    private String stationPath = "station/";
    private String genrePath = "genre/";
    private String top500Path = "Top500";
    private String stationSearchPath = "stationsearch";
    private String genreSearchPath = "genresearch";
    private String nowPlayingPath = "nowplaying";
    private String advancedSearchPath = "advancedsearch";
    private String randomStationsPath = "randomstations";
    private String genreListPath = "genrelist";

    private String primaryValue = "primary";
    private String secondaryValue = "secondary";

    private ShoutCastUtils() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    public static ShoutCastUtils getInstance() {
        if (instance == null) {
            synchronized (ShoutCastUtils.class) {
                instance = new ShoutCastUtils();
            }
        }
        return instance;
    }

    /**
     * For parentId "5" and format "x" this builds baseUrl +
     * "genre/secondary?k=<key>&parentid=5&f=json&c=x", so format travels in the c slot. An empty
     * parentId returns null rather than an Observable, so callers must check before subscribing;
     * otherwise the Observable emits a Root.
     */
    public Observable getSecondaryRoot(String parentId, String format) {
        StringBuffer sb = new StringBuffer(baseUrl + genrePath);
        sb.append(secondaryValue);
        sb.append(keyParam + apiKey);
        if (TextUtils.isEmpty(parentId)) {
            return null;
        }
        sb.append(parentIdParam);
        sb.append(parentId);
        appendFormat(sb);
        appendFilters(sb, null, null, null, format, null);
        return fetchJson(sb.toString(), Root.class);
    }

    /**
     * Builds exactly the same URL as getSecondaryRoot; only the target class differs, so the JSON
     * is mapped onto GenreResponseRoot.
     */
    public Observable getSecondaryGenreRoot(String parentId, String format) {
        StringBuffer sb = new StringBuffer(baseUrl + genrePath);
        sb.append(secondaryValue);
        sb.append(keyParam + apiKey);
        if (TextUtils.isEmpty(parentId)) {
            return null;
        }
        sb.append(parentIdParam);
        sb.append(parentId);
        appendFormat(sb);
        appendFilters(sb, null, null, null, format, null);
        return fetchJson(sb.toString(), GenreResponseRoot.class);
    }

    /**
     * The raw Function's apply casts each response body to String and wraps it in a one-item
     * Observable that emits the fastjson result for the given class and then completes. An
     * exception thrown inside subscribe reaches subscribers as onError through Observable.create.
     */
    private Observable fetchJson(String url, Class object) {
        return BaseParams.getNormal(url, null).flatMap(new Function() {
            public ObservableSource toObservable(String body) {
                return Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {
                        emitter.onNext(JSON.parseObject(body, object));
                        emitter.onComplete();
                    }
                });
            }

            @Override
            public Object apply(Object o) {
                return toObservable((String) o);
            }
        });
    }

    /**
     * Example: search "Rock" with limit "10" yields
     * .../legacy/genresearch?k=<key>&genre=Rock&limit=10. The search is URL-encoded; the other
     * values are appended as given. A null or empty search returns null.
     */
    public Observable searchStationsByGenre(String search, String limit, String bitrate, String format) {
        StringBuffer sb = new StringBuffer(baseUrl + legacyPath);
        sb.append(genreSearchPath);
        sb.append(keyParam + apiKey);
        if (TextUtils.isEmpty(search)) {
            return null;
        }
        sb.append(genreParam);
        sb.append(Uri.encode(search));
        // Here format fills the mediaType slot, so it is sent as "&mt=" rather than "&f=".
        appendFilters(sb, limit, bitrate, format, null, null);
        return BaseParams.getNormal(sb.toString(), null).flatMap(new Function() {
            public ObservableSource toObservable(String xml) {
                return Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) throws DocumentException {
                        emitter.onNext(parseStationXml(xml));
                        emitter.onComplete();
                    }
                });
            }

            @Override
            public Object apply(Object o) {
                return toObservable((String) o);
            }
        });
    }

    /**
     * Reads the bytes in the platform default charset, so the response is parsed as the SAX reader
     * sees those bytes. A malformed document throws DocumentException, which the calling subscribe
     * turns into onError.
     */
    private StationlistBean parseStationXml(String xml) throws DocumentException {
        ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
        SAXReader reader = new SAXReader();
        // external entities of the response are never fetched
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        Element rootElement = reader.read(is).getRootElement();
        List<Element> tuneInElements = rootElement.elements("tunein");
        List<Element> stationElements = rootElement.elements("station");
        StationlistBean stationlistBean = new StationlistBean();
        // Every tunein element replaces the bean set before it, so when there are several, only
        // the last one is kept.
        Iterator<Element> iterator = tuneInElements.iterator();
        while (iterator.hasNext()) {
            TuneinBean tuneinBean = new TuneinBean();
            Element element = iterator.next();
            String basem3u = element.attributeValue("base-m3u");
            String basexspf = element.attributeValue("base-xspf");
            String base = element.attributeValue("base");
            tuneinBean.setBasem3u(basem3u);
            tuneinBean.setBasexspf(basexspf);
            tuneinBean.setBase(base);
            stationlistBean.setTuneinBean(tuneinBean);
        }
        iterator = stationElements.iterator();
        // Stations are added to the list in document order, one StationBean per station element.
        while (iterator.hasNext()) {
            StationBean stationBean = new StationBean();
            Element element = iterator.next();
            String ct = element.attributeValue("ct");
            String genre = element.attributeValue("genre");
            String genre2 = element.attributeValue("genre2");
            String genre3 = element.attributeValue("genre3");
            String genre4 = element.attributeValue("genre4");
            String mt = element.attributeValue("mt");
            String name = element.attributeValue("name");
            String logo = element.attributeValue("logo");
            String id = element.attributeValue("id");
            String ml = element.attributeValue("ml");
            String br = element.attributeValue("br");
            String lc = element.attributeValue("lc");
            stationBean.setCt(ct);
            stationBean.setGenre(genre);
            stationBean.setGenre2(genre2);
            stationBean.setGenre3(genre3);
            stationBean.setGenre4(genre4);
            stationBean.setMt(mt);
            stationBean.setName(name);
            stationBean.setLogo(logo);
            // The id is required: a missing or non-numeric id throws NumberFormatException and
            // fails the whole parse. ml, br and lc are left unset when absent, but still throw if
            // present and not numeric.
            stationBean.setId(Integer.valueOf(id));
            if (ml != null) {
                stationBean.setMl(Integer.valueOf(ml));
            }
            if (br != null) {
                stationBean.setBr(Integer.valueOf(br));
            }
            if (lc != null) {
                stationBean.setLc(Integer.valueOf(lc));
            }
            stationlistBean.getStationBeanList().add(stationBean);
        }
        return stationlistBean;
    }

    /**
     * Every parameter here except keyParam starts with "&", so they only form a valid query when
     * appended after keyParam, which supplies the "?".
     */
    private String limitParam = "&limit=";
    private String bitrateParam = "&br=";
    private String mediaTypeParam = "&mt=";
    private String categoryParam = "&c=";
    private String genreParam = "&genre=";
    private String searchParam = "&search=";
    private String keyParam = "?k=";
    private String formatParam = "&f=";
    private String ctParam = "&ct=";
    private String genreIdParam = "&genre_id=";
    private String parentIdParam = "&parentid=";
    private String idParam = "&id";
    private String hasChildrenParam = "&haschildren";
    private String jsonFormat = "json";

    /**
     * Null values are skipped, but an empty string is still appended as an empty parameter. Order
     * is fixed as limit, br, mt, c, genre; for example limit "10" and bitrate "128" add
     * "&limit=10&br=128".
     */
    private void appendFilters(StringBuffer sb, String limit, String bitrate, String mediaType, String category, String genre) {
        if (sb == null) {
            return;
        }
        if (limit != null) {
            sb.append(limitParam);
            sb.append(limit);
        }
        if (bitrate != null) {
            sb.append(bitrateParam);
            sb.append(bitrate);
        }
        if (mediaType != null) {
            sb.append(mediaTypeParam);
            sb.append(mediaType);
        }
        if (category != null) {
            sb.append(categoryParam);
            sb.append(category);
        }
        if (genre != null) {
            sb.append(genreParam);
            sb.append(genre);
        }

    }

    /**
     * Always requests JSON, which is the form fetchJson expects to parse.
     */
    private void appendFormat(StringBuffer sb) {
        sb.append(formatParam);
        sb.append(jsonFormat);
    }

    /**
     * Returns top stations
     *
     * @param limit     number of stations
     * @param bitrate   bit rate
     * @param mediaType media type
     */
    public Observable getTop500(String limit, String bitrate, String mediaType) {
        StringBuffer sb = new StringBuffer(baseUrl + legacyPath);
        sb.append(top500Path);
        sb.append(keyParam + apiKey);
        // Every filter is optional here; with all three null, the URL is just the Top500 path plus
        // the key.
        appendFilters(sb, limit, bitrate, mediaType, null, null);
        // Same XML-to-StationlistBean flatMap as the other station lookups.
        return BaseParams.getNormal(sb.toString(), null).flatMap(new Function() {
            public ObservableSource toObservable(String xml) {
                return Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) throws DocumentException {
                        emitter.onNext(parseStationXml(xml));
                        emitter.onComplete();
                    }
                });
            }

            @Override
            public Object apply(Object o) {
                return toObservable((String) o);
            }
        });
    }

    /**
     * Returns stations matching a search criteria
     *
     * @param search    search keywords
     * @param limit     number of stations
     * @param bitrate   bit rate
     * @param mediaType media type
     */
    public Observable searchStations(String search, String limit, String bitrate, String mediaType) {
        StringBuffer sb = new StringBuffer(baseUrl + legacyPath);
        sb.append(stationSearchPath);
        sb.append(keyParam + apiKey);
        // Unlike searchStationsByGenre, an empty search does not return null; it still sends
        // "&search=" with no value.
        if (TextUtils.isEmpty(search)) {
            sb.append(searchParam);
            sb.append("");
        } else {
            sb.append(searchParam);
            sb.append(Uri.encode(search));
        }
        appendFilters(sb, limit, bitrate, mediaType, null, null);
        // Each response body is parsed by parseStationXml into one StationlistBean emission.
        return BaseParams.getNormal(sb.toString(), null).flatMap(new Function() {
            public ObservableSource toObservable(String xml) {
                return Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) throws DocumentException {
                        emitter.onNext(parseStationXml(xml));
                        emitter.onComplete();
                    }
                });
            }

            @Override
            public Object apply(Object o) {
                return toObservable((String) o);
            }
        });
    }


}
