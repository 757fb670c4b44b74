/*
 * Screen for placing a live's on-screen components, opened through the nested builder. The builder
 * collects the component types and six behavior flags. start then packs them as intent extras
 * under fixed keys, so unset flags travel as false and unset types as an empty list.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity;

import android.content.Context;
import android.content.Intent;

import com.solnevik.screenvideo.screen.recorder.BaseRecorderActivity;

import java.util.ArrayList;

/**
 * The editor of where a live's components sit on the screen, for the broadcaster or for viewers.
 */
public class LiveComponentLocationActivity extends BaseRecorderActivity {

    /**
     * What the editor opens with: the component types to place and how the editor behaves.
     */
    public static class LocationBuilder {
        /**
         * Starts out empty, so start sends a list unless setComponentTypes was given null.
         */
        private ArrayList<Integer> componentTypes = new ArrayList<>();
        private boolean showAllComponents;
        private boolean resettable;
        private boolean showPreview;
        private boolean showGuide;
        private boolean forBroadcaster;
        private boolean fromLiveRoom;

        /**
         * Keeps the caller's list itself, not a copy, so changes the caller makes to it before
         * start are sent.
         */
        public LocationBuilder setComponentTypes(ArrayList<Integer> componentTypes) {
            this.componentTypes = componentTypes;
            return this;
        }

        public LocationBuilder setShowAllComponents(boolean showAllComponents) {
            this.showAllComponents = showAllComponents;
            return this;
        }

        public LocationBuilder setResettable(boolean resettable) {
            this.resettable = resettable;
            return this;
        }

        public LocationBuilder setShowPreview(boolean showPreview) {
            this.showPreview = showPreview;
            return this;
        }

        public LocationBuilder setShowGuide(boolean showGuide) {
            this.showGuide = showGuide;
            return this;
        }

        public LocationBuilder setForBroadcaster(boolean forBroadcaster) {
            this.forBroadcaster = forBroadcaster;
            return this;
        }

        public LocationBuilder setFromLiveRoom(boolean fromLiveRoom) {
            this.fromLiveRoom = fromLiveRoom;
            return this;
        }

        /**
         * Each extra is written under a fixed string key; a reader that uses a different key gets
         * its default value instead.
         */
        public void start(Context context) {
            context.startActivity(new Intent(context, LiveComponentLocationActivity.class)
                    .putIntegerArrayListExtra("component_types", componentTypes)
                    .putExtra("show_all_components", showAllComponents)
                    .putExtra("resettable", resettable)
                    .putExtra("show_preview", showPreview)
                    .putExtra("show_guide", showGuide)
                    .putExtra("for_broadcaster", forBroadcaster)
                    .putExtra("from_live_room", fromLiveRoom));
        }
    }
}
