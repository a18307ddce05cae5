/*
 * Declares an empty class with no fields or methods.
 */
package com.dormetec.Dormetec.bean.planner;

public class PlannerBeanNew {
}
