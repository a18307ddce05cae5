/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.dormetec.Dormetec.http.response.application;

public class ClassifyListItem {
}
