// Stand-in for the zxing scanner's failure event: posted on EventBus when no code could be scanned.
package com.google.zxing.client.android;

public class ScanFailedEvent {
}
