package com.renlero.welcome;

/**
 * The ad settings of the native ad cards: each network's unit id and switch per placement, and the
 * order in which the networks are tried.
 */
public interface ILoadConfigRepo {

    String getAdPriority();

    String getYMNativeId();

    boolean isLiveYMNative();

    String getMvtNativeId();

    boolean isLiveMvtNativeId();

    String getAMNTHomeVideo();

    boolean isLiveAMNTHomeVideo();

    String getFANNTHomeVideo();

    boolean isLiveFANNTHomeVideo();

    String getAMNTResult();

    boolean isLiveAMNTResult();

    String getFANNTResult();

    boolean isLiveFANNTResult();

    String getAMNTToolsVideo();

    boolean isLiveAMNTToolsVideo();

    String getFANNTToolsVideo();

    boolean isLiveFANNTToolsVideo();
}
