/*
 * Serializable holder for one text value and one boolean flag, both public and mutable, starting
 * as an empty string and false.
 */
package com.fentalix.mobigame.spelltextgame.bean;

import java.io.Serializable;

public class GameItem implements Serializable {

    public String content = "";
    public boolean isSelect = false;
}
