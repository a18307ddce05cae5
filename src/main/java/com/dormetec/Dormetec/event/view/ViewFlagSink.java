package com.dormetec.Dormetec.d.view;

public class ViewFlagSink {
    public ViewFlagSink(boolean flag) {
    }
}
