/*
 * Declares an empty public class with no fields or methods.
 */
package com.dormetec.Dormetec.cloud.pixel;

public class PlaceholderOne
{

}
