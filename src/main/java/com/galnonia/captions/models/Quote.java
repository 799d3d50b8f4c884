/*
 * Holds one quote row in memory. The id and text are fixed, the favourite flag can be toggled in
 * place, and the background number stays 1 until set.
 */
package com.galnonia.captions.models;

/**
 * One row of the quotes table. The description may carry simple HTML markup.
 */
public class Quote {

    private final int id;
    private final String description;
    /**
     * Not final, because ItemListener flips it in memory before the database write runs.
     */
    private boolean favourite;

    // Picks the card's background image, bg_<backgroundId>
    private int backgroundId = 1;

    public Quote(int id, String description, boolean favourite) {
        this.id = id;
        this.description = description;
        this.favourite = favourite;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFavourite() {
        return favourite;
    }

    /**
     * Changes only this object; the stored row is updated separately through
     * QuoteLoader.setFavourite.
     */
    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }
}
