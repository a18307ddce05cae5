/*
 * Response payload for a city search: a list of CityListBean entries, each holding a city id, a
 * name, a country, a latitude and a longitude. Neither class uses JSON annotations, so key binding
 * rests on the library's default handling of the accessors.
 */
package com.dormetec.Dormetec.http.response.system;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WeatherSearchCityResponse extends BaseResponseJson {

    private List<CityListBean> CityList;

    public List<CityListBean> getCityList() {
        return CityList;
    }

    public void setCityList(List<CityListBean> CityList) {
        this.CityList = CityList;
    }

    public static class CityListBean {

        private int CityId;
        private String CityName;
        private String Country;
        private double Lat;
        private double Lon;

        public int getCityId() {
            return CityId;
        }

        public String getCityName() {
            return CityName;
        }

        public String getCountry() {
            return Country;
        }

        public double getLat() {
            return Lat;
        }

        public double getLon() {
            return Lon;
        }

        public void setCityId(int CityId) {
            this.CityId = CityId;
        }

        public void setCityName(String CityName) {
            this.CityName = CityName;
        }

        public void setCountry(String Country) {
            this.Country = Country;
        }

        /**
         * Takes a float and widens it into the double field, so the stored value has only float
         * precision (about seven significant digits) even though the field could hold more.
         */
        public void setLat(float Lat) {
            this.Lat = Lat;
        }

        /**
         * Same float-to-double widening as setLat.
         */
        public void setLon(float Lon) {
            this.Lon = Lon;
        }
    }


}
