/*
 * An empty class with no fields or methods.
 */
package com.dormetec.Dormetec.view.fragment.chat;

public class DemoMessageReceiver {
}
