/*
 * Has no fields or behavior, and its private constructor blocks creating instances.
 */
package com.dormetec.Dormetec.view.fragment.eSport.model;

public class ESportModel {
    private ESportModel() {
    }
}
