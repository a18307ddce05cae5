/*
 * A mutable holder for three whole-number readings; each field stays 0 until its setter runs, so
 * an unset reading looks the same as a real zero.
 */
package com.dormetec.Dormetec.view.fragment.weather.model;

/** Temperature, humidity (%) and pressure (hPa) of a weather reply. */
public class WeatherMain {
    /**
     * An int, so a temperature with a fraction cannot be held here.
     */
    private int temp;
    private int humidity;
    private int pressure;

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }
}
