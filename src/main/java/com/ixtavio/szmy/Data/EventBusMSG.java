/*
 * Event message identified only by its string tag, compared in MainActivity.
 */
package com.ixtavio.szmy.Data;

public class EventBusMSG {
    public EventBusMSG(String tag) {
        this.tag = tag;
    }

    public String tag;

}
