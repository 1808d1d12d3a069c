package com.qq.e.comm.pi;

/**
 * Stand-in for the YLH ad SDK's data of a loaded ad: its pattern (1 to 4; 2 is a video), title
 * and description.
 */
public interface AdData {
    int getAdPatternType();

    String getTitle();

    String getDesc();
}
