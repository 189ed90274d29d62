package com.solnebex.kapchatsdk.interfaces;

public interface IUpdatenotify {
    void update(Boolean value);
}
