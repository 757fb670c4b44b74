package com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.model;

/**
 * A Tamago category: a game or a kind of live.
 */
public class TamagoGameType {
    public int id;
    public String name;

    public TamagoGameType(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
