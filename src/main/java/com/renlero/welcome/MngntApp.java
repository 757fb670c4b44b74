/*
 * One shared instance holds a single RxLoadConfigRepo, which stores nothing and reads node1 afresh
 * on each call, so values fetched after start are seen at once. Unit ids come from getEString
 * without a default, each switch comes from getBool defaulting to true, and the network order
 * defaults to "gad".
 */
package com.renlero.welcome;

import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

/**
 * Hands the ad cards their settings, read from the remote config's node1 under the keys the other
 * ad users read; the Audience Network, YeahMobi and Mintegral keys follow the AdMob ones' pattern.
 */
public class MngntApp {

    private static final MngntApp INSTANCE = new MngntApp();

    private final ILoadConfigRepo config = new RxLoadConfigRepo();

    public static MngntApp get() {
        return INSTANCE;
    }

    public ILoadConfigRepo getConfig() {
        return config;
    }

    private static class RxLoadConfigRepo implements ILoadConfigRepo {

        /**
         * Looked up on each call rather than cached, so the repo follows the config RxConfigApp
         * currently holds.
         */
        private RxConfigNode node() {
            return RxConfigApp.get().getNode1();
        }

        @Override
        public String getAdPriority() {
            // "gad" is also the priority AdMessageView passes for its own card.
            return node().getString("netPriority", "gad");
        }

        /**
         * Each id key has a switch key made by adding "_live", for example "ym_nt" and
         * "ym_nt_live".
         */
        @Override
        public String getYMNativeId() {
            return node().getEString("ym_nt");
        }

        @Override
        public boolean isLiveYMNative() {
            // A missing switch counts as on, so a placement runs unless the config turns it off.
            return node().getBool("ym_nt_live", true);
        }

        @Override
        public String getMvtNativeId() {
            return node().getEString("mvt_nt");
        }

        @Override
        public boolean isLiveMvtNativeId() {
            return node().getBool("mvt_nt_live", true);
        }

        @Override
        public String getAMNTHomeVideo() {
            return node().getEString("gad_nt_home");
        }

        @Override
        public boolean isLiveAMNTHomeVideo() {
            return node().getBool("gad_nt_home_live", true);
        }

        @Override
        public String getFANNTHomeVideo() {
            return node().getEString("fan_nt_home");
        }

        @Override
        public boolean isLiveFANNTHomeVideo() {
            return node().getBool("fan_nt_home_live", true);
        }

        /**
         * The result placement's keys end in "_edit_video", which the method name leaves out.
         */
        @Override
        public String getAMNTResult() {
            return node().getEString("gad_nt_result_edit_video");
        }

        @Override
        public boolean isLiveAMNTResult() {
            return node().getBool("gad_nt_result_edit_video_live", true);
        }

        @Override
        public String getFANNTResult() {
            return node().getEString("fan_nt_result_edit_video");
        }

        @Override
        public boolean isLiveFANNTResult() {
            return node().getBool("fan_nt_result_edit_video_live", true);
        }

        /**
         * The tools placement's keys use "tool_video", singular.
         */
        @Override
        public String getAMNTToolsVideo() {
            return node().getEString("gad_nt_tool_video");
        }

        @Override
        public boolean isLiveAMNTToolsVideo() {
            return node().getBool("gad_nt_tool_video_live", true);
        }

        @Override
        public String getFANNTToolsVideo() {
            return node().getEString("fan_nt_tool_video");
        }

        @Override
        public boolean isLiveFANNTToolsVideo() {
            return node().getBool("fan_nt_tool_video_live", true);
        }
    }
}
